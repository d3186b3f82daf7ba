package com.jx885.axjk.proxy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

// 微信
public class WXEntryActivity extends WXCallbackActivity {
}
