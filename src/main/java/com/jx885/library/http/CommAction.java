/*
 * Requests an SMS verification code from the net server's Appapi/Common endpoint, sending a
 * timestamp and an uppercase MD5 signature with the request.
 */
package com.jx885.library.http;

import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpParam;
import com.jx885.library.http.network.HttpRequestV2;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.response.BaseResponse;
import com.jx885.library.util.UtilTime;

/**
 * 通用
 */
public class CommAction extends BaseAction {

    /**
     * 获得验证码
     *
     *  @param type 0注册,1登录,2上传基本信息,10忘记密码,20修改手机号
     */
    public static BaseResponse getSmscode(int type, String user, String phone) throws HttpException {
        // 加密: strtoupper(md5(currTime+type+user+phone) )
        String currTime = UtilTime.yyyyMMddHHmmss();
        // Signs currTime, type, user and phone joined in that order with no separators, so time T,
        // type 1, user u and phone p hash the text T1up. Only type, phone, currTime and sign are
        // sent.
        String sign = HttpUtils.getStringMD5toUpperCase(currTime + type + user + phone);
        // 请求 服务器
        String url = getNetURLCommon("getSmscode");
        HttpParam params = new HttpParam();
        params.addParams("type", type);
        params.addParams("phone", phone);
        params.addParams("currTime", currTime);
        params.addParams("sign", sign);
        return HttpRequestV2.getInstance().postNetJson(url, params, BaseResponse.class);
    }

}
