/*
 * Starts a WeChat login: registerWeChat creates an API handle for wechatAppId, registers that id,
 * then sends a SendAuth request for the user-info scope with a fixed state tag.
 */
package com.jx885.library.login.weixin

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatLoginController {

    companion object {

        val wechatAppId = "YOUR_WECHAT_APP_ID"
        val SCOPE = "snsapi_userinfo"
        val STATE = "wxLogin"

        fun registerWeChat(context: Context) {
            val wxApi = WXAPIFactory.createWXAPI(context, Companion.wechatAppId)
            wxApi.registerApp(Companion.wechatAppId)

            val req = SendAuth.Req()
            req.scope = SCOPE
            // The state tag is returned with the authorization response, so the reply can be
            // matched to this request.
            req.state = STATE
            wxApi.sendReq(req)
        }
    }

}
