/*
 * Wraps each backend endpoint the app calls in one static method. Each method builds the endpoint
 * URL with a BaseAction helper (getJavaURLLrjk or getBasicAxjk), fills an HttpParam created with
 * the same two constructor arguments, and posts it through the HttpRequestV2 singleton. The parsed
 * response comes back directly, so the request has finished by the time the method returns. Many
 * methods read the stored user id from DefaultPreferences or attach it with addParamsUserId, so
 * they assume a user is already saved. Several list and config calls share a read-through ACache
 * pattern keyed by URL plus parameter values, each with its own lifetime in seconds. A few methods
 * also write preferences or log the user out, as shown at those methods.
 */
package com.jx885.axjk.proxy.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.model.BeanShareInfo;
import com.jx885.axjk.proxy.http.response.AgentCardResponse;
import com.jx885.axjk.proxy.http.response.AliCustomerResponse;
import com.jx885.axjk.proxy.http.response.AliUserResponse;
import com.jx885.axjk.proxy.http.response.AllLiveListResponse;
import com.jx885.axjk.proxy.http.response.ArticleResponse;
import com.jx885.axjk.proxy.http.response.AxjkApplyProxyResponse;
import com.jx885.axjk.proxy.http.response.AxjkCashRecordCResponse;
import com.jx885.axjk.proxy.http.response.AxjkCreateQRCodeResponse;
import com.jx885.axjk.proxy.http.response.AxjkGetCustomResponse;
import com.jx885.axjk.proxy.http.response.AxjkGetOrderResponse;
import com.jx885.axjk.proxy.http.response.AxjkPerformanceResponse;
import com.jx885.axjk.proxy.http.response.AxjkProfitResponse;
import com.jx885.axjk.proxy.http.response.BeanResponse;
import com.jx885.axjk.proxy.http.response.BindCoachResponse;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.CreateInviteCodeResponse;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.http.response.FeedbackResponse;
import com.jx885.axjk.proxy.http.response.GetPosterResponse;
import com.jx885.axjk.proxy.http.response.GetUpdateQuesResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.http.response.HelpResponse;
import com.jx885.axjk.proxy.http.response.PageQuesResponse;
import com.jx885.axjk.proxy.http.response.PayPriceResponse;
import com.jx885.axjk.proxy.http.response.PosterResponse;
import com.jx885.axjk.proxy.http.response.PromoteResponse;
import com.jx885.axjk.proxy.http.response.QueryAdResponse;
import com.jx885.axjk.proxy.http.response.QueryLiveRoomResponse;
import com.jx885.axjk.proxy.http.response.QueryVideosResponse;
import com.jx885.axjk.proxy.http.response.QueryVideosVipResponse;
import com.jx885.axjk.proxy.http.response.RefundResponse;
import com.jx885.axjk.proxy.http.response.StaticParamResponse;
import com.jx885.axjk.proxy.http.response.StudentCountResponse;
import com.jx885.axjk.proxy.http.response.VerifyResultResponse;
import com.jx885.axjk.proxy.http.response.WXPayResponse;
import com.jx885.axjk.proxy.http.response.getSubCountResponse;
import com.jx885.axjk.proxy.model.BeanAllPosters;
import com.jx885.axjk.proxy.model.BeanClassifyIds;
import com.jx885.axjk.proxy.model.BeanOssToken;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.model.Data;
import com.jx885.axjk.proxy.model.DataLogin;
import com.jx885.axjk.proxy.model.Describe;
import com.jx885.axjk.proxy.model.ExamJson;
import com.jx885.axjk.proxy.model.RemoteQuesResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpParam;
import com.jx885.library.http.network.HttpRequestV2;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.ACache;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilTime;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Every method is static and the class declares no fields. The only state it shares across calls
 * is what it reads and writes in the preference stores and the ACache singleton.
 */
public class AxjkAction extends BaseAction{
    /**
     * Reports this device's identifiers and OS details together with the stored user id. Each
     * value is sent as the helper returns it, except oaid, which is checked below.
     */
    public static BaseJavaResponse sendDevices(Context context) throws HttpException {
        String url=getJavaURLLrjk("device/upLoadDevice2");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("deviceId",Common.getAndroidID());
        param.addParams("os",Build.VERSION.SDK_INT);
        param.addParams("brand",Build.BRAND);
        param.addParams("device", DeviceUtils.getModel());
        param.addParams("flavor","cg");
        param.addParams("imei",Common.getIMEI());
        param.addParams("mac",Common.getMac(context));
        param.addParams("model",Build.MODEL);
        param.addParams("userId",BaseDefaultPreferences.getUserIdString());
        String oaid=DefaultPreferences.getOaid();
        // The oaid field is added only when a non-empty oaid is stored, so the request simply
        // leaves it out before one is available.
        if (!TextUtils.isEmpty(oaid)){
            param.addParams("oaid",oaid);
        }
        param.addParams("system",Build.VERSION.RELEASE);
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url,param, BaseJavaResponse.class);
    }

    /**
     * 获取短信验证码
     * @param type
     * @param phone
     * @return
     * @throws HttpException
     */
    public static BaseJavaResponse getSmsCode(int type,String phone) throws HttpException {
        // Asks the server to send an SMS code. The type is forwarded unchanged, and currTime is
        // stamped from the local clock in yyyyMMddHHmmss form at the moment of the call.
        String url=getJavaURLLrjk("app/sendVerifyMsg");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("type",type);
        param.addParams("phone",phone);
        param.addParams("currTime",UtilTime.yyyyMMddHHmmss());
        return HttpRequestV2.getInstance().post(url,param, BaseJavaResponse.class);
    }


    /**
     * 绑定手机号
     * @param userId
     * @param phone
     * @param smsCode
     * @return
     * @throws HttpException
     */
    public static GetUserInfoResponse bindPhone(String userId,String phone,String smsCode) throws HttpException {
        // Binds a phone proven by an SMS code, obtained beforehand through getSmsCode, to the
        // given user id. The server replies with refreshed user info.
        String url=getJavaURLLrjk("user/bindPhone");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId",userId);
        param.addParams("phone",phone);
        param.addParams("smscode",smsCode);
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }


    public static GetUserInfoResponse bindPhoneByToken(String userId, String token) throws HttpException {
        // Binds a phone using a token instead of an SMS code; compare bindPhone. The caller
        // supplies both the user id and the token.
        String url=getJavaURLLrjk("app/fastBindPhone");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId",userId);
        param.addParams("token",token);
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }

    public static GetUserInfoResponse bindWeixin(BeanWXUser user) throws HttpException {
        // Links the third-party account in the BeanWXUser to the currently stored user id. The
        // user argument must be non-null because its getters are called directly.
        String url=getJavaURLLrjk("app/bindWx");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId",DefaultPreferences.getUserIdString());
        param.addParams("unionId",user.getUnionid());
        param.addParams("openId",user.getOpenid());
        param.addParams("nickName",user.getNickname());
        param.addParams("portraitUri",user.getPortraitUri());
        param.addParams("gender",user.getGender());
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }

    public static GetUserInfoResponse loginByWxAndPhone(BeanWXUser user, String phone) throws HttpException {
        String url=getJavaURLLrjk("app/loginByWxAndPhone");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("unionId",user.getUnionid());
        param.addParams("openId",user.getOpenid());
        param.addParams("nickName",user.getNickname());
        param.addParams("portraitUri",user.getPortraitUri());
        param.addParams("gender",user.getGender());
        param.addParams("phone",phone);
        String userId=DefaultPreferences.getUserIdString();
        // tempUserId is sent only when a stored id exists and DefaultPreferences marks it as a
        // temporary user. With no stored id, or with a regular account, the field is omitted.
        if (!TextUtils.isEmpty(userId)&&DefaultPreferences.isTempUser()){
            param.addParams("tempUserId",userId);
        }
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }

    /**
     * 微信登录
     * @return
     * @throws HttpException
     */
    public static GetUserInfoResponse loginByWx(BeanWXUser user) throws HttpException {
        // Logs in with the third-party profile alone. It sends the same five profile fields as
        // loginByWxAndPhone, but no phone and no temporary id.
        String url=getJavaURLLrjk("app/loginByWx");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("unionId",user.getUnionid());
        param.addParams("openId",user.getOpenid());
        param.addParams("nickName",user.getNickname());
        param.addParams("portraitUri",user.getPortraitUri());
        param.addParams("gender",user.getGender());
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }

    /**
    * 手机号+验证码登录
    * @param phone
    * @param smsCode
    * @return
    * @throws HttpException
    */
    public static GetUserInfoResponse loginByPhone(String phone, String smsCode) throws HttpException {
        // Logs in with a phone number and SMS code and returns the same user-info response type as
        // the other login calls.
        String url=getJavaURLLrjk("app/loginByPhone2");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("phone",phone);
        param.addParams("smscode",smsCode);
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }

    /**
     *
     * @param portraitUri 头像
     * @param nickname 昵称
     * @return
     * @throws HttpException
     */
    public static BaseJavaResponse modifyUser(String portraitUri, String nickname) throws HttpException {
        // The keys here start with a capital letter (PortraitUri, Nickname), unlike portraitUri in
        // the bind and login calls. The server receives exactly these keys.
        String url=getJavaURLLrjk("app/modifyUser");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("PortraitUri",portraitUri);
        param.addParams("Nickname",nickname);
        return HttpRequestV2.getInstance().post(url,param,BaseJavaResponse.class);
    }

    /**
     * 获取用户和绑定的客户信息
     * @param activity
     * @param doNotCheckNeedGet
     * @return
     * @throws HttpException
     */
    public static GetUserInfoResponse queryUserInfo(Activity activity, boolean doNotCheckNeedGet) throws HttpException {
        // Delegates to the String overload using the stored user id, then inspects a successful
        // response for an account the server has marked deleted.
        GetUserInfoResponse response=queryUserInfo(DefaultPreferences.getUserIdString(),doNotCheckNeedGet);
        if (response!=null&&response.isSucc()){
            // A phone value beginning with "del_" means the account is gone: the user is logged
            // out locally and null is returned instead of the response.
            if (response.getData()!=null&&response.getData().getPhone()!=null&&response.getData().getPhone().startsWith("del_")){
                //发现用户已注销，退出登录
                AxjkUtils.logout(activity);
                // Callers receive null both here and when the overload skips the request, so null
                // does not by itself mean the account was deleted.
                return null;
            }
        }
        return response;
    }

    /**
     * 获取用户和绑定的客户信息
     * @param userId
     * @param doNotCheckNeedGet
     * @return
     * @throws HttpException
     */
    public static GetUserInfoResponse queryUserInfo(String userId, boolean doNotCheckNeedGet) throws HttpException {
        // The request is skipped and null returned only when doNotCheckNeedGet is false and
        // isNeedGetUserInfo is false. Passing true always forces a network call.
        if (!doNotCheckNeedGet&&!DefaultPreferences.isNeedGetUserInfo()) return null;
        String url=getJavaURLLrjk("app/queryUserInfo");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", userId);
        return HttpRequestV2.getInstance().post(url,param,GetUserInfoResponse.class);
    }

    /**
     * 获取教练电话
     * @param phone
     * @return
     * @throws HttpException
     */
    public static BaseJavaResponse queryCoachTel(String phone) throws HttpException {
        String url=getJavaURLLrjk("app/queryCoachTel");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("phone",phone);
        // source is fixed to "cg", the same literal sendDevices uses for flavor and applyProxy
        // uses for origin.
        param.addParams("source","cg");
        return HttpRequestV2.getInstance().post(url,param,BaseJavaResponse.class);
    }

    /**
     * 修改客服电话
     * @param csPhone
     * @return
     * @throws HttpException
     */
    public static BaseJavaResponse changeCsPhone(String csPhone) throws HttpException {
        String url=getJavaURLLrjk("app/changeCsPhone");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        // Sends the new customer-service phone under the key "phone", keyed to the stored user id.
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("phone",csPhone);
        return HttpRequestV2.getInstance().post(url,param,BaseJavaResponse.class);
    }

    /**
     * 我的业绩
     * @return
     * @throws HttpException
     */
    public static AxjkPerformanceResponse getMyPerformance() throws HttpException {
        String url=getJavaURLLrjk("app/loadPerformance");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url,param,AxjkPerformanceResponse.class);
    }

    /**
     * 收益记录
     * @param profitType 收益来源  0或不填-所有收益，1-邀请收益，2-客户下单收益，3-提现
     * @return
     * @throws HttpException
     */
    public static AxjkGetOrderResponse getMyOrder(int profitType, int currPage, boolean doNotUseCache) throws HttpException {
        // Loads one page of the profit record, 15 rows at a time. Page 1 may be answered from
        // ACache.
        String url=getJavaURLLrjk("app/profitRecord");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        // Only profitType 1 or 2 is forwarded. Any other value, 0 and 3 included, omits the field,
        // and the server then applies its default filter.
        if (profitType==1 || profitType==2) {
            param.addParams("profitType", profitType);
        }
        param.addParams("pageNum",currPage);
        param.addParams("pageSize", 15);

        boolean useCache;
        // The cache key is the URL followed by every parameter value, so a different user id or
        // profitType gets its own entry. Because pageNum is in the key, a page-1 entry is only
        // ever reused for page 1.
        String cache=url+param.getParamsValues();
        // The cache is bypassed when the caller asks, when the page is not 1, or when the global
        // ignore-cache preference is set. Only page 1 with all three false reads the cache.
        if (doNotUseCache||currPage!=1||DefaultPreferences.isIgnoreApiCache()) {
            useCache = false;
        } else {
            //获取列表缓存(8小时)
            useCache = true;
        }
        if (useCache) {
            Object readCache= ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (AxjkGetOrderResponse) readCache;
            }
        }
        AxjkGetOrderResponse response=HttpRequestV2.getInstance().post(url,param,AxjkGetOrderResponse.class);
        // Only a successful page 1 is stored, for 28800 seconds (8 × 3600, i.e. 8 hours). A failed
        // reply is never cached, so the next call retries the network.
        if (currPage==1&&response.isSucc()){
            //数据缓存
            ACache.getInstance().put(cache,response, 28800);
        }
        return response;
    }



    /**
     * 获取我的客户
     * @param studentId 客户ID,为空时查询当前用户
     * @param isAgent
     * @param isVip
     * @param buy
     * @return
     */
    public static AxjkGetCustomResponse getMyCustom(String studentId,int isAgent, int isVip, int buy, String searchWord, int currPage) throws HttpException {
        // Loads 15 downline users per page for the given user, with optional filters. Nothing here
        // reads or writes a cache.
        String url=getJavaURLLrjk("app/loadInferiorByPage");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        // An empty or null studentId falls back to the stored user id, so the same call lists
        // either the current user's customers or those of another user.
        if (TextUtils.isEmpty(studentId)){
            param.addParams("userId", DefaultPreferences.getUserIdString());
        }else {
            param.addParams("userId", studentId);
        }
        param.addParams("pageNum",currPage);
        param.addParams("pageSize", 15);
        // isAgent, isVip and buy are tri-state: 0 or 1 adds the filter, and any other value, for
        // example -1, leaves it out. buy is sent under the key hasTrade.
        if (isAgent==0 || isAgent==1) {
            param.addParams("isAgent", isAgent);
        }
        if (!TextUtils.isEmpty(searchWord)){
            param.addParams("searchWord",searchWord);
        }
        if (isVip==0|| isVip==1) {
            param.addParams("isVip", isVip);
        }
        //是否下单（0:未下单 1:已下单）
        if (buy==0||buy==1) {
            param.addParams("hasTrade", buy);
        }
        return HttpRequestV2.getInstance().post(url,param,AxjkGetCustomResponse.class);
    }

    /**
     * 提现
     * @param money
     * @return
     */
    public static AxjkProfitResponse cash(int money) throws HttpException {
        String url=getJavaURLLrjk("app/cash");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("money",money);
        return HttpRequestV2.getInstance().post(url,param,AxjkProfitResponse.class);
    }

    /**
     * 提现银行卡
     * @param name
     * @param cardId
     * @param money
     * @return
     */
    public static AxjkProfitResponse cashBank(String name, String cardId, int money) throws HttpException {
        // Reorders the arguments into cash2's (type, money, bankName, bankNumber) form, using type
        // 1 so the name and card id are sent.
        return cash2(1,money,name,cardId);
    }

    /**
     * 提现支付宝
     * @param money
     * @return
     */
    public static AxjkProfitResponse cashAlipay(int money) throws HttpException {
        // Passes type 3 with null bank fields. cash2 only reads those fields for type 1, so the
        // nulls never reach the request.
        return cash2(3,money,null,null);
    }

    /**
     * 提现接口新接口，集合银行卡与支付宝提现
     * @param type
     * @param money
     * @param bankName
     * @param bankNumber
     * @return
     */
    private static AxjkProfitResponse cash2(int type, int money, String bankName, String bankNumber) throws HttpException {
        String url=getJavaURLLrjk("app/cash2");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        //1银行卡提现，3支付宝提现
        param.addParams("money",money);
        param.addParams("type",type);
        // Bank details are attached only for type 1. For type 3, or any other type, the request
        // carries just the user id, money and type.
        if (type==1) {
            param.addParams("name",bankName);
            param.addParams("cardId",bankNumber);
        }
        return HttpRequestV2.getInstance().post(url,param,AxjkProfitResponse.class);
    }

    /**
     * 获取提现记录
     * @param currPage
     * @param doNotUseCache
     * @return
     * @throws HttpException
     */
    public static AxjkCashRecordCResponse getCashRecord(int currPage, boolean doNotUseCache) throws HttpException {
        // Follows the same page-1-only cache pattern as getMyOrder, with the URL plus parameter
        // values as the key and the same three conditions for bypassing the cache.
        String url=getJavaURLLrjk("putCash/queryCash");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("pageNum",currPage);
        param.addParams("pageSize", 15);

        boolean useCache;
        String cache=url+param.getParamsValues();
        if (doNotUseCache||currPage!=1||DefaultPreferences.isIgnoreApiCache()) {
            useCache = false;
        } else {
            //获取列表缓存(5小时)
            useCache = true;
        }
        if (useCache) {
            Object readCache= ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (AxjkCashRecordCResponse) readCache;
            }
        }
        AxjkCashRecordCResponse response=HttpRequestV2.getInstance().post(url,param,AxjkCashRecordCResponse.class);
        // A successful page 1 is cached for 18000 seconds (5 × 3600, i.e. 5 hours), three hours
        // less than the profit record.
        if (currPage==1&&response.isSucc()){
            //数据缓存
            ACache.getInstance().put(cache,response, 18000);
        }
        return response;
    }

    /**
     * 获取小程序二维码
     * @return
     * @throws HttpException
     */
    public static AxjkCreateQRCodeResponse createXcxQrCode() throws HttpException {
        // Requests a QR code for the stored user id from app/createXcxQrCode.
        String url=getJavaURLLrjk("app/createXcxQrCode");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url,param,AxjkCreateQRCodeResponse.class);
    }

    /**
     * 生成网页二维码
     * @return
     * @throws HttpException
     */
    public static DataStringResponse createWebQrCode() throws HttpException {
        // Asks the server for a temporary web QR code for the stored user id. The result is
        // returned as a string payload.
        String url=getJavaURLLrjk("base/createTempQrCodeInterface");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url,param,DataStringResponse.class);
    }

    /**
     * 申请成为代理
     * @return
     * @throws HttpException
     */
    public static AxjkApplyProxyResponse applyProxy(int bdyhk) throws HttpException {
        // Convenience overload that applies for the stored user id.
        return applyProxy(DefaultPreferences.getUserIdString(),bdyhk);
    }

    /**
     * 申请成为代理
     * @param id
     * @return
     * @throws HttpException
     */
    public static AxjkApplyProxyResponse applyProxy(String id,int bdyhk) throws HttpException {
        String url=getJavaURLLrjk("app/applyProxy");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", id);
        // The bdyhk argument is sent under the key "type", and origin is fixed to "cg".
        param.addParams("type", bdyhk);
        param.addParams("origin", "cg");
        return HttpRequestV2.getInstance().post(url,param,AxjkApplyProxyResponse.class);

    }

    /**
     * 新接口，分不同尺寸获取海报
     * @return
     * @throws HttpException
     */
    public static GetPosterResponse queryTypePoster(boolean doNotUseCache, int type) throws HttpException {
        // Fetches posters with typeSize and typeUser fixed and type chosen by the caller. Because
        // type is in the cache key, each type gets its own cache entry.
        String url=getJavaURLLrjk("promotionPoster/queryAllPoster");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("typeSize", 3);
        param.addParams("typeUser", 0);
        param.addParams("type", type);

        boolean useCache;
        String cache=url+param.getParamsValues();
        if (doNotUseCache||DefaultPreferences.isIgnoreApiCache()) {
            useCache = false;
        } else {
            //获取列表缓存(24小时)
            useCache = true;
        }
        if (useCache) {
            Object readCache=ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (GetPosterResponse) readCache;
            }
        }
        GetPosterResponse response=HttpRequestV2.getInstance().post(url,param,GetPosterResponse.class);
        // A successful response is cached for 86400 seconds (24 hours). It is bypassed only by
        // doNotUseCache or the global ignore-cache preference.
        if (response.isSucc()){
            ACache.getInstance().put(cache,response,
                    86400);
        }
        return response;
    }


    public static PayPriceResponse getJKPrice() throws HttpException {
        // Fetches the product and price list for the "android" os value. No argument can skip the
        // cache here; only the global ignore-cache preference can.
        String url=getJavaURLLrjk("commodity/queryAllCommodity");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("os", "android");

        boolean useCache;
        String cache=url+param.getParamsValues();
        if (DefaultPreferences.isIgnoreApiCache()) {
            useCache = false;
        } else {
            useCache = true;
        }
        if (useCache) {
            Object readCache=ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (PayPriceResponse) readCache;
            }
        }
        PayPriceResponse response=HttpRequestV2.getInstance().post(url,param,PayPriceResponse.class);
        if (response.isSucc()){
            // Prices are kept for 28800 seconds (8 hours). Until that entry expires, or the ignore
            // flag is set, callers see the cached prices.
            ACache.getInstance().put(cache,response,28800);
        }
        return response;
    }

    /**
     * Shared payment request for the wrapper methods below. The payer is always the stored user
     * id, while the userId argument is sent as toUser, the account the purchase is for.
     */
    private static WXPayResponse getWXPayAction(String feeId,String redirect, String userId) throws HttpException {
        String url=getJavaURLLrjk("app/appPay");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("feeId", feeId);
        param.addParams("redirectUrl",redirect);
        param.addParams("toUser",userId);
        return HttpRequestV2.getInstance().post(url,param,WXPayResponse.class);
    }

    public static WXPayResponse getWXPayVip(String feeId, String userId) throws HttpException {
        // The purchase is made for the given user. The redirect path tells the server which
        // completion handler to use after payment.
        return getWXPayAction(feeId,"lrjkT5/app/appBecomeVip", userId);
    }

    public static WXPayResponse getWXPayVideo(int vipType) throws HttpException {
        // Looks up the fee id for the given vipType from StaticParamPreferences, then pays for the
        // stored user under a different redirect path than getWXPayVip.
        String feeId= StaticParamPreferences.getVideoPrice(vipType,0);
        return getWXPayAction(feeId,"lrjkT5/app/appBecomeVideoVip", DefaultPreferences.getUserIdString());
    }

    /**
     * Same payer and toUser split as getWXPayAction, but posts to base/aliPay and returns the
     * server's string payload.
     */
    public static DataStringResponse getAlipayAction(String feeId, String userId) throws HttpException {
        String url=getJavaURLLrjk("base/aliPay");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("feeId", feeId);
        param.addParams("toUser",userId);
        return HttpRequestV2.getInstance().post(url,param,DataStringResponse.class);
    }

    public static <T> T getPayAction(int payType, String feeId,String title, String userId, Class<T> classOfT) throws HttpException {
        // Generic payment entry point: the caller picks the response class, so one method serves
        // every payType. The parsed object is returned exactly as HttpRequestV2 builds it.
        String url=getJavaURLLrjk("app/appPay3");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("type",payType);
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("toUser",userId);
        param.addParams("payTitle",title);
        // The commodity ids string goes in under "commoditys" with the extra false argument, the
        // same form used for free-text fields such as feedback content.
        param.addParams("commoditys",feeId,false);
        return HttpRequestV2.getInstance().post(url,param,classOfT);
    }

    /**
     * Sends a reward payment where the amount comes from the reward string and the commodity id is
     * fixed. payType and the response class are chosen by the caller, as in getPayAction.
     */
    public static <T> T getPayRewardAction(int payType, String title, String reward, Class<T> classOfT) throws HttpException {
        String url=getJavaURLLrjk("app/reward");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("type",payType);
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("commodityId","7");
        param.addParams("fee",reward);
        param.addParams("payTitle",title);
        return HttpRequestV2.getInstance().post(url,param,classOfT);
    }

    /**
     * Places a book order with a delivery name, phone and address. The payment title is fixed, and
     * the response type is chosen by the caller.
     */
    public static <T>T getBuyBookAction(int payType, String name, String phone, String address, Class<T> classOfT) throws HttpException {
        String url=getJavaURLLrjk("app/buyBook");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("type",payType);
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("addsName",name);
        param.addParams("addsPhone",phone);
        param.addParams("addsAddress",address);
        param.addParams("payTitle","购买理论书籍");
        return HttpRequestV2.getInstance().post(url,param,classOfT);
    }

    /**
     * 生成直营免费体验考试网址
     * @return
     */
    public static String getOpenWebPageTesterShareUrl(){
        // Starts empty so that the URL is still built if encoding throws. UTF-8 is a charset every
        // Java runtime must support, so the encode normally succeeds.
        String title="";
        try {
            title= URLEncoder.encode("免费体验","utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Builds the share link from the stored web server base, a fixed question path with
        // type=free, the stored user id as p, and the encoded title. No request is sent.
        return DefaultPreferences.getServerWeb()+"axjk/webProject/question?type=free&p="+
                DefaultPreferences.getUserIdString()+
                "&title="+title;
    }

    /**
     * 获取课程列表
     * @param subject
     * @param type
     * @param doNotUseCache
     * @return
     * @throws HttpException
     */
    public static QueryVideosResponse queryVideos(int subject, int type, boolean doNotUseCache) throws HttpException {
        // Fetches up to 100 courses in a single page and caches successful replies for 28800
        // seconds (8 hours).
        String url=getJavaURLLrjk("video/queryVideos");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("pageNum",1);
        param.addParams("pageSize",100);
        param.addParams("type",type);
        // subject is sent only for type 0 with subject 2 or 3. For example, type 0 with subject 1,
        // or type 1 with subject 2, sends no subject.
        if (type==0 && (subject==2||subject==3)) {
            param.addParams("subject",subject);
        }
        // Agents add their user id and isAgent=1, which also changes the cache key, so agent and
        // non-agent results are stored separately.
        if (UserPreferences.isAgent()){
            param.addParams("userId",DefaultPreferences.getUserIdString());
            param.addParams("isAgent",1);
        }

        boolean useCache;
        String cache=url+param.getParamsValues();
        // Unlike the other cached calls in this class, only doNotUseCache bypasses the cache here;
        // the global ignore-cache preference is not checked.
        if (doNotUseCache) {
            useCache = false;
        } else {
            useCache = true;
        }
        if (useCache) {
            Object readCache= ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (QueryVideosResponse) readCache;
            }
        }
        QueryVideosResponse response=HttpRequestV2.getInstance().post(url,param,QueryVideosResponse.class);
        if (response.isSucc()){
            ACache.getInstance().put(cache,response,28800);
        }
        return response;
    }

    /**
     * 获取会员到期时间
     * @return
     * @throws HttpException
     */
    public static QueryVideosVipResponse queryVipRecord() throws HttpException {
        // Fetches the user's membership records and mirrors each record's expiry date into
        // LearnPreferences. Nothing is cached.
        String url = getJavaURLLrjk("vipRecord/queryRecord");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        QueryVideosVipResponse response = HttpRequestV2.getInstance().post(url, param, QueryVideosVipResponse.class);
        if (response.isSucc()) {
            // All stored dates are cleared before the new ones are written, so a type missing from
            // the reply does not keep an old date. An empty list therefore leaves every type
            // cleared.
            LearnPreferences.cleanVideoVipOnDate();
            ArrayList<QueryVideosVipResponse.BeanResult> list = response.getData();
            if (list != null && list.size() > 0) {
                for (QueryVideosVipResponse.BeanResult bean : list) {
                    // Each record writes its date under its vipType. If two records share a type,
                    // the later one in the list overwrites the earlier.
                    LearnPreferences.setVideoVipOnDate(bean.getVipType(), bean.getOnDate());
                }
            }
        }
        return response;
    }

    /**
     * 获取定制课程
     * @return
     * @throws HttpException
     */
    public static QueryVideosResponse queryCustomVideo(boolean doNotUseCache) throws HttpException {
        // Loads up to 50 custom courses with type fixed at 2 and caches a successful reply for
        // 86400 seconds (24 hours). The cache can be bypassed by the argument or the global ignore
        // flag.
        String url=getJavaURLLrjk("customVideo/queryCustomVideo");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("userId",DefaultPreferences.getUserIdString());
        param.addParams("pageNum",1);
        param.addParams("pageSize",50);
        param.addParams("type",2);

        boolean useCache;
        String cache=url+param.getParamsValues();
        if (doNotUseCache||DefaultPreferences.isIgnoreApiCache()) {
            useCache = false;
        } else {
            useCache = true;
        }
        if (useCache) {
            Object readCache=ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (QueryVideosResponse) readCache;
            }
        }
        QueryVideosResponse response=HttpRequestV2.getInstance().post(url,param,QueryVideosResponse.class);
        if (response.isSucc()){
            ACache.getInstance().put(cache,response, 86400);
        }
        return response;
    }

    /**
     * 预约老师定制课程
     * @param ids
     * @param name
     * @param mobile
     * @return
     */
    public static BaseJavaResponse applyCustomVideo(String ids, String name, String mobile) throws HttpException {
        // ids is forwarded unchanged as videoIds, so the caller is responsible for its format. The
        // contact name and phone go with it.
        String url = getJavaURLLrjk("videoApply/customizeVideo");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("videoIds", ids);
        param.addParams("name", name);
        param.addParams("phone", mobile);
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    /**
     * 生成邀请码
     * @return
     * @throws HttpException
     */
    public static CreateInviteCodeResponse createInviteCode() throws HttpException {
        // Asks the server to create an invite code for the stored user id.
        String url = getJavaURLLrjk("user/createInviteCode");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url, param, CreateInviteCodeResponse.class);
    }

    /**
     * 绑定邀请码
     * @param inviteCode
     * @return
     * @throws HttpException
     */
    public static DataStringResponse BindInviteCode(String inviteCode) throws HttpException {
        // Attaches the stored user to the given invite code. The server's reply comes back as a
        // string payload.
        String url = getJavaURLLrjk("user/bindInviteCode");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("inviteCode", inviteCode);
        return HttpRequestV2.getInstance().post(url, param, DataStringResponse.class);
    }

    /**
     * 获取使用帮助
     * @param doNotUseCache
     * @return
     * @throws HttpException
     */
    public static HelpResponse getHelp(boolean doNotUseCache) throws HttpException {
        // Fetches help entries for either the agent or the regular audience, with caching keyed by
        // that audience.
        String url = getJavaURLLrjk("appHelp/queryAppHelp");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        // userType is 0 for agents and 1 otherwise, the reverse of queryAdLocations, where isAgent
        // is 1 for agents.
        param.addParams("userType", UserPreferences.isAgent() ? 0 : 1);

        boolean useCache;
        String cache=url+param.getParamsValues();
        if (doNotUseCache||DefaultPreferences.isIgnoreApiCache()) {
            useCache = false;
        } else {
            useCache = true;
        }
        if (useCache) {
            Object readCache= ACache.getInstance().getAsObject(cache);
            if (readCache!=null) {
                NLog.d("cache","接口数据来自缓存："+cache);
                return (HelpResponse) readCache;
            }
        }
        HelpResponse response=HttpRequestV2.getInstance().post(url,param,HelpResponse.class);
        // Only a successful reply with at least one entry is cached, for 129600 seconds (36
        // hours). An empty list is returned but not stored, so the next call asks again.
        if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
            ACache.getInstance().put(cache,response,129600);
        }
        return response;
    }

    /**
     * 发表意见反馈
     * @param content
     * @param parentId
     * @return
     * @throws HttpException
     */
    public static BaseJavaResponse addFeedback(String content, String parentId) throws HttpException {
        // Posts the content with the same false flag as other free-text fields. parentId is
        // attached only when non-empty, which is how a reply is told apart from a new thread.
        String url=getJavaURLLrjk("leaveMessage/publishMessage");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("content",content,false);
        if (!TextUtils.isEmpty(parentId)) {
            param.addParams("parentId", parentId);
        }
        return HttpRequestV2.getInstance().post(url,param,BaseJavaResponse.class);
    }

    /**
     * 获取意见反馈记录
     * @param currPage
     * @return
     * @throws HttpException
     */
    public static FeedbackResponse getFeedback(int currPage) throws HttpException {
        // Loads feedback 10 per page, fewer than the 15 used by other lists here, and never uses
        // the cache.
        String url=getJavaURLLrjk("leaveMessage/queryMessage");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("pageNum", currPage);
        param.addParams("pageSize", 10);
        return HttpRequestV2.getInstance().post(url,param,FeedbackResponse.class);
    }

    /**
     * 领取邀请大礼包红包
     * @return
     * @throws HttpException
     */
    public static DataStringResponse giftHongBao() throws HttpException {
        // Claims the invite gift for the stored user id. The server's reply comes back as a string
        // payload.
        String url=getJavaURLLrjk("app/giftHongBao");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url,param,DataStringResponse.class);
    }

    /**
     * 发表题目编辑建议
     * @param content
     * @param img
     * @return
     * @throws HttpException
     */
    public static BaseJavaResponse publishMsg(String content, String img) throws HttpException {
        // The text is sent with the false flag, and imgs is attached only when an image string is
        // given.
        String url=getJavaURLLrjk("stuLeMsg/publishMsg");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("text",content,false);
        if (!TextUtils.isEmpty(img)) {
            param.addParams("imgs",img);
        }
        return HttpRequestV2.getInstance().post(url,param,BaseJavaResponse.class);
    }

    /**
     * 获取支付宝授权地址
     * @return
     */
    public static DataStringResponse getAlipayAuth() throws HttpException {
        // Asks the server for the authorization address for the stored user, returned as a string
        // payload. bindAlipay then exchanges the resulting code.
        String url=getJavaURLLrjk("app/aliAuth");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url,param,DataStringResponse.class);
    }

    /**
     * 绑定支付宝
     * @param code
     * @return
     */
    public static AliUserResponse bindAlipay(String code) throws HttpException {
        // Sends the authorization code obtained after the flow started by getAlipayAuth, bound to
        // the stored user id.
        String url=getJavaURLLrjk("app/bindAli");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        param.addParams("code", code);
        return HttpRequestV2.getInstance().post(url,param,AliUserResponse.class);
    }

    /**
     * Returns the same response type as bindAlipay, so the third-party account details can be read
     * in the same form.
     */
    public static AliUserResponse queryThirdParty() throws HttpException {
        String url=getJavaURLLrjk("thirdParty/queryInfo");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("userId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url,param,AliUserResponse.class);
    }

    /**
     * 获取直播列表
     * @param carType 驾考车型
     * @param subject 考试科目
     * @param liveType 直播类型
     * @return
     * @throws HttpException
     */
    public static QueryLiveRoomResponse getRoomList(Integer carType, Integer subject, Integer liveType) throws HttpException {
        // Each filter is added only when non-null, so passing null for all three asks for the
        // unfiltered room list.
        String url=getJavaURLLrjk("liveRoom/getRoomList");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        if (carType!=null) {
            param.addParams("carType", carType);
        }
        if (subject!=null) {
            param.addParams("subject",subject);
        }
        if (liveType!=null) {
            param.addParams("liveType",liveType);
        }
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url,param,QueryLiveRoomResponse.class);
    }

    /**
     * Same nullable-filter rules as getRoomList, but posts to the video-list endpoint and parses a
     * different response type.
     */
    public static AllLiveListResponse getLiveRoomList(Integer carType, Integer subject, Integer liveType) throws HttpException {
        String url=getJavaURLLrjk("liveRoom/getVideoList");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        if (carType!=null) {
            param.addParams("carType", carType);
        }
        if (subject!=null) {
            param.addParams("subject",subject);
        }
        if (liveType!=null) {
            param.addParams("liveType",liveType);
        }
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url,param,AllLiveListResponse.class);
    }

    public static QueryAdResponse queryAdLocations() throws HttpException {
        String url=getJavaURLLrjk("advertisement/queryUserAds");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        // Unlike the tri-state filters elsewhere, isAgent is always sent here, as 1 for agents and
        // 0 otherwise.
        param.addParamsUserId();
        if (UserPreferences.isAgent()){
            param.addParams("isAgent",1);
        }else {
            param.addParams("isAgent",0);
        }
        return HttpRequestV2.getInstance().post(url,param,QueryAdResponse.class);

    }

    public static StaticParamResponse getStaticParam() throws HttpException {
        // Builds the URL with getBasicAxjk and an axjk-app/ prefix, unlike getPoster, which
        // queries a statistics/ data-dictionary path on the same helper.
        String url=getBasicAxjk("axjk-app/dataDict/queryData");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("project","axjk");
        return HttpRequestV2.getInstance().post(url,param,StaticParamResponse.class);
    }

    public static BaseJavaResponse bindClientId(String clientId) throws HttpException {
        // Associates a push client id with this device's Android ID and the current user.
        String url=getJavaURLLrjk("device/updateDevice");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        param.addParams("androidId",Common.getAndroidID());
        param.addParams("clientId", clientId);
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    /**
     * Uses the same endpoint as bindClientId but sends a vendor-specific token field. The raw
     * response body is returned as a String instead of a parsed bean.
     */
    public static String uploadPushToken(String token, int brand) throws HttpException {
        String url=getJavaURLLrjk("device/updateDevice");
        HttpParam param=new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        param.addParams("androidId",Common.getAndroidID());
        // Brand codes 1 to 4 each map to a different token key. Any other code sends only the user
        // and Android ID, with no token at all.
        if (brand == 1) {
            param.addParams("huaweiToken", token);
        } else if (brand == 2) {
            param.addParams("xiaomiToken", token);
        } else if (brand == 3) {
            param.addParams("oppoToken", token);
        } else if (brand == 4) {
            param.addParams("vivoToken", token);
        }
        return HttpRequestV2.getInstance().post(url, param,String.class);
    }

    /**
     * 获取发现列表
     * @param current
     * @param size
     * @return
     * @throws HttpException
     */
    public static ArticleResponse queryFaxianArticle(int current, int size) throws HttpException {
        // Pages through published articles (state 1) of the two type codes given. The caller sets
        // both page number and size.
        String url= getBasicAxjk("statistics/article/pageList");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("pageNum", current);
        param.addParams("pageSize", size);
        param.addParams("state", 1);
        param.addParams("project", "axjk");
        //0发现、1资讯、2国家政策、3学车指南、4学车感悟
        param.addParams("types", "0,4");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, ArticleResponse.class);
    }

    /**
     * 是否为抖音的教练
     * @return
     * @throws HttpException
     */
    public static BeanResponse isDouYinCoach(Context context) throws HttpException {
        // Sends this device's identifiers so the server can check the agent status it replies
        // with.
        String url= getJavaURLLrjk("toutiaoAd/checkAgent");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        String androidId = Common.getAndroidID();
        param.addParams("androidId", androidId);
        String oaid = DefaultPreferences.getOaid();
        NLog.d("oaid","oaid:"+oaid);
        if (!TextUtils.isEmpty(oaid)){
            param.addParams("oaid", oaid);
        }
        String imei = Common.getIMEI();
        // imei is added only when non-empty, while mac is always sent as returned, even when
        // empty.
        if (!imei.isEmpty()){
            param.addParams("imei", imei);
        }
        String mac= Common.getMac(context);
        param.addParams("mac",mac);
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url,param, BeanResponse.class);
    }
    /**
     * 上传分享次数
     * @param userId
     * @param platform
     * @param contentType
     * @return
     * @throws HttpException
     */
    public static String uploadShareInfo(String userId, String platform, String contentType, String sharePng) throws HttpException {
        // Logs one share event as JSON into a named statistics table. The event is timestamped on
        // the device at call time.
        String url= getBasicAxjk("statistics/redis/uploadInfo");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        Date date = new Date(System.currentTimeMillis());
        // The timestamp uses the device's default time zone, so events sent from devices in
        // different zones are not on one clock.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        BeanShareInfo bean=new BeanShareInfo(nowTime,userId, "android", platform, contentType, sharePng);
        // Signing is turned on before the JSON body is set, and postByJson sends that body instead
        // of form fields.
        param.setNeedSign(true);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("tableName", "AxjkShare");
        jsonObject.put("data", bean);
        param.addJsonParam(jsonObject);
        return HttpRequestV2.getInstance().postByJson(url,param, String.class);
    }

    /**
     * The reply is parsed as BeanResponse but returned as Object, so callers must cast it to use
     * any field.
     */
    public static Object uploadPushInfo(String taskId, String clickTime, String acceptTime) throws HttpException {
        String url= getBasicAxjk("statistics/pushTaskUser/updateState");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("taskId", taskId);
        param.addParamsUserId();

        // Both times are optional and sent only when non-empty. Note that acceptTime goes out
        // under the key receiveTime.
        if (!TextUtils.isEmpty(clickTime)) {
            //用户点击通知的时间
            param.addParams("clickTime", clickTime);
        }
        if (!TextUtils.isEmpty(acceptTime)) {
            //用户接收通知的时间
            param.addParams("receiveTime", acceptTime);
        }
        return HttpRequestV2.getInstance().post(url,param,BeanResponse.class);
    }

    /**
     * ali客服系统密钥
     * @param cinfo
     * @return
     * @throws HttpException
     */
    public static AliCustomerResponse getAliCustomEncrypt(String cinfo) throws HttpException {
        // Sends the caller's cinfo string to the server and returns the encrypted value for the
        // customer-service system.
        String url= getBasicAxjk("statistics/ali/aliCustomEncrypt");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("cinfo", cinfo);
        param.addParams("project", "axjk");

        return HttpRequestV2.getInstance().post(url,param, AliCustomerResponse.class);
    }

    /**
     * Records an app open in the AxjkUserLogin table, keyed by a temporary device-based id rather
     * than a user id.
     */
    public static BaseJavaResponse sendUserOpenInfo(int way) throws HttpException {
        String url= getBasicAxjk("statistics/redis/uploadInfo");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");


        String dateTime= UtilTime.getThisDateTime();

        // The open time is saved before the request goes out, so it is kept even if the upload
        // fails. sendUserLoginInfo later reads this value as the creation time.
        UserPreferences.setCreateTimeNew(dateTime);
        String tempId= Common.getAndroidID();
        // The temporary id is "temp_" plus the Android ID, or plus a 32-character hex UUID with
        // the dashes removed when no Android ID exists. The UUID case gives a new id on every
        // call.
        if (TextUtils.isEmpty(tempId)){
            tempId="temp_"+ UUID.randomUUID().toString().replaceAll("-","");
        }else {
            tempId="temp_"+tempId;
        }

        Data data=new Data(dateTime, tempId, way);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("tableName", "AxjkUserLogin");
        jsonObject.put("data", data);
        jsonObject.put("describe", new Describe());
        param.addJsonParam(jsonObject);
        return HttpRequestV2.getInstance().postByJson(url,param, BaseJavaResponse.class);
    }

    /**
     * Records a login in the same table as sendUserOpenInfo. It adds the stored user id and the
     * creation time saved by that method, so running it first fills that field.
     */
    public static BaseJavaResponse sendUserLoginInfo(int way) throws HttpException {
        String url= getBasicAxjk("statistics/redis/uploadInfo");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");


        String dateTime= UtilTime.getThisDateTime();


        String tempId= Common.getAndroidID();
        if (TextUtils.isEmpty(tempId)){
            tempId="temp_"+ UUID.randomUUID().toString().replaceAll("-","");
        }else {
            tempId="temp_"+tempId;
        }

        // If sendUserOpenInfo has never run, getCreateTimeNew returns whatever the preference
        // holds by default.
        DataLogin data =new DataLogin(DefaultPreferences.getUserIdString(), dateTime, tempId, way, UserPreferences.getCreateTimeNew());

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("tableName", "AxjkUserLogin");
        jsonObject.put("data", data);
        jsonObject.put("describe", new Describe());

        NLog.d("Hytt",jsonObject.toString());

        param.addJsonParam(jsonObject);
        return HttpRequestV2.getInstance().postByJson(url,param, BaseJavaResponse.class);
    }

    /**
     * Logs in with a one-tap phone-auth token. The current user is attached too, so the server
     * knows which account is doing the login.
     */
    public static GetUserInfoResponse aliAuthPhoneLogin(String token) throws HttpException {
        String url= BaseAction.getJavaURLLrjk("app/aliAuthLogin");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        param.addParams("token",token);
        return HttpRequestV2.getInstance().post(url,param, GetUserInfoResponse.class);
    }

    public static PosterResponse getPoster() throws HttpException {
        // Reads the "poster" entry of the statistics data dictionary for the axjk project.
        String url= getBasicAxjk("statistics/dataDict/queryData");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParams("project","axjk");
        param.addParams("type","poster");
        return HttpRequestV2.getInstance().post(url,param, PosterResponse.class);
    }

    public static getSubCountResponse querySub() throws HttpException {
        String url= getJavaURLLrjk("user/querySub");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url,param, getSubCountResponse.class);
    }

    public static StudentCountResponse queryStudentCount() throws HttpException {
        String url= getJavaURLLrjk("app/calculateAchievement");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url,param, StudentCountResponse.class);
    }

    /**
     * Submits a question error report as a nested JSON object (question id, text, error type, user
     * id) to the AxjkQuestionCallback table.
     */
    public static BaseJavaResponse uploadCorrection(String questionId, String text, int type) throws HttpException {
        String url= getBasicAxjk("statistics/redis/uploadInfo");
        HttpParam param=new HttpParam("axjkproxy","APP_SECRET_PLACEHOLDER");

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("questionId", questionId);
        jsonObject1.put("content", text);
        jsonObject1.put("errorType", type);
        jsonObject1.put("userId", BaseDefaultPreferences.getUserIdString());
        jsonObject.put("tableName", "AxjkQuestionCallback");
        jsonObject.put("data", jsonObject1);
        param.addJsonParam(jsonObject);
        return HttpRequestV2.getInstance().postByJson(url,param, BaseJavaResponse.class);
    }

    public static BaseJavaResponse applyProxy2() throws HttpException {
        String url = getJavaURLLrjk("proxyApply/applyProxy2");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        // phone is added only when a non-empty phone is stored in UserPreferences. Otherwise the
        // application carries just the user id.
        if (!TextUtils.isEmpty(UserPreferences.getPhone())){
            param.addParams("phone", UserPreferences.getPhone());
        }
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static String sendWxSubMsg(String templateId, String openId) throws HttpException {
        // Asks the server to send a subscription message with the given template to the given
        // openId. The raw body is returned as a String.
        String url = getJavaURLLrjk("web/sendSubMsg");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("templateId", templateId);
        param.addParams("openId", openId);
        return HttpRequestV2.getInstance().post(url, param, String.class);
    }

    public static CardResponse queryCard() throws HttpException {
        String url = getJavaURLLrjk("refundCard/queryCard");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, CardResponse.class);
    }

    /**
     * This overload sends only cardId and name, with no user id. The int overload below posts to a
     * different endpoint.
     */
    public static BaseJavaResponse updateCard(String cardId, String name) throws HttpException {
        String url = getJavaURLLrjk("refundCard/updateCard");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("cardId", cardId);
        param.addParams("name", name);
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static VerifyResultResponse queryVerifyResult() throws HttpException {
        String url = getJavaURLLrjk("proxyApply/queryResult");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, VerifyResultResponse.class);
    }

    public static BaseJavaResponse removeAd(int location) throws HttpException {
        String url = getJavaURLLrjk("advertisement/removeAd");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        param.addParams("location", location);
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static BaseJavaResponse sendCard() throws HttpException {
        String url = getJavaURLLrjk("refundCard/sendCard");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static AgentCardResponse queryShowCard() throws HttpException {
        String url = getJavaURLLrjk("refundInvite/queryData");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, AgentCardResponse.class);
    }

    /**
     * Sends the given state for the current user to refundInvite/updateState. Despite the shared
     * name, it is unrelated to the String overload.
     */
    public static BaseJavaResponse updateCard(int type) throws HttpException {
        String url = getJavaURLLrjk("refundInvite/updateState");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        param.addParams("state", type);
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static BaseJavaResponse inviteCoach() throws HttpException {
        String url = getJavaURLLrjk("refundInvite/inviteCoach");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        // The stored user id is sent both through addParamsUserId and as coachId, so the coach is
        // the caller.
        param.addParams("coachId", DefaultPreferences.getUserIdString());
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    /**
     * Lists refund records for the stored user as coachId, 15 per page, with state fixed at 1.
     */
    public static RefundResponse queryRefund(int page) throws HttpException {
        String url = getJavaURLLrjk("refundRecord/queryDetail");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("coachId", DefaultPreferences.getUserIdString());
        param.addParams("pageNum", page);
        param.addParams("pageSize", 15);
        param.addParams("state", 1);
        return HttpRequestV2.getInstance().post(url, param, RefundResponse.class);
    }

    public static BindCoachResponse bindCoach(String coachPhone) throws HttpException {
        // Asks the server to bind the current user to the coach identified by coachPhone.
        String url = getJavaURLLrjk("app/bindParent");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        param.addParams("phone", coachPhone);
        return HttpRequestV2.getInstance().post(url, param, BindCoachResponse.class);
    }

    /**
     * Joins the ids into one comma-separated string, for example [12, 34] becomes "12,34,", then
     * the last comma is trimmed to give "12,34".
     */
    public static GetUpdateQuesResponse getUpdateQuestion(List<Integer> updateQueId) throws HttpException {
        String url = getBasicAxjk("statistics/questionBank/queryQuestion");
        String mQuestionIds = "";
        // Each Integer is unboxed into an int, so a null element in the list throws a
        // NullPointerException before any request is sent.
        for (int val : updateQueId) {
            mQuestionIds += val + ",";
        }
        // This step requires at least one id: with an empty list the string is empty, and
        // substring(0, -1) throws.
        mQuestionIds = mQuestionIds.substring(0, mQuestionIds.length() - 1);
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("questionIds", mQuestionIds);
        return HttpRequestV2.getInstance().post(url, param, GetUpdateQuesResponse.class);
    }

    public static RemoteQuesResponse getRemoteQuestion(String mQuestionIds) throws HttpException {
        // Sends the ids string exactly as given, so the caller must join the ids beforehand, as
        // getUpdateQuestion does.
        String url = getJavaURLLrjk("questionBank/queryQuestionById");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("questionIds", mQuestionIds);
        return HttpRequestV2.getInstance().post(url, param, RemoteQuesResponse.class);
    }

    public static PageQuesResponse getPageQues(String classifyId, boolean loadProgress, int pageNum, int pageSize) throws HttpException {
        String url = getJavaURLLrjk("classifyQuestion/pageQuestionByClassify");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("classifyId", classifyId);
        // loadProgress is sent as the text "true" or "false" rather than as a boolean.
        param.addParams("loadProgress", String.valueOf(loadProgress));
        param.addParams("pageNum", pageNum);
        param.addParams("pageSize", pageSize);
        // The user is attached only when a stored id exists, so guests can still page through
        // questions without progress data.
        if (!TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) {
            param.addParamsUserId();
        }

        return HttpRequestV2.getInstance().post(url, param, PageQuesResponse.class);
    }

    public static PromoteResponse queryPromotePageData(int pageNum) throws HttpException {
        String url = getJavaURLLrjk("recruitMaterial/pageData");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        // Only the page number is sent, so page size is decided by the server.
        param.addParams("pageNum", pageNum);
        return HttpRequestV2.getInstance().post(url, param, PromoteResponse.class);
    }

    public static BaseJavaResponse sendLiveMsg(int score) throws HttpException {
        // Publishes the user's score to a fixed socket topic, with the display name, avatar and
        // score packed into the content.
        String url = BaseAction.getJavaURLLrjk("app/redirectSocketMsg");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");

        String userId = BaseDefaultPreferences.getUserIdString();
        String name =  BaseUserPreferences.getName();
        //区分手机号码和用户昵称,防止显示混乱
        if (Common.isMobileNOSimple(name)) {
            name = Common.hideMobile(name);
        }
        String head = BaseUserPreferences.getHeadUrl();

        ExamJson examJson = new ExamJson(score, head, name);
        // The content is serialized with Gson into a string and then stored as a string value
        // inside the fastjson object. The server therefore receives JSON text nested inside JSON.
        String content = new Gson().toJson(examJson);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("senderId", userId);
        jsonObject.put("content", content);
        jsonObject.put("topic", "axjkScore/1");
        param.addJsonParam(jsonObject);

        return HttpRequestV2.getInstance().postByJson(url, param, BaseJavaResponse.class);
    }

    public static BeanAllPosters queryUserPosters() throws HttpException {
        String url = BaseAction.getJavaURLLrjk("userPoster/queryUserPosters");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        // Signing is turned on for this request, as it is for queryOssToken, writeOff and
        // uploadShareInfo.
        param.setNeedSign(true);
        return HttpRequestV2.getInstance().post(url, param, BeanAllPosters.class);
    }

    public static BaseJavaResponse savePoster(String id, String poster) throws HttpException {
        String url = BaseAction.getJavaURLLrjk("userPoster/savePoster");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParamsUserId();
        // Saves a poster URL under the given poster id for the current user.
        param.addParams("posterId", id);
        param.addParams("url", poster);
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static BeanOssToken queryOssToken() throws HttpException {
        String url = BaseAction.getJavaURLLrjk("app/queryOssToken");
        // Each call creates a fresh 16-character alphanumeric nonce, so no two token requests
        // carry the same nonce value.
        String nonceRandomStr = RandomStringUtils.randomAlphanumeric(16);
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.setNeedSign(true);
        param.addParams("nonce", nonceRandomStr);
        return HttpRequestV2.getInstance().post(url, param, BeanOssToken.class);
    }

    public static BaseJavaResponse writeOff() throws HttpException {
        // Deletes the current user's account through a signed request. Afterwards queryUserInfo
        // can see a "del_" phone and log out.
        String url = BaseAction.getJavaURLLrjk("user/logoutAccount");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.setNeedSign(true);
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    public static BaseJavaResponse clearLastIndex(int classifyId) throws HttpException {
        String url = BaseAction.getJavaURLLrjk("userProgressing/clearProgress");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        // The classify id is sent under the key "classify", not "classifyId" as in
        // queryQuestionId.
        param.addParams("classify", classifyId);
        param.addParamsUserId();
        return HttpRequestV2.getInstance().post(url, param, BaseJavaResponse.class);
    }

    /**
     * 获取题库分类的试题id
     * @param classifyId
     * @return
     * @throws HttpException
     */
    public static BeanClassifyIds queryQuestionId(int classifyId) throws HttpException {
        // Fetches the question ids of one classification through the statistics base URL. No user
        // id is sent with this request.
        String url = BaseAction.getBasicAxjk("statistics/classifyQuestion/queryQuestionId");
        HttpParam param = new HttpParam("axjkproxy", "APP_SECRET_PLACEHOLDER");
        param.addParams("classifyId", classifyId);
        return HttpRequestV2.getInstance().post(url, param, BeanClassifyIds.class);
    }
}
