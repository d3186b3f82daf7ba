/*
 * Holds the login token as the raw string it was sent as. Nothing here decodes or checks it.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * Login reply; accessToken is a JWT whose payload is a UserDto.
 */
public class TokenDto {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
