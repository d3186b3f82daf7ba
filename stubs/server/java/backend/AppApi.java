// Part of the stand-in for the app's vendor servers: family A, /axjk-app, answers {code:1000,msg,data}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.json;
import static backend.Store.list;
import static backend.Store.s;

/**
 * Holds no request state of its own: every case reads and changes the shared Store, so users,
 * tokens, books and orders made here are seen by later requests. Three question lists are answered
 * in LrjkApi's envelope instead of this one.
 */
final class AppApi {
    private static final String ALI_APP_ID = "2021000000000000";
    private static final String WX_APP_ID = "wx00000000stand1n";
    private static final String WX_MCH_ID = "1900000000";
    private static final String WX_KEY = "stand-in-merchant-key";
    private final Store st;

    AppApi(Store st) {
        this.st = st;
    }

    /**
     * Returns the reply for one path, or null when the path is none of these cases, and leaves it
     * to the caller to decide what null means. Token, user, body, course and phone are read once
     * before the switch, so every case sees the same values. A bearer token that is present but
     * unknown gives 401 on every path, including the login ones. A missing header only leaves
     * tokenUser null.
     */
    Object handle(BackendServer.Req r, String path) {
        String auth = r.header("Authorization");
        // substring(7) drops the "Bearer " prefix, and a header with any other scheme counts as no
        // token.
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        String tokenUser = bearer.isEmpty() ? null : st.tokenUser(bearer);
        if (!bearer.isEmpty() && tokenUser == null) {
            return fail(401, "登录已过期，请重新登录");
        }
        // An explicit userId parameter wins over the token's user.
        String uid = r.str("userId") != null ? r.str("userId") : tokenUser;
        JsonObject u = st.user(uid);
        JsonObject b = r.body();
        // km is the course number, default 1. It narrows the books, exam records, videos, lives
        // and the classify tree.
        int km = r.num("course", 1);
        String phone = r.str("phone");
        switch (path) {
            case "/user/v1/sendVerifyMsg":
                // A null from sendSms is taken as a malformed phone (1001). Any other result
                // answers success with no data.
                return st.sendSms(phone) == null ? fail(1001, "手机号格式不正确") : ok(null);
            case "/user/v1/loginByVerifyCode":
                // login can still answer 2002 instead of a token when the phone has no user and
                // WeChat sign-up is switched on.
                return st.checkSms(phone, r.str("verifyCode")) ? login(phone) : fail(1002, "验证码错误或已过期");
            case "/user/v1/loginByAliyunAuth": {
                // The store turns the one-tap token into a phone number. Null sends the client
                // back to code login (1003).
                String carrierPhone = st.carrierPhone(r.str("aliyunAuthToken"));
                return carrierPhone == null ? fail(1003, "一键登录失败，请使用验证码登录") : login(carrierPhone);
            }
            case "/user/v1/loginByNewUser": {
                // Finds or creates the user of this phone, then copies the WeChat fields sent with
                // the request onto it. The reply carries only accessToken.
                JsonObject nu = st.userByPhone(phone) != null ? st.userByPhone(phone) : st.newUser(phone);
                wechat(nu, r, "appOpenid");
                return ok(json("accessToken", st.issueToken(s(nu, "userId"))));
            }
            case "/user/v1/getToken":
                // A fresh token is issued for uid, which may come from the userId parameter rather
                // than from a token.
                return u == null ? fail(1004, "用户不存在") : ok(json("accessToken", st.issueToken(uid)));
            case "/user/v1/weChatLogin":
                return weChatLogin(r.str("unionId"));
            case "/user/v1/weChatLoginByVerifyCode":
                // Only checks the code and answers true. No user is created and no token is issued
                // here.
                return st.checkSms(phone, r.str("verifyCode")) ? ok(true) : fail(1002, "验证码错误或已过期");
            case "/user/v1/weChatLogon": {
                // weChatLogon does nothing until takeVerified reports the phone, and otherwise
                // answers 1002.
                if (!st.takeVerified(phone)) {
                    return fail(1002, "请先验证手机号");
                }
                JsonObject nu = st.userByPhone(phone) != null ? st.userByPhone(phone) : st.newUser(phone);
                // A parent is set only when the user has none yet and parentUserId names an
                // existing user. A later request therefore cannot move a user to another parent.
                if (s(nu, "parentUserId").isEmpty() && st.user(r.str("parentUserId")) != null) {
                    nu.addProperty("parentUserId", r.str("parentUserId"));
                }
                wechat(nu, r, "appOpenid");
                // This reply names the token "token" and adds userId, unlike the login replies,
                // which send only accessToken.
                return ok(json("token", st.issueToken(s(nu, "userId")), "userId", s(nu, "userId")));
            }
            case "/user/v1/updatePhoneByWeChat":
            // Both paths require an existing user, and the phone may not belong to anyone else.
            // Only bindNewPhone also checks an SMS code. other != u is an identity test, so it
            // relies on both lookups giving the same object for one user.
            case "/user/v1/bindNewPhone": {
                JsonObject other = st.userByPhone(phone);
                if (u == null) {
                    return fail(1004, "用户不存在");
                } else if (path.endsWith("bindNewPhone") && !st.checkSms(phone, r.str("verifyCode"))) {
                    return fail(1002, "验证码错误或已过期");
                } else if (other != null && other != u) {
                    return fail(1005, "该手机号已绑定其他账号");
                }
                u.addProperty("phone", phone);
                // bindNewPhone answers with no data. updatePhoneByWeChat issues a new token for
                // uid.
                return path.endsWith("bindNewPhone") ? ok(null) : ok(json("token", st.issueToken(uid), "userId", uid));
            }
            case "/user/v1/getUserInfo":
                return u == null ? fail(1004, "用户不存在") : ok(u);
            case "/user/v1/cancellation":
                if (u == null) {
                    return fail(1004, "用户不存在");
                }
                // Only reached when u exists, and writeOff is given the id, not the object.
                st.writeOff(uid);
                return ok(null);
            case "/user/v1/queryStudent":
                return ok(students(uid, r));
            case "/recruit/v1/getObtainPosterList":
                return ok(list(st.content, "posters"));
            case "/recruit/v1/getObtainMaterial":
                // getAsJsonObject gives null when pageInfo is absent, and pageDto then puts every
                // row on one page.
                return ok(pageDto(list(st.content, "materials"), b.getAsJsonObject("pageInfo")));
            case "/profit/v1/queryCoachIncome":
                return u == null ? fail(1004, "用户不存在") : ok(income(uid));
            case "/profit/v1/queryIncomeDetails": {
                List<JsonObject> rows = new ArrayList<>();
                // Incomes belong to condition's userId, or to the caller by default. Each is
                // turned into a row by incomeRow and prepended, so the page lists them in reverse
                // of the store's order.
                for (JsonObject inc : st.incomes(condition(b, uid))) {
                    rows.add(0, st.incomeRow(inc));
                }
                return ok(pageDto(rows, b.getAsJsonObject("pageInfo")));
            }
            case "/user/v1/launchCashOut": {
                // withdraw gives an error message, or null on success. payAmount defaults to 0 and
                // payType to 2. On success the reply carries the remaining cash and the count of
                // the user's cash records.
                String err = st.withdraw(uid, r.num("payAmount", 0), r.num("payType", 2));
                return err != null ? fail(1006, err)
                        : ok(json("remainCash", st.cash(uid), "reflectCount", st.cashRecords(uid).size()));
            }
            case "/user/v1/getPutCash": {
                // The list is copied before it is reversed, so the store's own list keeps its
                // order while the reply runs last-first.
                List<JsonObject> rows = new ArrayList<>(st.cashRecords(condition(b, uid)));
                Collections.reverse(rows);
                return ok(pageDto(rows, b.getAsJsonObject("pageInfo")));
            }
            case "/aliPay/v1/queryAliPayInfo":
                return ok(st.aliAccount(uid));
            case "/aliPay/v1/bindAliPayAccount":
                return bindAli(uid, r.str("aliPayAuthCode"));
            case "/aliPay/v1/aliAuth":
                return ok(aliAuthInfo(uid));
            case "/errorQuestion/v1/addErrorQuestion":
                // Ids arrive as strings, are resolved by findQuestion, and are stored as the
                // question's integer id. Unknown ids are skipped. Book "A" 0 is the error book and
                // 1 the collect book, as getErrorCollectCount shows.
                for (JsonElement id : array(b, "questionIdList")) {
                    JsonObject q = st.findQuestion(id.getAsString());
                    if (q != null) {
                        st.book("A", 0, uid).add(i(q, "id"));
                    }
                }
                return ok(null);
            case "/errorQuestion/v1/removeErrorQuestion":
                // removeType "1" empties the error book of every question of the current course.
                // Any other value removes only the listed ids.
                if ("1".equals(r.str("removeType"))) {
                    for (JsonObject q : st.bookQuestions("A", 0, uid, km)) {
                        st.book("A", 0, uid).remove(i(q, "id"));
                    }
                } else {
                    for (JsonElement id : array(b, "questionIdList")) {
                        JsonObject q = st.findQuestion(id.getAsString());
                        st.book("A", 0, uid).remove(q == null ? -1 : i(q, "id"));
                    }
                }
                return ok(null);
            case "/errorQuestion/v1/getErrorCollectCount":
                return ok(json("errorSize", st.bookQuestions("A", 0, uid, km).size(),
                        "collectSize", st.bookQuestions("A", 1, uid, km).size()));
            case "/collectQuestion/v1/queryCollectQuestion":
                // Both books come back in the lrjk envelope, narrowed to the current course.
                return lrjkRecords(st.bookQuestions("A", 1, uid, km));
            case "/errorQuestion/v1/getErrorQuestion":
                return lrjkRecords(st.bookQuestions("A", 0, uid, km));
            case "/classify/v1/queryClassify":
                return ok(tree(km, r.str("regionCode"), r.str("classifyType")));
            case "/question/v1/queryQuestionByClassify":
                return lrjkRecords(st.questionsOf(classifyIds(b, km, r)));
            case "/examRecord/v1/queryExamRecord": {
                List<JsonObject> rows = new ArrayList<>();
                // Only records of the current course are kept, prepended so the last one added
                // comes first.
                for (JsonObject e : st.exams("A", uid)) {
                    if (i(e, "course") == km) {
                        rows.add(0, e);
                    }
                }
                return ok(json("examResult", rows));
            }
            case "/examRecord/v1/insertExamRecord":
                for (JsonElement e : array(b, "examResult")) {
                    // Each record is deep-copied so that the stamps below never touch the request
                    // body. examTime, course and carType (default 1) are set by the server and
                    // overwrite any values the client sent.
                    JsonObject rec = e.getAsJsonObject().deepCopy();
                    rec.addProperty("examTime", Store.now());
                    rec.addProperty("course", km);
                    rec.addProperty("carType", r.num("carType", 1));
                    st.exams("A", uid).add(rec);
                }
                return ok(null);
            case "/errorCorrection/v1/saveErrorCorrection":
                // Appended to the store's "correction" log. sort and type default to 0.
                st.log("correction").add(json("userId", uid, "questionId", r.str("questionId"), "sort", r.num("sort", 0),
                        "type", r.num("type", 0), "content", r.str("content"), "createTime", Store.now()));
                return ok(null);
            case "/region/v1/queryAllCityInfo":
                return ok(list(st.content, "cities"));
            case "/live/v1/queryLiveList":
                // Lives are filtered twice on string values: first by course km, then by carType
                // (default 1).
                return ok(Store.filter(Store.filter(list(st.content, "lives"), "course", String.valueOf(km)),
                        "carType", String.valueOf(r.num("carType", 1))));
            case "/commodity/v1/queryCommodity":
                return ok(commodities(st));
            case "/aliPay/v1/aliPay":
            case "/weChat/v1/weChatPay": {
                // The path picks the channel, 2 for Alipay and 1 for WeChat, and passes it to
                // createOrder. A null order is answered as an unknown commodity (1008).
                // commodityId defaults to 0.
                boolean ali = path.startsWith("/aliPay");
                JsonObject order = st.createOrder(uid, r.str("toUser"), r.num("commodityId", 0), ali ? 2 : 1);
                return order == null ? fail(1008, "商品不存在") : ok(ali ? aliOrder(order) : wxOrder(order));
            }
            case "/vipRecord/v1/queryVipRecord": {
                List<JsonObject> rows = new ArrayList<>();
                // One row per video VIP type with its onDate value, in the map's iteration order.
                for (Map.Entry<Integer, String> e : st.videoVip(uid).entrySet()) {
                    rows.add(json("vipType", e.getKey(), "onDate", e.getValue()));
                }
                return ok(rows);
            }
            case "/article/v1/queryArticleList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : list(st.content, "articles")) {
                    // Only id, title, cover and views are copied from each article.
                    rows.add(json("id", s(a, "id"), "title", s(a, "title"), "cover", s(a, "cover"), "views", i(a, "views")));
                }
                return ok(rows);
            }
            case "/subjectVideo/v1/queryVideo": {
                // type 1 selects course videos and any other value selects skill videos. Both are
                // then narrowed to the current course by the numeric course field.
                String kind = r.num("type", 1) == 1 ? "course" : "skill";
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : Store.filter(list(st.content, "videos"), "kind", kind)) {
                    if (i(v, "course") == km) {
                        rows.add(json("id", i(v, "id"), "title", s(v, "title"), "url", s(v, "url"),
                                "cover", s(v, "cover"), "duration", s(v, "duration")));
                    }
                }
                return ok(rows);
            }
            case "/appVersion/v1/queryLatestInfo":
            case "/appVersion/v2/queryLatestInfo": {
                // The stored version is deep-copied, so adding tipFlag never changes what later
                // callers get. tipFlag is "Y" only when the client sent appVersion and versionNo
                // is newer. For example, 2.10.0 against a client's 2.9.5 gives "Y".
                JsonObject v = st.version().deepCopy();
                String mine = r.str("appVersion");
                v.addProperty("tipFlag", mine != null && newer(s(v, "versionNo"), mine) ? "Y" : "N");
                return ok(v);
            }
            default:
                return null;
        }
    }

    /**
     * Code 1000 is the only success code. fail never carries data.
     */
    static JsonObject ok(Object data) {
        return json("code", 1000, "msg", "success", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return json("code", code, "msg", msg);
    }

    /** The three lists the app reads with the /lrjkapp envelope. */
    private JsonObject lrjkRecords(List<JsonObject> questions) {
        // All questions go out as a single page: page 1, with the page size equal to the count.
        return LrjkApi.ok(LrjkApi.records(st, questions, 1, questions.size()));
    }

    static List<JsonObject> commodities(Store st) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : list(st.content, "commodities")) {
            // The stored commodity is deep-copied so onDate is never written into the content
            // list. day <= 0 reads as permanent. Any other value gives what Store.extend returns
            // for an empty start and that many days.
            JsonObject row = c.deepCopy();
            row.addProperty("onDate", i(c, "day") <= 0 ? "永久有效" : Store.extend("", i(c, "day")));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject login(String phone) {
        JsonObject u = st.userByPhone(phone);
        // When wechatSignUp is set, an unknown phone is refused with 2002 and the phone as data,
        // and no user is created. Otherwise a user is created on the spot.
        if (u == null && st.wechatSignUp) {
            return json("code", 2002, "msg", "请使用微信完成注册", "data", phone);
        }
        u = u != null ? u : st.newUser(phone);
        return ok(json("accessToken", st.issueToken(s(u, "userId"))));
    }

    /**
     * type tells the client the state. 1 means no user has this unionId, and the reply echoes it.
     * 2 means the user has a phone, and a token is included. 3 means the user has no phone, and no
     * token is sent.
     */
    private JsonObject weChatLogin(String unionId) {
        JsonObject u = st.userByUnionId(unionId);
        if (u == null) {
            return ok(json("type", 1, "unionId", unionId));
        }
        String id = s(u, "userId");
        boolean hasPhone = !s(u, "phone").isEmpty();
        // The user field is appOpenId, while the reply key is appOpenid, the same key wechat()
        // reads from the request.
        JsonObject data = json("type", hasPhone ? 2 : 3, "userId", id, "appOpenid", s(u, "appOpenId"),
                "nickName", s(u, "nickName"), "headImgUrl", s(u, "headImgUrl"), "unionId", unionId,
                "parentUserId", s(u, "parentUserId"), "phone", s(u, "phone"));
        if (hasPhone) {
            data.addProperty("token", st.issueToken(id));
        }
        return ok(data);
    }

    /**
     * Copies each request key (left) onto the user under its stored name (right). A missing or
     * empty value leaves the existing field as it was, so a partial request never blanks a
     * profile. openIdKey lets the caller name the request key for the open id.
     */
    private static void wechat(JsonObject u, BackendServer.Req r, String openIdKey) {
        String[][] fields = {{"unionId", "unionId"}, {openIdKey, "appOpenId"}, {"nickName", "nickName"},
                {"headImgUrl", "headImgUrl"}, {"sex", "sex"}};
        for (String[] f : fields) {
            String v = r.str(f[0]);
            if (v != null && !v.isEmpty()) {
                u.addProperty(f[1], v);
            }
        }
    }

    /**
     * Keeps the coach's children whose isAgent is 0, filtered by paid state (hasTrade 1 on the
     * custom row) and by a substring of phone or nickname. type 3, the default, keeps everyone, 1
     * keeps only paid and any other value only unpaid. Without a phone parameter the search is "",
     * which every string contains. Paging uses the pageNum and pageSize parameters (defaults 1 and
     * 10), not the body's pageInfo.
     */
    private JsonObject students(String coachId, BackendServer.Req r) {
        String search = r.str("phone") == null ? "" : r.str("phone");
        int type = r.num("type", 3);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : st.children(coachId)) {
            JsonObject c = st.custom(child);
            boolean paid = i(c, "hasTrade") == 1;
            if (i(child, "isAgent") == 0 && (type == 3 || (type == 1) == paid)
                    && (s(c, "phone").contains(search) || s(c, "nickName").contains(search))) {
                rows.add(c);
            }
        }
        return pageDto(rows, json("pageNum", r.num("pageNum", 1), "pageSize", r.num("pageSize", 10)));
    }

    /**
     * total sums shareMoney over all the user's incomes. month sums only those whose createTime
     * starts with the first seven characters of Store.now(), so both must share one format.
     * balance comes from st.cash, not from these sums.
     */
    private JsonObject income(String uid) {
        double month = 0;
        double total = 0;
        String thisMonth = Store.now().substring(0, 7);
        for (JsonObject inc : st.incomes(uid)) {
            total += d(inc, "shareMoney");
            month += s(inc, "createTime").startsWith(thisMonth) ? d(inc, "shareMoney") : 0;
        }
        return json("monthMoney", Store.money(month), "cumulative", Store.money(total), "balance", st.cash(uid));
    }

    private static String condition(JsonObject b, String uid) {
        JsonElement c = b.get("condition");
        // Uses body.condition.userId when condition is an object that has it, and otherwise the
        // caller's uid.
        return c != null && c.isJsonObject() && c.getAsJsonObject().has("userId") ? s(c.getAsJsonObject(), "userId") : uid;
    }

    private static JsonArray array(JsonObject b, String key) {
        JsonElement e = b.get(key);
        // A missing or non-array value gives an empty array, so the callers' loops simply do
        // nothing.
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** {records, total, current, size, pages}; no pageInfo gives everything on one page. */
    static JsonObject pageDto(List<JsonObject> rows, JsonObject pageInfo) {
        // num is at least 1. With no pageInfo, or a pageSize of 0 or less, size becomes the row
        // count, and never less than 1, so the division below never divides by zero. For example,
        // 23 rows with pageSize 10 give pages (23+9)/10 = 3, while 0 rows with no pageInfo give
        // size 1 and pages 0.
        int num = pageInfo == null ? 1 : Math.max(1, i(pageInfo, "pageNum"));
        int size = pageInfo == null || i(pageInfo, "pageSize") <= 0 ? Math.max(1, rows.size()) : i(pageInfo, "pageSize");
        return json("records", Store.page(rows, num, size), "total", rows.size(), "current", num, "size", size,
                "pages", (rows.size() + size - 1) / size);
    }

    /** The classify tree: "technique" is flat (技巧练题 and the city's 地方题), others one header with children. */
    private List<JsonObject> tree(int km, String region, String type) {
        List<JsonObject> out = new ArrayList<>();
        // For technique, sort is each node's index in out, and the city bank is added last only
        // when the region has one.
        if ("technique".equals(type)) {
            for (JsonObject c : st.classifies(km, "technique")) {
                out.add(node(c, s(c, "title"), type, out.size(), new ArrayList<>()));
            }
            JsonObject city = st.cityBank(km, region);
            if (city != null) {
                out.add(node(city, "地方题", type, out.size(), new ArrayList<>()));
            }
            return out;
        }
        // simple builds the must classifies under the 速成练习 header. Any other type builds the
        // chapters, plus the city bank, under 按知识点分类.
        boolean simple = "simple".equals(type);
        List<JsonObject> children = new ArrayList<>();
        int total = 0;
        for (JsonObject c : st.classifies(km, simple ? "must" : "chapter")) {
            children.add(node(c, s(c, "title"), type, children.size(), new ArrayList<>()));
            // total counts the chapter or must classifies only. It later overwrites the bank count
            // that node() gave the header, so the city bank is left out of it.
            total += st.questionsOf(c).size();
        }
        List<JsonObject> banks = st.classifies(km, "bank");
        // With no bank classify an empty object is used, so the header and group nodes read empty
        // fields and zero questions from it.
        JsonObject bank = banks.isEmpty() ? new JsonObject() : banks.get(0);
        JsonObject city = st.cityBank(km, region);
        if (!simple && city != null) {
            children.add(node(city, s(city, "title"), type, children.size(), new ArrayList<>()));
        }
        JsonObject head = node(bank, simple ? "速成练习" : "按知识点分类", type, 0, children);
        head.addProperty("questionTotal", total);
        out.add(head);
        if (!simple) {
            // the same groups, in the same order, as the lrjk category screen: by type, by date
            List<JsonObject> types = new ArrayList<>();
            // The index t is both the question type compared below and the sort of the group node.
            String[] names = {"判断题", "单选题", "多选题"};
            for (int t = 0; t < 3; t++) {
                int n = 0;
                for (JsonObject q : st.questionsOf(bank)) {
                    n += i(q, "type") == t ? 1 : 0;
                }
                // Judge (0) and single-choice (1) groups are always listed. Multiple-choice (2)
                // appears only when the bank has at least one such question.
                if (t < 2 || n > 0) {
                    // Each type group carries the bank's own id, so its questionTotal is the whole
                    // bank's count, not that type's count.
                    types.add(node(bank, names[t], type, t, new ArrayList<>()));
                }
            }
            out.add(node(bank, "按题型分类", type, 1, types));
            List<JsonObject> dates = new ArrayList<>();
            for (JsonObject c : st.classifies(km, "date")) {
                dates.add(node(c, s(c, "title"), type, dates.size(), new ArrayList<>()));
            }
            out.add(node(bank, "按日期分类", type, 2, dates));
        }
        return out;
    }

    private JsonObject node(JsonObject c, String title, String type, int sort, List<JsonObject> children) {
        // The short name comes from the city whose regionCode matches the classify's region. Every
        // node gets parentClassifyId 0 and the question count of c, whatever title it shows.
        JsonObject city = Store.find(list(st.content, "cities"), "regionCode", s(c, "region"));
        return json("classifyTitle", title, "classifyType", type, "parentClassifyId", 0, "classifySort", sort,
                "classifyId", s(c, "id"), "regionCode", s(c, "region"), "regionShortName", s(city, "regionShortName"),
                "questionTotal", st.questionsOf(c).size(), "childrenList", children);
    }

    /** The ids of classifyList, else every leaf of the tree of classifyType. */
    private List<String> classifyIds(JsonObject b, int km, BackendServer.Req r) {
        // An explicit classifyList wins. Otherwise the same tree the client sees is rebuilt and
        // flattened one level: a top node with no children gives its own id, and other top nodes
        // give their children's ids. Deeper levels are never reached.
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(b, "classifyList")) {
            ids.add(s(e.getAsJsonObject(), "classifyId"));
        }
        if (ids.isEmpty()) {
            for (JsonObject n : tree(km, r.str("regionCode"), r.str("classifyType"))) {
                JsonArray kids = n.getAsJsonArray("childrenList");
                if (kids.size() == 0) {
                    ids.add(s(n, "classifyId"));
                }
                for (JsonElement k : kids) {
                    ids.add(s(k.getAsJsonObject(), "classifyId"));
                }
            }
        }
        return ids;
    }

    private JsonObject bindAli(String uid, String authCode) {
        if (st.user(uid) == null || authCode == null || authCode.isEmpty()) {
            return fail(1007, "支付宝授权失败");
        }
        // The hash is cast to long before Math.abs, so even the lowest int hash turns positive. An
        // int is always below 10^12, so the modulo keeps it whole and %012d pads it. For example,
        // hash -123 gives "2088000000000123" and the nickname suffix "0123". The same authCode and
        // uid always give the same id.
        String aliId = "2088" + String.format("%012d", Math.abs((long) (authCode + uid).hashCode()) % 1000000000000L);
        JsonObject account = json("userId", uid, "aliAvatar", "", "aliId", aliId,
                "aliNickname", "支付宝用户" + aliId.substring(aliId.length() - 4), "createTime", Store.now());
        // Replaces any account bound earlier for this user.
        st.aliUsers.put(uid, account);
        return ok(account);
    }

    private String aliAuthInfo(String uid) {
        // Keys are inserted in ascending order and signed() joins them in map order, so a new key
        // must go in its sorted place. target_id adds the current millis, so every call signs a
        // different string.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("apiname", "com.alipay.account.auth");
        p.put("app_id", ALI_APP_ID);
        p.put("app_name", "mc");
        p.put("auth_type", "AUTHACCOUNT");
        p.put("biz_type", "openservice");
        p.put("method", "alipay.open.auth.sdk.code.get");
        p.put("pid", "2088000000000000");
        p.put("product_id", "APP_FAST_LOGIN");
        p.put("scope", "kuaijie");
        p.put("sign_type", "RSA2");
        p.put("target_id", uid + "-" + System.currentTimeMillis());
        return signed(p);
    }

    /** An app-pay order string as Alipay's server SDK signs it. */
    private String aliOrder(JsonObject order) {
        JsonObject c = st.commodity(i(order, "commodityId"));
        // As in aliAuthInfo, keys are inserted in ascending order for signed().
        Map<String, String> p = new LinkedHashMap<>();
        p.put("app_id", ALI_APP_ID);
        // total_amount always has two decimals, so money 9.9 gives "9.90". subject is the
        // commodity's name.
        p.put("biz_content", Store.GSON.toJson(json("out_trade_no", s(order, "orderId"),
                "total_amount", String.format("%.2f", d(order, "money")), "subject", s(c, "name"),
                "product_code", "QUICK_MSECURITY_PAY")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", st.base + "aliPay/notify");
        p.put("sign_type", "RSA2");
        p.put("timestamp", Store.now());
        p.put("version", "1.0");
        return signed(p);
    }

    /**
     * Builds the same key=value&… string twice: raw, to be hashed, and URL-encoded, to be
     * returned. sign is the Base64 of the SHA-256 digest of the raw string, URL-encoded again and
     * appended last.
     */
    private static String signed(Map<String, String> p) {
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", plain.toString()));
        return encoded + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
    }

    /** The fields WeChat's SDK PayReq needs, signed as WeChat Pay signs them. */
    private JsonObject wxOrder(JsonObject order) {
        // TreeMap keeps the keys sorted, so the string to sign reads
        // "appid=…&noncestr=…&…&timestamp=…&" before "key=" and the merchant key are appended.
        // noncestr is the hex of a random double's bits. prepayid drops the first two characters
        // of orderId, so orderId must have at least two. timestamp is in seconds.
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APP_ID);
        p.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", WX_MCH_ID);
        p.put("prepayid", "wx" + s(order, "orderId").substring(2));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        StringBuilder sign = new StringBuilder();
        // %02X on a negative byte adds 256 before formatting, so every byte gives exactly two
        // upper-case digits: -1 gives "FF" and 10 gives "0A".
        for (byte x : digest("MD5", plain + "key=" + WX_KEY)) {
            sign.append(String.format("%02X", x));
        }
        // The prepay id is also written onto the order object that createOrder returned.
        order.addProperty("prepayId", p.get("prepayid"));
        // The reply uses the SDK's camel-case names (appId, partnerId, nonceStr, timeStamp), while
        // the signed string uses the lower-case keys above.
        return json("appId", WX_APP_ID, "partnerId", WX_MCH_ID, "prepayId", p.get("prepayid"),
                "packageValue", "Sign=WXPay", "nonceStr", p.get("noncestr"), "timeStamp", p.get("timestamp"),
                "sign", sign.toString());
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            // Every Java platform must provide MD5 and SHA-256, so the catch is not expected to
            // run. If it does, the failure is rethrown unchecked.
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True if dotted version a is later than b. */
    private static boolean newer(String a, String b) {
        // Compares part by part as integers, and a missing or non-numeric part counts as 0. So
        // "2.10" is newer than "2.9", "1.2" equals "1.2.0" and "1.2.a", and equal versions give
        // false.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int p = n < x.length && x[n].matches("\\d+") ? Integer.parseInt(x[n]) : 0;
            int q = n < y.length && y[n].matches("\\d+") ? Integer.parseInt(y[n]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
