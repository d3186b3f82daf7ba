/*
 * Keeps app-wide settings in one static store: server addresses, the server-type switch, user ids
 * and tokens, three storage credentials and a few test flags. Each server getter reads the server
 * type first: types 1 to 3 pick fixed or developer-entered hosts, and any other value, including
 * the default 0, falls back to stored or built-in addresses. setServer and setServerJk write the
 * stored addresses, and setServer also stamps the time that isNeedGetServer compares against. All
 * reads and writes go through the single instance sPref and the BasePreferences helpers.
 */
package com.jx885.library.storage;

import android.text.TextUtils;

public class BaseDefaultPreferences extends BasePreferences {

    /**
     * Shared by every static method here; subclasses can reach it as it is public.
     */
    public static BaseDefaultPreferences sPref = new BaseDefaultPreferences();

    protected BaseDefaultPreferences() {
    }

    /**
     * The timestamp written here is the only one isNeedGetServer reads, so it controls when the
     * addresses are refreshed next.
     */
    public static void setServer(String server, String serverJava) {
        sPref.setStringValue("server", server);
        sPref.setStringValue("serverJava", serverJava);
        sPref.setLongValue("server_time", System.currentTimeMillis());
    }

    /**
     * Null or empty input leaves the stored value as it is. It overwrites the same "serverJava"
     * key that setServer writes and does not update server_time.
     */
    public static void setServerJk(String serverJk) {
        if (TextUtils.isEmpty(serverJk)) {
            return;
        }
        sPref.setStringValue("serverJava", serverJk);
    }

    /**
     * Types 1 and 2 share one fixed host; every other type reads "server", with a built-in
     * default.
     */
    public static String getNetServer() {
        int serverType = BaseDefaultPreferences.getServerType();
        if (serverType == 1 || serverType == 2) {
            return "http://test.server.example/";
        }
        return sPref.getStringValue("server", "http://web.server.example/");
    }

    /**
     * Types 2 and 3 return the same fixed host here. Other types read "serverJava", so setServer
     * and setServerJk change the result.
     */
    public static String getJavaServerJpcyjl() {
        int serverType = BaseDefaultPreferences.getServerType();
        if (serverType == 1) {
            return "https://api.server.example/";
        } else if (serverType == 2) {
            return "http://192.168.123.4/";
        } else if (serverType == 3) {
            return "http://192.168.123.4/";
        } else {
            return sPref.getStringValue("serverJava", "http://main.server.example/"); // 正式
        }
    }
    /**
     * Type 3 returns whatever setEditService stored, and until that call it is the placeholder
     * text default rather than an address. Other types, including 0, get a fixed host and never
     * read the stored key.
     */
    public static String getJavaServerLrstu() {
        int serverType = BaseDefaultPreferences.getServerType();
        if (serverType == 1) {
            return "https://api.server.example/";
        } else if (serverType == 2) {
            return "http://192.168.123.4/";
        } else if (serverType == 3) {
            return getEditService();
        } else {
            return "https://api.server.example/";
        }
    }
    public static String getJavaServerAxjk() {
        int serverType = BaseDefaultPreferences.getServerType();
        if (serverType == 1) {
            return "https://api.server.example/";
        } else if (serverType == 2) {
            return "http://192.168.123.4/";
        } else if (serverType == 3) {
            return getEditService();
        } else {
            return "https://api.server.example/";
        }
    }

    /**
     * In the default branch this reads the same "serverJava" key as getJavaServerJpcyjl, with a
     * different fallback, so storing a server address also changes this result.
     */
    public static String getJavaServerLrstuPay() {
        int serverType = BaseDefaultPreferences.getServerType();
        if (serverType == 1) {
            return "http://pay.server.example/";
        } else if (serverType == 2) {
            return "http://192.168.123.4/";
        } else if (serverType == 3) {
            return "https://api.server.example/";
        } else {
            return sPref.getStringValue("serverJava", "https://api.server.example/"); // 正式
        }
    }
    public static String getJavaServerAxjkPay() {
        int serverType = BaseDefaultPreferences.getServerType();
        if (serverType == 1) {
            return "http://pay.server.example/";
        } else if (serverType == 2) {
            return "http://192.168.123.4/";
        } else if (serverType == 3) {
            return "https://api.server.example/";
        } else {
            return sPref.getStringValue("serverJava", "https://api.server.example/"); // 正式
        }
    }

    /**
     * The window is 24 * 3600 * 1000 = 86,400,000 ms, one day, and it fits in an int. With no
     * stored time the default is 0, so this returns true until setServer has run; after setServer
     * it turns true again once a full day has passed.
     */
    public static boolean isNeedGetServer() {
        long serverTime = sPref.getLongValue("server_time", 0);
        return (System.currentTimeMillis() > (serverTime + (24 * 3600 * 1000)));
    }

    //设置服务器类型
    public static void setServerType(int type) {
        sPref.setIntValue("ServerType", type);
    }

    //获取服务器类型，0 为正式服务器
    public static int getServerType() {
        return sPref.getIntValue("ServerType", 0);
    }

    //是否是测试服务器或者是开发服务器
    public static boolean isTestOrDevServer() {
        return getServerType() != 0;
    }

    //设置用户ID Int 类型
    public static void setUserIdInt(int userId) {
        sPref.setIntValue("userId", userId);
    }

    public static int getUserIdInt() {
        return sPref.getIntValue("userId", 0);
    }

    //设置用户ID String 类型
    public static void setUserIdString(String userIdString) {
        sPref.setStringValue("userIdString", userIdString);
    }

    // 获取用户ID String 类型
    public static String getUserIdString() {
        return sPref.getStringValue("userIdString", "");
    }

    //设置友盟token
    public static void setUmengDeviceToken(String deviceToken) {
        sPref.setStringValue("umengDeviceToken", deviceToken);
    }

    /**
     * Keeps only the last six characters: "123456789" gives the prefix plus "456789". An id of six
     * or fewer characters, including the empty default, gives the placeholder text instead.
     */
    public static String getLrjkUserId() {
        String userId = getUserIdString();
        return userId.length() > 6 ? "懒人驾考" + userId.substring(userId.length() - 6) : "未登录";
    }
    public static String getAxjkUserId() {
        String userId = getUserIdString();
        return userId.length() > 6 ? "安行驾考" + userId.substring(userId.length() - 6) : "未登录";
    }

    // 获取友盟token
    public static String getUmengDeviceToken() {
        return sPref.getStringValue("umengDeviceToken", "");
    }

    public static void setToken(String token) {
        sPref.setStringValue("token", token);
    }

    public static String getToken() {
        return sPref.getStringValue("token", "");
    }

    /**
     * Stores all three values and stamps the time; getOSSTime returns that stamp, or 0 if this was
     * never called.
     */
    public static void setOSS(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        sPref.setStringValue("AccessKeyId", AccessKeyId);
        sPref.setStringValue("AccessKeySecret", AccessKeySecret);
        sPref.setStringValue("SecurityToken", SecurityToken);
        sPref.setLongValue("OSS_ACCESS_TIME", System.currentTimeMillis());
    }

    public static String getAccessKeyId() {
        return sPref.getStringValue("AccessKeyId", "");
    }

    public static String getAccessKeySecret() {
        return sPref.getStringValue("AccessKeySecret", "");
    }

    public static String getSecurityToken() {
        return sPref.getStringValue("SecurityToken", "");
    }

    public static long getOSSTime() {
        return sPref.getLongValue("OSS_ACCESS_TIME", 0);
    }

    /**
     * 是否忽略缓存数据，强制从网络获取数据
     */
    public static boolean isIgnoreApiCache() {
        // Defaults to true, so unless the flag is stored as false, callers that check it skip
        // cached data.
        return sPref.getBooleanValue("test_ignore_cache_api", true);
    }

    /**
     * 是否使用静态数据请求接口测试用
     */
    public static boolean isUseTestStaticParam() {
        return sPref.getBooleanValue("test_use_static_param", false);
    }

    /**
     * 是否支持手写笔
     */
    public static boolean isSupportPaint() {
        return sPref.getBooleanValue("dev_pref_support_paint", false);
    }

    //设置开发时，输入的服务器地址
    public static void setEditService(String server ) {
        sPref.setStringValue("dev_pref_edit_service",server);
    }

    //获取设置开发时，输入的服务器地址
    public static String getEditService() {
        return sPref.getStringValue("dev_pref_edit_service", "手动输入服务器地址");
    }

    //设置题目收藏的类型
    public static void setCollect(int type) {
        sPref.setIntValue("setCollect",type);
    }

    //获取题目收藏的类型
    public static int getCollect() {
        return sPref.getIntValue("setCollect",0);
    }

    /**
     * Returns null, unlike BaseUserPreferences, which returns "user"; the two report different
     * names to BasePreferences.
     */
    @Override
    protected String getFileName() {
        return null;
    }
}
