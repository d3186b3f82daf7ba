/*
 * Tells apart WeChat authorization used to bind a phone account from WeChat used to log in.
 */
package com.jx885.axjk.proxy.controller;

public enum WxLoginTypeEnum {
    WX_BIND_TYPE_ENUM,                  // 微信用于绑定手机账号类型
    WX_LOGIN_TYPE_ENUM                //微信用于登陆类型
}
