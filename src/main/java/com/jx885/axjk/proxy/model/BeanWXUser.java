/*
 * An immutable WeChat profile: every field is fixed by the constructor and exposed only through
 * getters. It is serialisable so it can be passed on after authorisation.
 */
package com.jx885.axjk.proxy.model;

import java.io.Serializable;

/**
 * The WeChat profile returned by authorisation.
 */
public class BeanWXUser implements Serializable {
    private String unionid;
    private String openid;
    private String nickname;
    private String portraitUri;
    private String gender;

    /**
     * Takes the five values in the order declared; swapping unionid and openid, both strings,
     * would not be caught by the compiler.
     */
    public BeanWXUser(String unionid, String openid, String nickname, String portraitUri, String gender) {
        this.unionid = unionid;
        this.openid = openid;
        this.nickname = nickname;
        this.portraitUri = portraitUri;
        this.gender = gender;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getGender() {
        return gender;
    }
}
