/*
 * Holds the server and OSS addresses for the app's HTTP layer, static helpers that turn a short
 * endpoint name into a full URL, and thin wrappers that hand file uploads to HttpRequestOSS. Most
 * API builders go through getURL or getURLPay. These pick a base domain from
 * BaseDefaultPreferences by an int type, then append an optional module and the endpoint. OSS
 * builders instead prefix getOSSPath. Subclasses use the protected builders to form request URLs,
 * and the stored domains are read fresh on every call.
 */
package com.jx885.library.http;

import android.content.Context;
import android.text.TextUtils;

import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpRequestOSS;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：网络地址
 */
public class BaseAction {

    public static final String OSS_BUCKET_NAME = "coach-1";

    /**
     * Public and not final, so it can be reassigned at runtime. getOSSPath, getOSSHostName and
     * every OSS URL builder read the current value, but VR_SHARE_DEFAULT_ICON is fixed from
     * whatever value was held when the class was initialised.
     */
    public static String OSS_HTTP_CDN   = "https://img.app.example/";
    /**
     * Direct bucket address built from OSS_BUCKET_NAME and the regional endpoint; only
     * getOssBaseAction exposes it, while the other OSS URLs in this class go through the CDN base.
     */
    private final static String OSS_ORIGIN     = "https://" + OSS_BUCKET_NAME + "." + "oss-cn-shanghai.aliyuncs.com/";
    public static final String OSS_ENDPOINT   = "https://oss-cn-shanghai.aliyuncs.com";

    // 日志上传路径
    public static final String OSS_LRJK_LOGFILE = "lrjk/logFile/";     // 双子日志 上传路径
    public static final String OSS_AXJK_LOGFILE = "axjk/logFile/";     // 双子自学 上传路径
    // 头像上传路径
    public static final String OSS_FILENAME_LRJK_HEAD = "lrjk/image/head/";

    // 留位照片上传路径
    public static final String OSS_FILENAME_AXJK_LEAVE = "axjk/img/leave/";

    // 下载服务器地址 - 双子快速安装助手
    public static final String URL_DOWNLOAD_LRJK_PROXY = "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk.proxy";
    // 下载服务器地址 - 双子自学快速安装助手
    public static final String URL_DOWNLOAD_AXJK_PROXY = "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.axjk.proxy";

    //发放基础地址 - 直连 -- 外网
    public static final String DOMAIN_NET = "http://web.app.example/";

    // 测试 -
    public static final String DOMAIN_NET_TEST = "http://test.app.example/";

    //基础地址 - JPCY-JL
    public static final String DOMAIN_JAVA_JPCYJL = "http://coach.app.example/";

    public static final String DOMAIN_JAVA_AXJK   = "https://api.app.example/"; //正式
    public static final String DOMAIN_JAVA_LRSTU  = "https://api.app.example/"; //正式
    public static final String DOMAIN_JAVA_TEST   = "https://api.app.example/"; //测试
    public static final String DOMAIN_JAVA_DEV = "http://192.168.123.4/";    // 本地
    public static final String DOMAIN_JAVA_DEV_WEB = "http://192.168.123.4:8081/";    // 本地 web 项目
    public static final String DOMAIN_JAVA_DEV_LOC = "http://192.168.123.4:8080/";  // 本地 web_loc 项目

    public static final String DOMAIN_JAVA_TEST2 = "http://service.app.example/";

    public static final  String OSS_FILENAME_TEST           = "test/";
    //教拍宝-教练头像
    public static final  String OSS_FILENAME_DC             = "jpcyjl/diploma/image/";
    public static final  String OSS_FILENAME_ALBUM          = "coachAlbum/";
    public static final  String OSS_FILENAME_ALBUM2         = "coachAlbum2/";
    public static final  String OSS_FILENAME_COVER_BG       = "coachCoverBg/";
    // 教拍宝-教练证
    public static final  String OSS_FILENAME_SA             = "jpcyjl/assistant/image/";
    // 教拍宝-新教员入职通知
    public static final  String OSS_FILENAME_EN             = "jpcyjl/entryNotice/image/";
    // 教拍宝-个人中心 微信二维码
    public static final  String OSS_FILENAME_USER_WX_QRCODE = "jpcyjl/userinfo/wx_qrcode/";
    //教拍宝-比赛奖杯库
    public static final  String OSS_FILENAME_AW             = "images/award/album/";

    //教拍宝分享地址
    public static final String URL_SHARE_JPCYJL = "http://download.app.example/reward.html";
    //教拍宝app下载地址
    public static final String URL_DOWNLOAD_JPCYJL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.reward";
    // 教拍宝 VR分享网页 默认图标
    public static final String VR_SHARE_DEFAULT_ICON = OSS_HTTP_CDN + "VR/image/share_default_icon.jpg";

    //教拍宝-分享icon
    public static final String URL_SHARE_JPCYJL_LOGO = "https://img.app.example/images/logo.jpg";

    /**
     * Returns the current OSS_HTTP_CDN value, which is the prefix for every OSS object URL built
     * below.
     */
    public static String getOSSPath(){
        BaseUserPreferences.getOssType();
        return OSS_HTTP_CDN;
    }

    public static String getOSSHostName() {
        return OSS_HTTP_CDN.replace("https://", "").replace("http://", "").replace("/", "");
    }

    /**
     * OSS 拼接 db
     */
    protected static String getURLOssDB(String dbName){
        // Joins the OSS base, the fixed lrjk/db/ folder and the file name, so getURLOssDB("a.db")
        // gives the CDN base followed by lrjk/db/a.db.
        return getOSSPath() + "lrjk/db/" + dbName;
    }

    /**
     * OSS 拼接拼接路径 - 双子日志
     */
    protected static String getURLOssLrjkApi(String where){
        // The OSS API builders differ only in the folder placed between the CDN base and the
        // caller's path; where is appended as given, so it should not start with a slash.
        return getOSSPath() + "lrjk/api/" +where;
    }

    /**
     * OSS_获得拼接路径 - 双子自学
     */
    protected static String getURLOssAxjkApi(String where){
        return getOSSPath() + "axjk/api/" +where;
    }

    /**
     * OSS_获得拼接路径 - 教拍宝
     */
    protected static String getURLOssJpcyjlApi(String where){
        return getOSSPath() + "jpcyjl/api/" +where;
    }

    public static String getPenglUrl(String where) {
        return "https://docs.app.example/md/Project/app/" + where;
    }

    public static String getLrjkWebShare() {
        // Served from the AXJK Java server under the lrjkT5 module via getJavaURLLrjk, whereas
        // getLrjkWebShareNew points at a static page on the OSS CDN.
        return getJavaURLLrjk("web/appShare/appShare");
    }

    public static String getLrjkWebShareNew() {
        return getOSSPath() + "jpcyjl/appshare/appShare.html";
    }

    // 获取 行业快讯 地址
    public static String getUrlInformation() {
        // Reads the net server base from preferences on each call, so a changed server takes
        // effect for the next call; no slash is inserted before the path.
        return BaseDefaultPreferences.getNetServer() + "App/NewApp/News";
    }

    /**
     * 获得随机头像
     */
    public static String getRandomHead(){
        // Builds the CDN base + lrjk/image/avatar/ + the number from Common.getRandom(1, 2500) +
        // .jpg, so repeated calls can give different avatars.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( getOSSPath()).append( "lrjk/image/avatar/");
        stringBuilder.append(Common.getRandom(1, 2500));
        stringBuilder.append(".jpg");
        return stringBuilder.toString();
    }

    /**
     * 教拍宝-获得网络完整路径-通用
     */
    protected static String getNetURLCommon(String where){
        // Type 0 selects the net server, so getNetURLCommon("getSmscode") yields that server
        // followed by Appapi/Common/getSmscode.
        return getURL(0, "Appapi/Common", where);
    }

    /**
     * 教拍宝-获得网络完整路径-服务
     */
    public static String getNetURLServer(String where){
        return getURL(0, "jlapi/Service", where);
    }

    /**
     * 教拍宝-获得网络完整路径-简单
     */
    protected static String getNetUrlJK(String where){
        return getURL(0, "jlapi/lrjk_app", where);
    }

    /**
     * Java教拍宝-获得完整路径
     */
    protected static String getJavaURLJpcyjl(String where){
        // Type 1 selects the JPCYJL Java server read from preferences.
        return getURL(1, "jpcyjl", where);
    }
    /**
     * Java教拍宝-通用
     */
    protected static String getJavaURLDictionary(){
        return getURL(1, "jpcyjl/dataDictionary", "queryDictionary");
    }

    /**
     * Java LT-获得完整路径
     */
    public static String getJavaURLLrjk(String where){
        // Type 2 selects the AXJK Java server even though the module is lrjkT5; getJavaURLLrStore
        // shares that server under lrjkStore.
        return getURL(2, "lrjkT5", where);
    }

    /**
     * Java LSTU-获得完整路径
     */
    public static String getJavaURLLrStu(String where){
        // Type 3 selects the LRSTU Java server.
        return getURL(3, "lrstu", where);
    }

    /**
     * Java Store-获得完整路径
     */
    public static String getJavaURLLrStore(String where){
        return getURL(2, "lrjkStore", where);
    }


    /**
     * LRSTU 基础路径
     */
    public static String getBasicLrStu(String where){
        // A null module makes getURL skip the module segment, so the result is the LRSTU server
        // followed directly by where.
        return getURL(3, null, where);
    }

    /**
     * AXJK 基础路径
     */
    public static String getBasicAxjk(String where){
        return getURL(2, null, where);
    }
    /**
     * 支付 基础路径
     */
    public static String getBasicPay(String where){
        // Goes through getURLPay, whose type 2 reads the AXJK pay server rather than the ordinary
        // AXJK server.
        return getURLPay(2, null, where);
    }

    /**
     * 获得完整路径
     */
    protected static String getNetURL(String module, String where){
        return getURL(0, module, where);
    }

    /**
     * Maps the type to a base read from BaseDefaultPreferences: 0 is net, 1 is JPCYJL, 2 is AXJK
     * and 3 is LRSTU. Any other type yields an empty base and so a relative path. No slash is
     * added after the base, so the stored domain has to carry its own trailing slash. For example,
     * type 3 with module lrstu and where a/b gives the LRSTU base + lrstu/a/b.
     */
    private static String getURL(int type, String module, String where) {
        String domain;
        if (type == 0) {       // 教拍宝
            domain = BaseDefaultPreferences.getNetServer();
        } else if (type == 1) { // JPCYJL
            domain = BaseDefaultPreferences.getJavaServerJpcyjl();
        } else if (type == 2) { // AXJK
            domain = BaseDefaultPreferences.getJavaServerAxjk();
        } else if (type == 3) { // LRSTU
            domain = BaseDefaultPreferences.getJavaServerLrstu();
        } else {
            domain = "";
        }
        // TextUtils.isEmpty treats null and the empty string alike, so both drop the module and
        // its slash.
        if(!TextUtils.isEmpty(module)) {
            return domain + module + "/" + where;
        } else {
            return domain + where;
        }
    }

    /**
     * Same assembly as getURL, except that types 2 and 3 read the pay-specific server entries;
     * types 0 and 1 resolve exactly as in getURL.
     */
    private static String getURLPay(int type, String module, String where) {
        String domain;
        if (type == 0) {       // 教拍宝
            domain = BaseDefaultPreferences.getNetServer();
        } else if (type == 1) { // JPCYJL
            domain = BaseDefaultPreferences.getJavaServerJpcyjl();
        } else if (type == 2) { // AXJK
            domain = BaseDefaultPreferences.getJavaServerAxjkPay();
        } else if (type == 3) { // LRSTU
            domain = BaseDefaultPreferences.getJavaServerLrstuPay();
        } else {
            domain = "";
        }
        if(!TextUtils.isEmpty(module)) {
            return domain + module + "/" + where;
        } else {
            return domain + where;
        }
    }

    public static String getOssBaseAction() {
        return OSS_ORIGIN;
    }
    /**
     * Each upload overload creates a fresh HttpRequestOSS and forwards to it, letting
     * HttpException propagate to the caller; pathOss and objectKey pass through untouched.
     */
    public static void ossUpload(Context context, List<String> path, String pathOss, String objectKey) throws HttpException {
        HttpRequestOSS httpRequestOSS = new HttpRequestOSS();
        httpRequestOSS.post(context, path, pathOss, objectKey);
    }

    public static void ossUpload(Context context, String path, String pathOss, String objectKey) throws HttpException {
        // Wraps the single path in a one-element list so it uses the same list-based post as the
        // other overloads, unlike ossUploadOne, which calls postOne.
        List<String> list = new ArrayList<>();
        list.add(path);
        HttpRequestOSS httpRequestOSS = new HttpRequestOSS();
        httpRequestOSS.post(context, list, pathOss, objectKey);
    }

    public static void ossUpload(Context context, HashMap<String,String> imgList, String pathOss, String objectKey) throws HttpException {
        // Only the map's values are uploaded; the keys are dropped, and the list follows HashMap
        // iteration order rather than insertion order.
        ArrayList<String> path = new ArrayList<>();
        for (Map.Entry<String, String> value:
                imgList.entrySet()) {
            path.add(value.getValue());
        }
        HttpRequestOSS httpRequestOSS = new HttpRequestOSS();
        httpRequestOSS.post(context, path, pathOss, objectKey);
    }

    public static void ossUploadOne(Context context, String path, String pathOss, String objectKey) throws HttpException {
        // Uses postOne rather than post, so a single path is handed to HttpRequestOSS without
        // building a list.
        HttpRequestOSS httpRequestOSS = new HttpRequestOSS();
        httpRequestOSS.postOne(context, path, pathOss, objectKey);
    }
}
