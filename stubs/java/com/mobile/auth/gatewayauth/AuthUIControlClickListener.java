// Stand-in for Aliyun one-click login (not served): clicks on the login page, which never shows.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, JSONObject json);
}
