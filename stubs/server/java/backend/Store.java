// Part of the stand-in for the app's vendor servers: the in-memory state, seeded from data/*.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, tokens, SMS codes, the question bank and everything the app writes. Seed text may hold
 * "{base}", which stands for the base URL of the request being answered.
 */
public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;
    static final long SMS_TTL = 5L * 60 * 1000;
    static final long LRJK_ID = 1700000000000L;
    static final double SHARE_RATE = 0.3;

    /** Base URL ("http://host:port/") of the request being answered. */
    String base = "http://127.0.0.1/";
    /** When true, a phone with no account answers 2002 at login and signs up through WeChat. */
    public boolean wechatSignUp;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    final List<JsonObject> classifies;
    final JsonObject content;
    final JsonArray dict;
    final List<JsonObject> orders;
    final List<JsonObject> incomes;
    final List<JsonObject> cash;
    final List<JsonObject> refunds;
    final Map<String, Map<Integer, String>> videoVip = new HashMap<>();
    final Map<String, Integer> refundState = new HashMap<>();
    final Map<String, JsonObject> cards = new HashMap<>();
    final Map<String, JsonObject> aliUsers = new HashMap<>();
    final Map<String, Set<Integer>> books = new HashMap<>();
    final Map<String, Set<Integer>> hiddenAds = new HashMap<>();
    final Map<String, Map<String, Integer>> progress = new HashMap<>();
    final Map<String, List<JsonObject>> exams = new HashMap<>();
    final Map<String, List<JsonObject>> logs = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, String> carrier = new HashMap<>();
    private final Set<String> issued = new HashSet<>();
    private final Set<String> revoked = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long seq;

    Store(Path dir) throws IOException {
        JsonObject u = read(dir.resolve("users.json")).getAsJsonObject();
        for (JsonObject o : list(u, "users")) {
            users.put(s(o, "userId"), o);
        }
        for (JsonObject o : list(u, "videoVip")) {
            videoVip(s(o, "userId")).put(i(o, "vipType"), s(o, "onDate"));
        }
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("refundState").entrySet()) {
            refundState.put(e.getKey(), e.getValue().getAsInt());
        }
        orders = list(u, "orders");
        incomes = list(u, "incomes");
        cash = list(u, "cash");
        refunds = list(u, "refunds");
        JsonObject bank = read(dir.resolve("bank.json")).getAsJsonObject();
        for (JsonObject q : list(bank, "questions")) {
            questions.put(i(q, "id"), q);
        }
        classifies = list(bank, "classifies");
        content = read(dir.resolve("content.json")).getAsJsonObject();
        dict = read(dir.resolve("dict.json")).getAsJsonArray();
    }

    // ---- accessors for tests ----

    public JsonObject user(String userId) {
        return users.get(userId);
    }

    public JsonObject userByPhone(String phone) {
        return find(users.values(), "phone", phone);
    }

    public double cash(String userId) {
        return d(users.get(userId), "cash");
    }

    /**
     * Question ids of a user's book, kept apart per family as the vendor's hosts keep them: "A"
     * (/axjk-app), "B" (/lrjkapp) or "C" (lrjkT5); type 0 = wrong answers, 1 = favourites.
     */
    public Set<Integer> book(String family, int type, String userId) {
        return books.computeIfAbsent(family + type + ":" + userId, k -> new LinkedHashSet<>());
    }

    /** Mock exam records per family: "A" {examScore, costTime, examTime, course}, "B"/"C" BeanExamRecord(Lrjk). */
    public List<JsonObject> exams(String family, String userId) {
        return exams.computeIfAbsent(family + ":" + userId, k -> new ArrayList<>());
    }

    public Map<String, Integer> progress(String userId) {
        return progress.computeIfAbsent(userId, k -> new HashMap<>());
    }

    public List<JsonObject> orders() {
        return orders;
    }

    public List<JsonObject> incomes(String agentId) {
        return filter(incomes, "userId", agentId);
    }

    public List<JsonObject> cashRecords(String userId) {
        return filter(cash, "userId", userId);
    }

    public JsonObject card(String userId) {
        return cards.get(userId);
    }

    public int refundState(String agentId) {
        return refundState.getOrDefault(agentId, 0);
    }

    public JsonObject aliAccount(String userId) {
        return aliUsers.get(userId);
    }

    public Map<Integer, String> videoVip(String userId) {
        return videoVip.computeIfAbsent(userId, k -> new HashMap<>());
    }

    /** What the app reported or uploaded, by kind ("correction", "device", "upload:AxjkShare", ...). */
    public List<JsonObject> log(String name) {
        return logs.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The likes a live room got through its chat socket. */
    public int likes(String liveId) {
        return i(find(list(content, "lives"), "liveId", liveId), "likes");
    }

    /** The latest release the version check compares against; tests may change it. */
    public JsonObject version() {
        return content.getAsJsonObject("version");
    }

    /** Sets a static parameter (dataDict type "static"). */
    public void setParam(String key, String value) {
        for (JsonElement e : dict) {
            JsonObject o = e.getAsJsonObject();
            if ("static".equals(s(o, "type")) && key.equals(s(o, "key"))) {
                o.addProperty("value", value);
                return;
            }
        }
        dict.add(json("type", "static", "key", key, "value", value));
    }

    String param(String key) {
        for (JsonElement e : dict) {
            if ("static".equals(s(e.getAsJsonObject(), "type")) && key.equals(s(e.getAsJsonObject(), "key"))) {
                return s(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    // ---- users, SMS, tokens ----

    /** isVip follows the stored end date: VIP until that day ends (a lifetime VIP's is 2099-12-31). */
    void refreshVip() {
        String today = LocalDate.now().toString();
        for (JsonObject u : users.values()) {
            u.addProperty("isVip", s(u, "onDate").compareTo(today) >= 0 ? 1 : 0);
        }
    }

    public JsonObject newUser(String phone) {
        long max = 2000000;
        for (String id : users.keySet()) {
            max = Math.max(max, Long.parseLong(id));
        }
        String id = String.valueOf(max + 1);
        String nick = phone == null || phone.length() < 4 ? "新学员" : "学员" + phone.substring(phone.length() - 4);
        JsonObject u = json("userId", id, "phone", phone == null ? "" : phone, "nickName", nick, "headImgUrl", "",
                "sex", 0, "unionId", "", "appOpenId", "", "isAgent", 0, "isVip", 0, "agentLevel", 0,
                "cservicePhone", "", "inviteCode", 0, "clientId", "", "showCoachQrcode", 0, "parentUserId", "",
                "createTime", now(), "onDate", "", "qrcode", "", "xcxQrCode", "", "profit", 0, "sales", 0, "cash", 0);
        users.put(id, u);
        return u;
    }

    JsonObject userByUnionId(String unionId) {
        return unionId == null || unionId.isEmpty() ? null : find(users.values(), "unionId", unionId);
    }

    /** Makes and logs a 6-digit code; null if the phone is not a mainland mobile number. */
    String sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis()), ""});
        // The code is only printed to standard output and handed back to the caller, and no text
        // message reaches the phone, unlike a real SMS service, which delivers it to the handset.
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    /** True once for a code that was sent to this phone in the last five minutes. */
    boolean checkSms(String phone, String code) {
        String[] s = sms.get(phone);
        if (s == null || !s[0].equals(code) || !s[2].isEmpty()
                || System.currentTimeMillis() - Long.parseLong(s[1]) > SMS_TTL) {
            return false;
        }
        s[2] = "used";
        verifiedPhones.add(phone);
        return true;
    }

    boolean takeVerified(String phone) {
        return verifiedPhones.remove(phone);
    }

    public String lastSmsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    /** A one-click login token as the carrier would hand it to the app for this phone. */
    public String carrierToken(String phone) {
        String token = "ali-" + Long.toHexString(random.nextLong());
        carrier.put(token, phone);
        return token;
    }

    String carrierPhone(String token) {
        return carrier.remove(token);
    }

    /** A JWT-shaped token whose payload is {exp, user} as the app decodes it. */
    public String issueToken(String userId) {
        refreshVip();
        JsonObject u = users.get(userId);
        JsonObject payload = new JsonObject();
        payload.addProperty("exp", (System.currentTimeMillis() + TOKEN_TTL) / 1000);
        payload.add("user", u != null ? resolve(u) : json("userId", userId));
        String token = Jwt.sign(payload);
        issued.add(token);
        return token;
    }

    /** The user id a token was issued to, or null if it is unknown, expired or revoked. */
    String tokenUser(String token) {
        JsonObject p = Jwt.payload(token);
        if (p == null || revoked.contains(token) || p.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
            return null;
        }
        return s(p.getAsJsonObject("user"), "userId");
    }

    /** Makes every token issued so far answer as expired. */
    public void expireTokens() {
        revoked.addAll(issued);
    }

    void writeOff(String userId) {
        JsonObject u = users.get(userId);
        if (u != null && !s(u, "phone").startsWith("del_")) {
            u.addProperty("phone", "del_" + s(u, "phone"));
        }
        for (String t : issued) {
            if (userId.equals(s(Jwt.payload(t).getAsJsonObject("user"), "userId"))) {
                revoked.add(t);
            }
        }
    }

    /** The IP-to-city lookup: the seeded city whose range holds the address, else no city. */
    JsonObject locate(String ip) {
        for (JsonObject range : ip.matches("[\\d.]+") ? list(content, "ipRanges") : new ArrayList<JsonObject>()) {
            if (ipNumber(s(range, "from")) <= ipNumber(ip) && ipNumber(ip) <= ipNumber(s(range, "to"))) {
                JsonObject city = find(list(content, "cities"), "regionCode", s(range, "regionCode"));
                return json("ip", ip, "city", s(city, "regionName"), "cityCode", s(city, "regionCode"), "addr", s(city, "regionName"));
            }
        }
        return json("ip", ip, "city", "", "cityCode", "", "addr", "");
    }

    private static long ipNumber(String ip) {
        long n = 0;
        for (String part : ip.split("\\.")) {
            n = n * 256 + Long.parseLong(part);
        }
        return n;
    }

    // ---- question bank ----

    JsonObject classify(String id) {
        return find(classifies, "id", id);
    }

    JsonObject classifyC(int cId) {
        return find(classifies, "cId", String.valueOf(cId));
    }

    List<JsonObject> classifies(int km, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : classifies) {
            if (i(c, "km") == km && kind.equals(s(c, "kind"))) {
                out.add(c);
            }
        }
        return out;
    }

    JsonObject cityBank(int km, String region) {
        for (JsonObject c : classifies(km, "city")) {
            if (s(c, "region").equals(region)) {
                return c;
            }
        }
        return null;
    }

    /** The questions of a classify; the national bank ("bank") holds every question of its subject without a city. */
    List<JsonObject> questionsOf(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        if (c != null && c.has("qs")) {
            for (JsonElement e : c.getAsJsonArray("qs")) {
                out.add(questions.get(e.getAsInt()));
            }
        } else if (c != null) {
            for (JsonObject q : questions.values()) {
                if (i(q, "km") == i(c, "km") && s(q, "city").isEmpty()) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    List<JsonObject> questionsOf(Collection<String> classifyIds) {
        Set<JsonObject> out = new LinkedHashSet<>();
        for (String id : classifyIds) {
            out.addAll(questionsOf(classify(id)));
        }
        return new ArrayList<>(out);
    }

    /** By lrjk id ("1700000001001") or by int id ("1001"). */
    JsonObject findQuestion(String anyId) {
        try {
            long v = Long.parseLong(anyId.trim());
            return questions.get((int) (v > LRJK_ID ? v - LRJK_ID : v));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** RecordsDTO of the /lrjkapp question lists. */
    JsonObject record(JsonObject q) {
        int id = i(q, "id");
        String img = s(q, "img").isEmpty() ? "" : "{base}img/question/" + s(q, "img");
        return json("id", String.valueOf(LRJK_ID + id), "jkbdId", String.valueOf(id), "question", s(q, "q"),
                "questionType", i(q, "type"), "option1", option(q, 0), "option2", option(q, 1),
                "option3", option(q, 2), "option4", option(q, 3), "answer", s(q, "a"),
                "questionKey", s(q, "key"), "skillText", s(q, "skill"),
                "skillImgUrl", "{base}img/skill/" + id + ".gif", "skillVoice", "{base}audio/skill/" + id + ".mp3",
                "officialExpl", s(q, "expl"), "audioUrl", "{base}audio/question/" + id + ".mp3",
                "qImageUrl", img, "qimageUrl", img, "newRuleFlag", s(q, "rule"));
    }

    /** BeanRemoteQuestion of the lrjkT5 pager: int id, answer as a bit mask (A1 B2 C4 D8). */
    JsonObject remote(JsonObject q) {
        int mask = 0;
        for (char c : s(q, "a").toCharArray()) {
            mask |= 1 << (c - 'A');
        }
        JsonObject r = record(q);
        return json("id", i(q, "id"), "subject", i(q, "km"), "questionType", i(q, "type"),
                "qimageUrl", s(r, "qImageUrl"), "title", s(q, "q"), "option1", option(q, 0),
                "option2", option(q, 1), "option3", option(q, 2), "option4", option(q, 3),
                "answer", String.valueOf(mask), "questionKey", s(q, "key"), "answerKey", s(q, "key"),
                "skillText", s(q, "skill"), "skillImgUrl", s(r, "skillImgUrl"), "officialExpl", s(q, "expl"),
                "audioUrl", s(r, "audioUrl"), "examPoint", s(q, "key"), "newRuleFlag", s(q, "rule"));
    }

    private static String option(JsonObject q, int n) {
        JsonArray o = q.getAsJsonArray("o");
        return n < o.size() ? o.get(n).getAsString() : "";
    }

    List<JsonObject> bookQuestions(String family, int type, String userId, int km) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : book(family, type, userId)) {
            JsonObject q = questions.get(id);
            if (q != null && (km <= 0 || i(q, "km") == km)) {
                out.add(q);
            }
        }
        return out;
    }

    // ---- money ----

    JsonObject commodity(int id) {
        return find(list(content, "commodities"), "id", String.valueOf(id));
    }

    /** An unpaid order, as the vendor creates it before handing the payment to the SDK. */
    JsonObject createOrder(String payer, String toUser, int commodityId, int payType) {
        JsonObject c = commodity(commodityId);
        if (c == null) {
            return null;
        }
        String orderId = "AX" + date(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%03d", ++seq);
        JsonObject order = json("orderId", orderId, "userId", payer,
                "toUser", toUser == null || toUser.isEmpty() ? payer : toUser, "commodityId", commodityId,
                "money", d(c, "money"), "payType", payType, "state", "unpaid", "createTime", now());
        orders.add(order);
        return order;
    }

    /**
     * What the vendor does on the payment notice: the order is paid, the buyer gets VIP (or the
     * video course), and the buyer's coach gets a share of the money.
     */
    public JsonObject pay(String orderId) {
        JsonObject order = find(orders, "orderId", orderId);
        if (order == null || "paid".equals(s(order, "state"))) {
            return order;
        }
        order.addProperty("state", "paid");
        order.addProperty("payTime", now());
        JsonObject c = commodity(i(order, "commodityId"));
        JsonObject buyer = users.get(s(order, "toUser"));
        if (buyer != null && c.has("vipType")) {
            Map<Integer, String> vip = videoVip(s(buyer, "userId"));
            vip.put(i(c, "vipType"), extend(vip.get(i(c, "vipType")), i(c, "day")) + " 23:59:59");
        } else if (buyer != null) {
            buyer.addProperty("isVip", 1);
            buyer.addProperty("onDate", extend(s(buyer, "onDate"), i(c, "day")));
        }
        JsonObject coach = buyer == null ? null : users.get(s(buyer, "parentUserId"));
        if (coach != null && i(coach, "isAgent") == 1) {
            double share = money(d(order, "money") * SHARE_RATE);
            incomes.add(json("profitShareId", "PS" + (incomes.size() + 1), "orderId", orderId,
                    "userId", s(coach, "userId"), "buyerId", s(buyer, "userId"), "createTime", now(),
                    "shareMoney", share, "profitType", 1));
            coach.addProperty("cash", money(d(coach, "cash") + share));
            coach.addProperty("profit", money(d(coach, "profit") + share));
            coach.addProperty("sales", money(d(coach, "sales") + d(order, "money")));
        }
        return order;
    }

    /** Takes the money off the balance and files a cash record; returns an error text or null. */
    String withdraw(String userId, double amount, int payType) {
        JsonObject u = users.get(userId);
        if (u == null) {
            return "用户不存在";
        } else if (amount < 1) {
            return "提现金额不能少于1元";
        } else if (amount > d(u, "cash")) {
            return "余额不足";
        }
        u.addProperty("cash", money(d(u, "cash") - amount));
        String title = payType == 2 ? "提现到微信" : payType == 3 ? "提现到支付宝" : "提现到银行卡";
        cash.add(json("userId", userId, "title", title, "createTime", now(), "putCashMoney", money(amount),
                "putCashState", "审核中", "reason", "", "payType", payType));
        return null;
    }

    List<JsonObject> children(String userId) {
        return filter(new ArrayList<>(users.values()), "parentUserId", userId);
    }

    /** BeanCustom: a student, or a sub-agent with the paid orders of his own students, as the coach's lists show it. */
    JsonObject custom(JsonObject u) {
        String id = s(u, "userId");
        Set<String> buyers = new HashSet<>();
        for (JsonObject c : i(u, "isAgent") == 1 ? children(id) : List.of(u)) {
            buyers.add(s(c, "userId"));
        }
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject o : orders) {
            if ("paid".equals(s(o, "state")) && buyers.contains(s(o, "toUser"))) {
                paid.add(o);
            }
        }
        Map<Integer, String> vip = videoVip(id);
        String latest = paid.isEmpty() ? "" : s(commodity(i(paid.get(paid.size() - 1), "commodityId")), "name");
        return json("userId", id, "deviceId", s(find(log("device"), "userId", id), "deviceId"),
                "createTime", s(u, "createTime"), "nickName", s(u, "nickName"), "headImgUrl", s(u, "headImgUrl"),
                "hasTrade", paid.isEmpty() ? 0 : 1, "phone", s(u, "phone"), "isVip", i(u, "isVip"),
                "onDate", s(u, "onDate").isEmpty() ? "" : s(u, "onDate") + " 23:59:59", "latestVip", latest,
                "orderCount", paid.size(),
                "k2VideoVip", vip.containsKey(2) ? 1 : 0, "k3VideoVip", vip.containsKey(3) ? 1 : 0);
    }

    /** BeanOrder: one income row of an agent; parentUser is the buyer's coach. */
    JsonObject incomeRow(JsonObject inc) {
        JsonObject buyer = users.get(s(inc, "buyerId"));
        JsonObject coach = users.get(s(buyer, "parentUserId"));
        JsonObject order = find(orders, "orderId", s(inc, "orderId"));
        JsonObject c = order == null ? null : commodity(i(order, "commodityId"));
        return json("orderId", s(inc, "orderId"), "profitShareId", s(inc, "profitShareId"),
                "userId", s(inc, "buyerId"), "createTime", s(inc, "createTime"),
                "shareMoney", s(inc, "shareMoney"), "profitType", s(inc, "profitType"),
                "beneficiaryUser", json("nickName", s(buyer, "nickName"), "headImgUrl", s(buyer, "headImgUrl"),
                        "parentUser", coach == null ? null : json("userId", s(coach, "userId"),
                                "nickName", s(coach, "nickName"), "headImgUrl", s(coach, "headImgUrl"), "phone", s(coach, "phone"))),
                "order", json("orderMoney", order == null ? s(inc, "shareMoney") : s(order, "money"),
                        "orderType", c == null ? "邀请奖励" : s(c, "orderType")));
    }

    // ---- helpers ----

    JsonElement resolve(JsonElement e) {
        return JsonParser.parseString(GSON.toJson(e).replace("{base}", base));
    }

    static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (root != null && root.has(key)) {
            for (JsonElement e : root.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject find(Collection<JsonObject> all, String key, String value) {
        for (JsonObject o : all) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> all, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (value != null && value.equals(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        return pageSize <= 0 || from >= all.size() ? new ArrayList<>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            o.add((String) kv[n], GSON.toJsonTree(kv[n + 1]));
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A VIP end date `days` after the later of today and the current end; 0 days = lifetime. */
    static String extend(String onDate, int days) {
        if (days <= 0) {
            return "2099-12-31";
        }
        LocalDate from = LocalDate.now();
        try {
            LocalDate current = LocalDate.parse(onDate.substring(0, 10));
            from = current.isAfter(from) ? current : from;
        } catch (RuntimeException ignored) {
            // no current end date
        }
        return from.plusDays(days).toString();
    }
}
