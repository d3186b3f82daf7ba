/*
 * Pairs an exp string with a BeanUserInfo, set together through the constructor or separately
 * through the setters; there is no no-argument constructor. toString prints exp in single quotes
 * and the user through its own toString, giving text such as UserDto{exp='x', user=...}.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.http.model.BeanUserInfo;

public class UserDto {
    private String exp;
    private BeanUserInfo user;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public BeanUserInfo getUser() {
        return user;
    }

    public void setUser(BeanUserInfo user) {
        this.user = user;
    }

    public UserDto(String exp, BeanUserInfo user) {
        this.exp = exp;
        this.user = user;
    }

    @Override
    public String toString() {
        return "UserDto{" +
                "exp='" + exp + '\'' +
                ", user=" + user +
                '}';
    }
}
