/*
 * Collects request parameters and turns them into OkHttp request bodies. These are a key-sorted
 * form body, a JSON body, a JSON body built from a caller-supplied object, or a deprecated form
 * with a single userjson field. Each value is stored as a BeanParamsValues that records whether it
 * belongs in the signature. When signing is on, the signed key=value pairs are joined, appId and
 * the secret are appended, and the result is hashed to uppercase MD5 and sent as sig. Parameters
 * must be added before a body is built. Static URL query parsing is also offered.
 */
package com.jx885.library.http.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能：传参
 */
public class HttpParam {

    /**
     * 需要转换的对象，达到同时转换JSONObject和JSONArray目的
     */
    public class BeanParamsValues {

        /**
         * String form of the value; it stays null for entries built from a JSONArray, which keep
         * the array instead.
         */
        private String values;
        private JSONArray array;
        /**
         * Whether this entry's key=value text joins the signature string; this is fixed when the
         * entry is created.
         */
        private boolean needSign;

        BeanParamsValues(String values, boolean sign) {
            this.values = values;
            needSign = sign;
        }

        /**
         * Array entries are never signed, and only getParamsPostNet reads the array field.
         */
        BeanParamsValues(JSONArray array) {
            this.array = array;
            needSign = false;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            this.values = values;
        }

        public boolean isNeedSign() {
            return needSign;
        }

        public void setNeedSign(boolean needSign) {
            this.needSign = needSign;
        }

        public JSONArray getArray() {
            return array;
        }

        public void setArray(JSONArray array) {
            this.array = array;
        }
    }

    /**
     * Default for each new entry's sign flag and the switch that adds sig to a body; it is true
     * only through the two-argument constructor or setNeedSign.
     */
    private boolean isNeedSign = false;
    private String appId;
    private String SecretKey;

    public Map<String, BeanParamsValues> getParams() {
        return params;
    }

    public void setParams(Map<String, BeanParamsValues> params) {
        this.params = params;
    }

    private Map<String, BeanParamsValues> params = new HashMap<>();
    /**
     * Extra form fields sent beside userjson; only getParamsPostNet reads them.
     */
    private final Map<String, String> fatherParams = new HashMap<>();
    private JSONObject mJSONObject;

    @SuppressWarnings("unused")
    public String getAppId() {
        return appId;
    }

    /**
     * 不需要签名
     */
    public HttpParam() {
    }

    /**
     * 需要签名
     */
    public HttpParam(String appId, String secretKey) {
        isNeedSign = true;
        this.appId = appId;
        SecretKey = secretKey;
    }

    /**
     * Affects only entries added afterwards, because each entry copies the flag when it is added;
     * whether sig is sent depends on the value at build time.
     */
    public void setNeedSign(boolean isNeedSign) {
        this.isNeedSign = isNeedSign;
    }

    /**
     * 参数
     */
    public void addParams(String k, String v) {
        params.put(k, new BeanParamsValues(Common.doNullStr(v), isNeedSign));
    }

    public void addParams(String k, String v, boolean isNeedSign) {
        params.put(k, new BeanParamsValues(Common.doNullStr(v), isNeedSign));
    }


    /**
     * 自动添加userId参数
     */
    public void addParamsUserId() {
        String userId = BaseDefaultPreferences.getUserIdString();
        if (!TextUtils.isEmpty(userId)) {
            // userId is always marked for signing, whatever isNeedSign says, and is skipped when
            // no user id is stored.
            params.put("userId", new BeanParamsValues(userId, true));
        }
    }

    /**
     * 支持添加JSONObject
     */
    public void addJsonParam(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A null argument keeps any object set earlier.
            this.mJSONObject = jsonObject;
        }
    }

    public void addParams(String k, int v) {
        params.put(k, new BeanParamsValues(v + "", isNeedSign));
    }

    @SuppressWarnings("unused")
    public void addParams(String k, JSONArray array) {
        // Stored as JSON text, so it is sent as a string value rather than a nested array.
        params.put(k, new BeanParamsValues(array.toJSONString(), isNeedSign));
    }

    @SuppressWarnings("unused")
    public void addParams(String k, JSONObject array) {
        params.put(k, new BeanParamsValues(array.toJSONString(), isNeedSign));
    }

    @SuppressWarnings("unused")
    public void addParamsJSONArray(String k, JSONArray array) {
        params.put(k, new BeanParamsValues(array));
    }

    public void addParamsPage(int pageNum, int pageSize) {
        // The same page number goes under both pageNumber and pageIndex.
        params.put("pageNumber", new BeanParamsValues(pageNum + "", isNeedSign));
        params.put("pageIndex", new BeanParamsValues(pageNum + "", isNeedSign));
        params.put("pageSize", new BeanParamsValues(pageSize + "", isNeedSign));
    }

    public void addParamsPage(int pageNum) {
        addParamsPage(pageNum, 10);
    }

    /**
     * 顶层参数
     */
    public void addFatherParams(String k, String v) {
        fatherParams.put(k, v);
    }

    /**
     * 获得参数
     */
    public String getParamsValues() {
        // Concatenates the values without keys, in HashMap iteration order, which is unspecified,
        // and removes every space; values "a b" and "c" may give "abc" or "cab".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, BeanParamsValues> entry : params.entrySet()) {
            sb.append(entry.getValue().getValues());
        }
        return sb.toString().replaceAll(" +", "");
    }

    /**
     * 获得拼装参数
     */
    public String getParamsValues2() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, BeanParamsValues> entry : params.entrySet()) {
            sb.append("   ");
            sb.append(entry.getKey());
            sb.append(" : ");
            sb.append(entry.getValue().getValues());
        }
        return sb.toString();
    }

    /**
     * 对存储参数的Map进行排序（排序前和排序后的内容一致）
     */
    private Map<String, BeanParamsValues> sortMapByKey(Map<String, BeanParamsValues> params) {
        // Returns null for a null or empty map, so callers must ensure entries exist first;
        // getParamsPostJson does this by inserting os=Android.
        if (params == null || params.isEmpty()) {
            return null;
        }

        // String.compareTo orders by UTF-16 code units, so uppercase keys sort before lowercase
        // ones; for example, Zeta comes before alpha.
        Map<String, BeanParamsValues> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        sortMap.putAll(params);
        return sortMap;
    }

    /**
     * 获得请求体（添加token）
     */
    @Deprecated
    public RequestBody getParamsPostNet() {
        NLog.d("info", "|--------【传参】");
        FormBody.Builder builder = new FormBody.Builder();

        // 将需要转换成Json的键值对在这里转换（转换的时候才进行汇总存到一个Json对象中）
        if (params != null && !params.isEmpty()) {
            // All entries are packed into one JSON object sent as the userjson form field, and
            // array entries stay arrays.
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, BeanParamsValues> entry : params.entrySet()) {
                BeanParamsValues bpv = entry.getValue();
                if (bpv.getArray() != null) {   // 如果是JSONArray的话，就按照JsonArray来
                    jsonObject.put(entry.getKey(), bpv.getArray());
                } else {
                    jsonObject.put(entry.getKey(), bpv.getValues());
                }
            }
            final String userjson = "userjson";
            builder.add(userjson, jsonObject.toJSONString());
            NLog.d("info", "|        " + userjson + "=" + jsonObject.toJSONString());
        }

        // 添加token
        String token = BaseDefaultPreferences.getToken();
        // The token goes as a separate ass_token field outside userjson and is masked in the log.
        if (!TextUtils.isEmpty(token)) {
            String key = "ass_token";
            builder.add(key, token);
            NLog.d("info", "|        " + key + "=***");
        }

        // 添加顶层参数
        if (fatherParams != null && fatherParams.size() > 0) {
            for (Map.Entry<String, String> entry : fatherParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
                NLog.d("info", "|        " + entry.getKey() + "=" + entry.getValue());
            }
        }

        NLog.d("info", "|        ");
        return builder.build();
    }

    RequestBody getParamsPost() {

        // 添加token
        if (!isNeedSign && TextUtils.isEmpty(appId) && TextUtils.isEmpty(SecretKey)) {
            String token = BaseDefaultPreferences.getToken();
            if (!TextUtils.isEmpty(token)) {
                params.put("ass_token", new BeanParamsValues(token, false));
            }
        }

        // 添加参数
        if (params != null && !params.isEmpty()) {
            // Works on a key-sorted copy, so the form fields and the signature text follow the
            // same order.
            Map<String, BeanParamsValues> params = sortMapByKey(this.params);
            NLog.d("info", "|--------【传参】");
            StringBuilder sb = new StringBuilder();
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, BeanParamsValues> entry : params.entrySet()) {
                String key = entry.getKey();
                String values = entry.getValue().getValues();
                builder.add(key, values);

                if (entry.getValue().isNeedSign()) {
                    // Pairs are joined with no separator, so signed a=1 and b=2 give a=1b=2; appId
                    // and SecretKey are then appended before hashing.
                    sb.append(key).append("=").append(values);
                }
                // token 不输出到日志
                NLog.d("info", "|        " + key + "=" + ("ass_token".equals(key) ? "***" : values));
            }

            // 签名
            if (isNeedSign) {
                String signSource = sb.toString() + appId + SecretKey;
                String md5StrValue = HttpUtils.getStringMD5toUpperCase(signSource);
                // sig is added after the sorted fields and is not part of the signed text.
                builder.add("sig", md5StrValue);
                NLog.d("info", "|        sig=" + md5StrValue);
                NLog.d("info", "|        签名前：" + sb.toString());
            }

            NLog.d("info", "|        ");
            return builder.build();
        }
        return new FormBody.Builder().build();
    }

    /**
     * 获得 postjson 请求
     */
    RequestBody getParamsPostJson() {
        // A null map is replaced and an empty one gets os=Android, so sortMapByKey never returns
        // null below.
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.isEmpty()) {
            params.put("os", new BeanParamsValues("Android", false));
        }

        Map<String, BeanParamsValues> sortedParams = sortMapByKey(params);

        // 添加参数
        StringBuilder sb = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, BeanParamsValues> entry : sortedParams.entrySet()) {
            String key = entry.getKey();
            String values = entry.getValue().getValues();
            // Every value is put as a string, so numbers from addParams(String, int) arrive as
            // JSON strings.
            jsonObject.put(key, values);
            if (entry.getValue().isNeedSign()) {
                sb.append(key).append("=").append(values);
            }
        }

        // 签名
        if (isNeedSign) {
            String signSource = sb.toString() + appId + SecretKey;
            String md5StrValue = HttpUtils.getStringMD5toUpperCase(signSource);
            // Same signing as getParamsPost, with sig placed in the JSON object beside the
            // parameters.
            jsonObject.put("sig", md5StrValue);
        }


        final String content = jsonObject.toJSONString();

        NLog.d("info", "|--------【传参】");
        NLog.d("info", "|        " + content);
        NLog.d("info", "|        ");
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    }

    RequestBody getNewRequestBody(){
        // Callers must handle a null body when addJsonParam was never given an object.
        if ( mJSONObject == null ) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // 添加参数
        Set<Map.Entry<String, Object>> entrySet = mJSONObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            // Values are serialized with JSON.toJSONString, so a string is signed with its quotes.
            // Every entry is signed, in the object's own iteration order rather than by sorted
            // key.
            String values = JSON.toJSONString(entry.getValue());
            if (isNeedSign) {
                sb.append(key).append("=").append(values);
            }
        }
        // 签名
        if (isNeedSign) {
            String signSource = sb.toString() + appId + SecretKey;
            String md5StrValue = HttpUtils.getStringMD5toUpperCase(signSource);
            // sig is written into the object passed to addJsonParam itself.
            mJSONObject.put("sig", md5StrValue);
        }
        final String content = mJSONObject.toJSONString();
        NLog.d("info", "|--------【传参】");
        NLog.d("info", "|        " + content);
        NLog.d("info", "|        ");
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    }
    /**
     * 解析 URL 参数
     *
     * @param url URL
     * @return Map
     */
    public static Map<String, String> getURLParams(String url) {
        Map<String, String> mapRequest = new HashMap<>();

        // Keys are lower-cased and values are left undecoded, so page.html?Id=5&flag gives id=5
        // and flag="". A segment like k=a=b keeps only a, and empty segments from && are skipped.
        String strUrlParam = TruncateUrlPage(url);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");

        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);
            } else {
                if (!TextUtils.equals(arrSplitEqual[0], "")) {
                    //只有参数没有值，值为空
                    mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * Returns the text between the first and second ?. It returns null when there is no query
     * part, when a trailing ? has nothing after it, or when the trimmed URL is shorter than two
     * characters; a null url throws from trim.
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

}
