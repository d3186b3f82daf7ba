// Part of the stand-in for the app's vendor servers: family B, /lrjkapp, answers {code:200,msg,body}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Store.i;
import static backend.Store.json;
import static backend.Store.s;

final class LrjkApi {
    private final Store st;

    LrjkApi(Store st) {
        this.st = st;
    }

    Object handle(BackendServer.Req r, String path) {
        if (path.equals("/user/getToken")) {
            String id = r.str("userId");
            return id == null || id.isEmpty() ? fail(400, "userId不能为空") : ok(st.issueToken(id));
        }
        String uid = st.tokenUser(r.header("Authorization"));
        if (uid == null) {
            return fail(401, "token无效，请重新获取");
        }
        JsonObject b = r.body();
        int km = r.num("subject", 1);
        int type = r.num("type", 0);
        switch (path) {
            case "/classify/queryTypeCount": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : banks(km, r.str("cityNo"))) {
                    List<JsonObject> qs = st.questionsOf(c);
                    out.add(json("classifyId", s(c, "id"), "questionCount", qs.size(), "judgeCount", count(qs, 0),
                            "singleCount", count(qs, 1), "multiCount", count(qs, 2)));
                }
                return ok(out);
            }
            case "/classify/queryClassify": {
                List<JsonObject> banks = banks(km, r.str("cityNo"));
                List<String> ids = new ArrayList<>();
                for (JsonObject c : banks) {
                    ids.add(s(c, "id"));
                }
                return ok(json("allQuestionNum", st.questionsOf(ids).size(),
                        "locQuestionNum", banks.size() > 1 ? st.questionsOf(banks.get(1)).size() : 0,
                        "classifyIds", ids, "classifyNo", banks.isEmpty() ? 0 : i(banks.get(0), "cId")));
            }
            case "/mock/cityMock": {
                List<String> ids = new ArrayList<>();
                for (JsonObject c : banks(km, r.str("cityNo"))) {
                    ids.add(s(c, "id"));
                }
                List<JsonObject> paper = st.questionsOf(ids);
                Collections.shuffle(paper);
                return ok(records(st, paper.subList(0, Math.min(paper.size(), km == 4 ? 50 : 100))));
            }
            case "/customQuestion/queryCategory": {
                List<JsonObject> kinds = r.num("type", 1) == 1 ? st.classifies(km, "chapter") : st.classifies(km, "must");
                if (r.num("type", 1) == 1) {
                    kinds.addAll(st.classifies(km, "date"));
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : kinds) {
                    out.add(json("classifyId", s(c, "id"), "categoryName", s(c, "title"),
                            "total", st.questionsOf(c).size(), "content", "", "txType", 0));
                }
                return ok(out);
            }
            case "/classifyQuestion/queryQuestion":
            case "/classify/queryQuestions": {
                List<JsonObject> qs = new ArrayList<>();
                for (JsonObject q : st.questionsOf(strings(b.get("classifyIds")))) {
                    if (type < 0 || type > 2 || i(q, "type") == type) {
                        qs.add(q);
                    }
                }
                return ok(records(st, qs, r.num("pageNum", 1), r.num("pageSize", 10000)));
            }
            case "/classifyQuestion/queryQuestionIdsWithNewRuleFlag": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : st.questionsOf(strings(b.get("classifyIds")))) {
                    JsonObject rec = st.record(q);
                    out.add(json("id", s(rec, "id"), "questionId", i(q, "id"), "jkbdId", s(rec, "jkbdId"),
                            "newRuleFlag", s(q, "rule")));
                }
                return ok(out);
            }
            case "/errorCollect/saveQuestion":
                save(uid, b);
                return ok(null);
            case "/errorCollect/saveQuestions":
                if (r.json != null && r.json.isJsonArray()) {
                    for (JsonElement e : r.json.getAsJsonArray()) {
                        save(uid, e.getAsJsonObject());
                    }
                }
                return ok(null);
            case "/errorCollect/queryCount":
                return ok(st.bookQuestions("B", type, uid, km).size());
            case "/errorCollect/queryList": {
                List<JsonObject> out = new ArrayList<>();
                for (int t = 0; t < 2; t++) {
                    for (JsonObject q : st.bookQuestions("B", t, uid, km)) {
                        out.add(json("type", t, "questionId", i(q, "id"), "questionId2", s(st.record(q), "id")));
                    }
                }
                return ok(out);
            }
            case "/errorCollect/queryQuestion":
                return ok(records(st, st.bookQuestions("B", type, uid, km)));
            case "/errorCollect/removeQuestion":
                if (b.has("questionId")) {
                    st.book("B", type, uid).remove(i(b, "questionId"));
                } else {
                    st.book("B", type, uid).clear();
                }
                return ok(null);
            case "/modelTestRecord/uploadRecord": {
                JsonObject rec = b.deepCopy();
                if (s(rec, "id").isEmpty()) {
                    rec.addProperty("id", "MT" + System.nanoTime());
                }
                if (s(rec, "createTime").isEmpty()) {
                    rec.addProperty("createTime", Store.now());
                }
                rec.addProperty("userId", uid);
                st.exams("B", uid).add(rec);
                return ok(null);
            }
            case "/modelTestRecord/queryRecord": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : st.exams("B", uid)) {
                    if (i(e, "subject") == km) {
                        out.add(0, e);
                    }
                }
                return ok(out);
            }
            default:
                return null;
        }
    }

    static JsonObject ok(Object body) {
        return json("code", 200, "msg", "success", "body", body);
    }

    static JsonObject fail(int code, String msg) {
        return json("code", code, "msg", msg);
    }

    /** The national bank of a subject, then the bank of the city if it has one; 扣满12分 (5) practises subject 1. */
    private List<JsonObject> banks(int subject, String cityNo) {
        int km = subject == 5 ? 1 : subject;
        List<JsonObject> out = st.classifies(km, "bank");
        JsonObject city = st.cityBank(km, cityNo);
        if (city != null) {
            out.add(city);
        }
        return out;
    }

    /** A favourite (type 1) or a wrong answer (type 0), by question id or lrjk id. */
    private void save(String uid, JsonObject item) {
        JsonObject q = st.findQuestion(s(item, "questionId"));
        q = q != null ? q : st.findQuestion(s(item, "questionId2"));
        if (q != null) {
            st.book("B", i(item, "type"), uid).add(i(q, "id"));
        }
    }

    private static int count(List<JsonObject> qs, int type) {
        int n = 0;
        for (JsonObject q : qs) {
            n += i(q, "type") == type ? 1 : 0;
        }
        return n;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static List<JsonObject> records(Store st, List<JsonObject> qs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) {
            out.add(st.record(q));
        }
        return out;
    }

    /** The BankRespLrjk body: {records, total, current, size}. */
    static JsonObject records(Store st, List<JsonObject> qs, int pageNum, int pageSize) {
        return json("records", records(st, Store.page(qs, pageNum, pageSize)), "total", qs.size(),
                "current", pageNum, "size", pageSize);
    }
}
