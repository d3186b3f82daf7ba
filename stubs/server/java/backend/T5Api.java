// Part of the stand-in for the app's vendor servers: family C, lrjkT5 signed forms, answers {errcode:0,msg,data}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.json;
import static backend.Store.list;
import static backend.Store.s;

final class T5Api {
    private final Store st;

    T5Api(Store st) {
        this.st = st;
    }

    Object handle(BackendServer.Req r, String path) {
        String token = r.header("token");
        String tokenUser = token == null || token.isEmpty() ? null : st.tokenUser(token);
        if (token != null && !token.isEmpty() && tokenUser == null) {
            return fail(300, "登录已过期，请重新登录");
        }
        String uid = first(r.str("userId"), r.header("userId"), tokenUser);
        JsonObject u = st.user(uid);
        JsonObject noUser = uid.startsWith("temp_") || uid.isEmpty() ? fail(1, "请先登录") : fail(400, "用户不存在");
        String phone = r.str("phone");
        int subject = r.num("subject", 0);
        switch (path) {
            case "app/sendVerifyMsg":
                return st.sendSms(phone) == null ? fail(1, "手机号格式不正确") : ok(null);
            case "user/bindPhone": {
                JsonObject other = st.userByPhone(phone);
                if (u == null) {
                    return noUser;
                } else if (!st.checkSms(phone, r.str("smscode"))) {
                    return fail(1, "验证码错误或已过期");
                } else if (other != null && other != u) {
                    return fail(2, "该手机号已被其他账号绑定");
                }
                u.addProperty("phone", phone);
                return userInfo(u, tokenUser);
            }
            case "app/bindWx": {
                JsonObject other = st.userByUnionId(r.str("unionId"));
                if (u == null) {
                    return noUser;
                } else if (other != null && other != u) {
                    return fail(2, "该微信已绑定其他账号");
                }
                set(u, "unionId", r.str("unionId"));
                set(u, "appOpenId", r.str("openId"));
                set(u, "nickName", r.str("nickName"));
                set(u, "headImgUrl", r.str("portraitUri"));
                return userInfo(u, tokenUser);
            }
            case "app/queryUserInfo":
                return u == null ? noUser : userInfo(u, tokenUser);
            case "app/modifyUser":
                if (u == null) {
                    return noUser;
                }
                set(u, "headImgUrl", r.str("PortraitUri"));
                set(u, "nickName", r.str("Nickname"));
                return ok(null);
            case "user/logoutAccount":
                if (u == null) {
                    return noUser;
                }
                st.writeOff(uid);
                return ok(null);
            case "app/changeCsPhone":
                if (u == null || phone == null || !phone.matches("1\\d{10}")) {
                    return u == null ? noUser : fail(1, "手机号格式不正确");
                }
                u.addProperty("cservicePhone", phone);
                return ok(null);
            case "user/createInviteCode":
                if (u == null) {
                    return noUser;
                } else if (i(u, "inviteCode") == 0) {
                    int max = 520000;
                    for (JsonObject o : st.users.values()) {
                        max = Math.max(max, i(o, "inviteCode"));
                    }
                    u.addProperty("inviteCode", max + 1);
                }
                return ok(i(u, "inviteCode"));
            case "user/bindInviteCode":
            case "app/bindParent": {
                boolean byCode = path.equals("user/bindInviteCode");
                JsonObject coach = Store.find(st.users.values(), byCode ? "inviteCode" : "phone",
                        byCode ? r.str("inviteCode") : phone);
                if (u == null) {
                    return noUser;
                } else if (coach == null || i(coach, "isAgent") != 1 || coach == u) {
                    return fail(2, byCode ? "邀请码不存在" : "该手机号不是教练");
                } else if (!s(u, "parentUserId").isEmpty()) {
                    return fail(4, "已绑定过教练");
                }
                u.addProperty("parentUserId", s(coach, "userId"));
                return ok(s(coach, "userId"));
            }
            case "user/querySub":
                return u == null ? noUser : ok(agents(uid, true).size());
            case "app/calculateAchievement": {
                if (u == null) {
                    return noUser;
                }
                List<JsonObject> coaches = agents(uid, true);
                List<JsonObject> students = agents(uid, false);
                return ok(json("allCoach", coaches.size(), "usefulCoach", paying(coaches),
                        "allStudent", students.size(), "usefulStudent", paying(students)));
            }
            case "device/upLoadDevice2": {
                JsonObject device = json("userId", uid, "updateTime", Store.now());
                for (String k : r.params.keySet()) {
                    device.addProperty(k, r.params.get(k));
                }
                st.log("device").remove(Store.find(st.log("device"), "userId", uid));
                st.log("device").add(device);
                return ok(null);
            }
            case "app/queryOssToken":
                // The keys here are built locally from System.nanoTime and Math.random instead of
                // being issued by Alibaba Cloud STS, so no OSS bucket will accept them. Only the
                // field names and the one-hour Expiration, given as a UTC-style timestamp, follow
                // the form of a real STS credential answer.
                return ok(json("AccessKeyId", "STS.standin" + Long.toHexString(System.nanoTime()),
                        "AccessKeySecret", Long.toHexString(Double.doubleToLongBits(Math.random())),
                        "SecurityToken", "standin-" + Long.toHexString(System.nanoTime()),
                        "Expiration", Store.date(System.currentTimeMillis() + 3600000, "yyyy-MM-dd'T'HH:mm:ss'Z'")));
            case "app/loadPerformance": {
                if (u == null) {
                    return noUser;
                }
                double today = 0;
                double month = 0;
                for (JsonObject inc : st.incomes(uid)) {
                    today += s(inc, "createTime").startsWith(Store.now().substring(0, 10)) ? d(inc, "shareMoney") : 0;
                    month += s(inc, "createTime").startsWith(Store.now().substring(0, 7)) ? d(inc, "shareMoney") : 0;
                }
                return ok(json("todayIncome", Store.money(today), "monthIncome", Store.money(month),
                        "totalIncome", d(u, "profit"), "sales", d(u, "sales"), "cash", d(u, "cash"),
                        "studentCount", agents(uid, false).size(), "orderCount", st.incomes(uid).size()));
            }
            case "app/profitRecord": {
                // 1 (and 0): my share of my own students' orders; 2: my sub-agents' shares of their students' orders
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject earner : r.num("profitType", 0) == 2 ? agents(uid, true) : List.of(json("userId", uid))) {
                    for (JsonObject inc : st.incomes(s(earner, "userId"))) {
                        rows.add(st.incomeRow(inc));
                    }
                }
                rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
                return page(rows, r, 15);
            }
            case "app/loadInferiorByPage": {
                List<JsonObject> rows = new ArrayList<>();
                String word = r.str("searchWord") == null ? "" : r.str("searchWord");
                for (JsonObject child : st.children(uid)) {
                    JsonObject c = st.custom(child);
                    if (matches(r, "isAgent", i(child, "isAgent")) && matches(r, "isVip", i(c, "isVip"))
                            && matches(r, "hasTrade", i(c, "hasTrade"))
                            && (s(c, "phone").contains(word) || s(c, "nickName").contains(word))) {
                        rows.add(c);
                    }
                }
                return page(rows, r, 15);
            }
            case "app/cash":
            case "app/cash2": {
                int type = path.equals("app/cash") ? 2 : r.num("type", 3) == 1 ? 1 : 3;
                String err = st.withdraw(uid, r.dec("money"), type);
                return err != null ? fail(2, err) : ok(json("cash", st.cash(uid)));
            }
            case "putCash/queryCash": {
                List<JsonObject> rows = new ArrayList<>(st.cashRecords(uid));
                Collections.reverse(rows);
                return page(rows, r, 15);
            }
            case "app/createXcxQrCode":
                if (u == null) {
                    return noUser;
                } else if (s(u, "qrcode").isEmpty()) {
                    u.addProperty("qrcode", "{base}qrcode/" + uid + ".png");
                    u.addProperty("xcxQrCode", "{base}qrcode/xcx-" + uid + ".png");
                }
                return ok(json("qrcode", s(u, "qrcode"), "xcxQrCode", s(u, "xcxQrCode")));
            case "base/createTempQrCodeInterface":
                return u == null ? noUser : ok("{base}qrcode/web-" + uid + ".png");
            case "app/applyProxy": {
                // autoKtAgent on: opened at once (status 1); off: left to a manual review (-1)
                boolean auto = "true".equals(st.param("autoKtAgent"));
                if (u == null) {
                    return noUser;
                } else if (auto) {
                    u.addProperty("isAgent", 1);
                }
                return ok(json("status", auto ? 1 : -1, "kfWeixin", st.param("KFAgentWx"), "kfPhone", st.param("KFPhone"),
                        "kfImage", ""));
            }
            case "promotionPoster/queryAllPoster": {
                List<JsonObject> rows = list(st.content, "posters");
                return ok(r.num("type", 0) > 0 ? Store.filter(rows, "type", r.str("type")) : rows);
            }
            case "recruitMaterial/pageData":
                return page(list(st.content, "materials"), r, 10);
            case "userPoster/queryUserPosters": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : list(st.content, "posters")) {
                    JsonObject saved = Store.find(Store.filter(st.log("userPoster"), "userId", uid), "posterId", s(p, "id"));
                    rows.add(json("posterId", s(p, "id"), "templateUrl", s(p, "templateUrl"),
                            "qrcodeUrl", "{base}qrcode/" + uid + ".png", "url", s(saved, "url")));
                }
                return ok(rows);
            }
            case "userPoster/savePoster": {
                List<JsonObject> saved = st.log("userPoster");
                saved.removeAll(Store.filter(Store.filter(saved, "userId", uid), "posterId", r.str("posterId")));
                saved.add(json("userId", uid, "posterId", r.str("posterId"), "url", r.str("url"), "createTime", Store.now()));
                return ok(null);
            }
            case "refundCard/queryCard":
                return ok(st.card(uid));
            case "refundCard/sendCard":
                if (u == null || i(u, "isVip") != 1) {
                    return u == null ? noUser : fail(2, "暂无可领取的卡片");
                } else if (st.card(uid) == null) {
                    st.cards.put(uid, json("id", 8000 + st.cards.size() + 1, "userId", uid, "name", s(u, "nickName")));
                }
                return ok(st.card(uid));
            case "refundInvite/queryData":
                return u == null ? noUser : ok(json("userId", uid, "state", st.refundState(uid)));
            case "refundInvite/updateState":
                if (u == null) {
                    return noUser;
                }
                st.refundState.put(uid, r.num("state", 0));
                return ok(null);
            case "refundRecord/queryDetail": {
                List<JsonObject> rows = Store.filter(st.refunds, "coachId", r.str("coachId"));
                return page(r.num("state", 0) > 0 ? Store.filter(rows, "state", r.str("state")) : rows, r, 15);
            }
            case "commodity/queryAllCommodity":
                return ok(AppApi.commodities(st));
            case "thirdParty/queryInfo":
                return ok(st.aliAccount(uid));
            case "video/queryVideos":
            case "customVideo/queryCustomVideo": {
                String kind = path.startsWith("custom") ? "promo" : r.num("type", 0) == 0 ? "course" : "skill";
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : Store.filter(list(st.content, "videos"), "kind", kind)) {
                    if (subject <= 0 || !kind.equals("course") || i(v, "course") == subject) {
                        rows.add(video(v, uid, rows.size()));
                    }
                }
                return page(rows, r, 100);
            }
            case "videoApply/customizeVideo":
                st.log("customVideo").add(json("userId", uid, "videoIds", r.str("videoIds"), "name", r.str("name"),
                        "phone", phone, "state", 0, "createTime", Store.now()));
                return ok(null);
            case "vipRecord/queryRecord": {
                List<JsonObject> rows = new ArrayList<>();
                // The app stores this date raw and counts only "yyyy-MM-dd" as valid.
                st.videoVip(uid).forEach((type, date) -> rows.add(json("vipType", type, "onDate", date.substring(0, 10))));
                return ok(rows);
            }
            case "liveRoom/getRoomList":
            case "liveRoom/getVideoList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject l : list(st.content, "lives")) {
                    if ((subject <= 0 || i(l, "course") == subject) && r.num("carType", i(l, "carType")) == i(l, "carType")) {
                        rows.add(json("id", i(l, "liveId"), "title", s(l, "liveTitle"), "coverImg", s(l, "coverImgUrl"),
                                "status", i(l, "status"), "liveType", i(l, "videoType"), "liveRtmpUrl", s(l, "videoUrl"),
                                "carType", i(l, "carType"), "subject", i(l, "course"),
                                "userIds", l.has("viewers") ? l.get("viewers") : new JsonArray()));
                    }
                }
                return ok(rows);
            }
            case "advertisement/queryUserAds":
                return ok(Store.GSON.toJson(st.hiddenAds.getOrDefault(uid, Collections.emptySet())));
            case "advertisement/removeAd":
                if (u == null || (i(u, "isVip") != 1 && i(u, "isAgent") != 1)) {
                    return u == null ? noUser : fail(2, "开通会员后可关闭广告");
                }
                st.hiddenAds.computeIfAbsent(uid, k -> new TreeSet<>()).add(r.num("location", 0));
                return ok(null);
            case "web/sendSubMsg":
                st.log("subMsg").add(json("templateId", r.str("templateId"), "openId", r.str("openId"), "time", Store.now()));
                return ok(null);
            case "app/redirectSocketMsg":
                st.log("socket").add(r.body());
                return ok(null);
            default:
                return learn(r, path, uid, subject);
        }
    }

    /** The old learning pager: classify lists, question pages, progress, books and exam records. */
    private Object learn(BackendServer.Req r, String path, String uid, int subject) {
        JsonObject c = st.classifyC(r.num("classifyId", r.num("classify", r.num("progressId", 0))));
        int type = r.num("type", -1);
        switch (path) {
            case "classify/initCls": {
                Set<String> types = new HashSet<>(Arrays.asList(String.valueOf(r.str("type")).split(",")));
                if (types.remove("51")) {
                    types.add("5");
                }
                boolean car = r.str("carType") == null || Arrays.asList(r.str("carType").split(",")).contains("1");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject k : st.classifies) {
                    if (car && k.has("cType") && types.contains(s(k, "cType")) && (subject <= 0 || i(k, "km") == subject)) {
                        rows.add(json("id", i(k, "cId"), "subject", i(k, "km"), "title", s(k, "title"),
                                "icon", "{base}img/classify/" + i(k, "cId") + ".png", "total", st.questionsOf(k).size(),
                                "sort", rows.size(), "carType", 1, "type", i(k, "cType")));
                    }
                }
                return ok(rows);
            }
            case "classifyQuestion/queryQuestionByClassify": {
                List<Integer> ids = new ArrayList<>();
                for (JsonObject q : st.questionsOf(c)) {
                    ids.add(i(q, "id"));
                }
                return ok(json("list", ids, "lastIndex", lastIndex(uid, c)));
            }
            case "classifyQuestion/pageQuestionByClassify": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject q : st.questionsOf(c)) {
                    rows.add(st.remote(q));
                }
                JsonObject res = page(rows, r, 30);
                res.add("data", json("lastIndex", "true".equals(r.str("loadProgress")) ? lastIndex(uid, c) : 0,
                        "list", res.get("data")));
                return res;
            }
            case "questionBank/queryQuestionById": {
                List<JsonObject> rows = new ArrayList<>();
                for (String id : String.valueOf(r.str("questionIds")).split(",")) {
                    JsonObject q = st.findQuestion(id);
                    if (q != null) {
                        rows.add(st.remote(q));
                    }
                }
                return ok(rows);
            }
            case "modeltestRecord/webModelTest": {
                List<JsonObject> banks = st.classifies(subject <= 0 ? 1 : subject, "bank");
                List<JsonObject> paper = st.questionsOf(banks.isEmpty() ? null : banks.get(0));
                Collections.shuffle(paper);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject q : paper) {
                    rows.add(st.remote(q));
                }
                return ok(rows);
            }
            case "userProgressing/saveLastQuestion2":
                st.progress(uid).put(r.str("progressId"), r.num("questionId", 0));
                return ok(null);
            case "userProgressing/clearProgress":
                st.progress(uid).remove(r.str("classify"));
                return ok(null);
            case "errorCollect/collectQuestion2":
                if (st.findQuestion(r.str("questionId")) != null) {
                    st.book("C", 1, uid).add(r.num("questionId", 0));
                }
                return ok(null);
            case "errorCollect/removeQuestion":
                st.book("C", type, uid).remove(r.num("id", 0));
                return ok(null);
            case "errorCollect/clearQuestion":
                st.book("C", type, uid).clear();
                return ok(null);
            case "errorCollect/saveErrorQuestion":
                for (JsonElement e : JsonParser.parseString(first(r.str("listJson"), "[]")).getAsJsonArray()) {
                    JsonObject q = st.findQuestion(s(e.getAsJsonObject(), "questionId"));
                    if (q != null) {
                        st.book("C", 0, uid).add(i(q, "id"));
                    }
                }
                return ok(null);
            case "errorCollect/queryAllQuestion": {
                List<JsonObject> rows = new ArrayList<>();
                for (int t = type < 0 ? 0 : type; t < 2 && (type < 0 || t == type); t++) {
                    for (JsonObject q : st.bookQuestions("C", t, uid, subject)) {
                        JsonObject chapter = null;
                        for (JsonObject k : st.classifies(i(q, "km"), "chapter")) {
                            chapter = st.questionsOf(k).contains(q) ? k : chapter;
                        }
                        rows.add(json("type", t, "questionId", i(q, "id"), "classifyJ", s(chapter, "title")));
                    }
                }
                return ok(rows);
            }
            case "modeltestRecord/submitRecord": {
                JsonObject rec = json("id", "MT" + System.nanoTime(), "userId", uid, "modeltestId", "0", "createTime", Store.now());
                for (String k : new String[]{"score", "costTime", "questionIds", "answerRight", "answerError",
                        "answerErrorIds", "subject", "carType"}) {
                    rec.addProperty(k, first(r.str(k), ""));
                }
                st.exams("C", uid).add(rec);
                return ok(null);
            }
            case "modeltestRecord/queryRecord": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject e : st.exams("C", uid)) {
                    if (subject <= 0 || i(e, "subject") == subject) {
                        rows.add(0, e);
                    }
                }
                return ok(rows);
            }
            default:
                return null;
        }
    }

    static JsonObject ok(Object data) {
        return json("errcode", 0, "msg", "success", "data", data);
    }

    static JsonObject fail(int errcode, String msg) {
        return json("errcode", errcode, "msg", msg);
    }

    /** A GetUserInfoResponse; a caller that sent no token gets one to send from now on. */
    private JsonObject userInfo(JsonObject u, String tokenUser) {
        JsonObject res = ok(u);
        res.add("extraData", json("register", 0));
        if (tokenUser == null) {
            res.addProperty("token", st.issueToken(s(u, "userId")));
        }
        return res;
    }

    /** One page of rows as data, with {pageNum, pageSize, totalCount, pageCount}. */
    private static JsonObject page(List<JsonObject> rows, BackendServer.Req r, int defaultSize) {
        int num = Math.max(1, r.num("pageNum", 1));
        int size = Math.max(1, r.num("pageSize", defaultSize));
        JsonObject res = ok(Store.page(rows, num, size));
        res.add("page", json("pageNum", num, "pageNumber", num, "pageSize", size, "totalCount", rows.size(),
                "pageCount", (rows.size() + size - 1) / size));
        return res;
    }

    private JsonObject video(JsonObject v, String uid, int sort) {
        JsonObject applied = null;
        for (JsonObject a : Store.filter(st.log("customVideo"), "userId", uid)) {
            applied = Arrays.asList(s(a, "videoIds").split(",")).contains(s(v, "id")) ? a : applied;
        }
        return json("videoId", i(v, "id"), "videoTitle", s(v, "title"), "videoUrl", s(v, "url"), "videoUrlOss", s(v, "url"),
                "customVideoUrl", applied == null ? "" : "{base}video/custom-" + uid + "-" + s(v, "id") + ".mp4",
                "videoCover", s(v, "cover"), "videoPrice", i(v, "price"), "freeTimes", "1", "sort", sort,
                "subject", i(v, "course"), "templateId", i(v, "templateId"));
    }

    private List<JsonObject> agents(String uid, boolean agents) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject child : st.children(uid)) {
            if ((i(child, "isAgent") == 1) == agents) {
                out.add(child);
            }
        }
        return out;
    }

    private int paying(List<JsonObject> users) {
        int n = 0;
        for (JsonObject child : users) {
            n += i(st.custom(child), "hasTrade");
        }
        return n;
    }

    private int lastIndex(String uid, JsonObject c) {
        Integer at = c == null ? null : st.progress(uid).get(s(c, "cId"));
        List<JsonObject> qs = st.questionsOf(c);
        for (int n = 0; at != null && n < qs.size(); n++) {
            if (i(qs.get(n), "id") == at) {
                return n;
            }
        }
        return 0;
    }

    /** A filter parameter counts only when it is 0 or 1. */
    private static boolean matches(BackendServer.Req r, String key, int value) {
        int want = r.num(key, -1);
        return want != 0 && want != 1 || want == value;
    }

    private static void set(JsonObject u, String key, String value) {
        if (value != null && !value.isEmpty()) {
            u.addProperty(key, value);
        }
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }
}
