// Part of the stand-in for the app's vendor servers: family D, statistics and dictionary, answers {errcode:0,msg,data}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static backend.Store.i;
import static backend.Store.json;
import static backend.Store.list;
import static backend.Store.s;

final class StatApi {
    private final Store st;

    StatApi(Store st) {
        this.st = st;
    }

    Object handle(BackendServer.Req r, String path) {
        String token = r.header("token");
        if (token != null && !token.isEmpty() && st.tokenUser(token) == null) {
            return T5Api.fail(300, "登录已过期，请重新登录");
        }
        String uid = T5Api.first(r.str("userId"), r.header("userId"));
        switch (path) {
            case "axjk-app/dataDict/queryData":
            case "statistics/dataDict/queryData": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : st.dict) {
                    String type = s(e.getAsJsonObject(), "type");
                    if (path.startsWith("axjk-app") ? !type.equals("poster") : type.equals(r.str("type"))) {
                        rows.add(type.equals("bankCount") ? bankCount(s(e.getAsJsonObject(), "key")) : e.getAsJsonObject());
                    }
                }
                return T5Api.ok(rows);
            }
            case "statistics/article/pageList": {
                List<String> types = Arrays.asList(T5Api.first(r.str("types"), "0,4").split(","));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : list(st.content, "articles")) {
                    if (types.contains(s(a, "type"))) {
                        JsonObject row = a.deepCopy();
                        row.addProperty("url", "{base}axjk/webProject/commonArticle?articleId=" + s(a, "id"));
                        rows.add(row);
                    }
                }
                int num = Math.max(1, r.num("pageNum", 1));
                int size = Math.max(1, r.num("pageSize", 10));
                JsonObject res = T5Api.ok(Store.page(rows, num, size));
                res.add("page", json("pageNum", num, "pageSize", size, "totalCount", rows.size()));
                return res;
            }
            case "statistics/redis/uploadInfo": {
                JsonObject b = r.body();
                List<JsonObject> table = st.log("upload:" + s(b, "tableName"));
                JsonElement data = b.get("data");
                JsonObject row = data != null && data.isJsonObject() ? data.getAsJsonObject() : json("data", data);
                JsonElement describe = b.get("describe");
                if (describe != null && describe.isJsonObject() && describe.getAsJsonObject().has("updateKey")) {
                    for (JsonElement key : describe.getAsJsonObject().getAsJsonArray("updateKey")) {
                        table.removeIf(old -> s(old, key.getAsString()).equals(s(row, key.getAsString())));
                    }
                }
                table.add(row);
                return T5Api.ok(null);
            }
            case "statistics/pushTaskUser/updateState":
                st.log("push").add(json("taskId", r.str("taskId"), "userId", uid, "clickTime", r.str("clickTime"),
                        "receiveTime", r.str("receiveTime")));
                return T5Api.ok(null);
            case "statistics/ali/aliCustomEncrypt": {
                String info = Base64.getUrlEncoder().encodeToString(
                        T5Api.first(r.str("cinfo"), "{}").getBytes(StandardCharsets.UTF_8));
                return T5Api.ok("{base}kf/chat?project=" + T5Api.first(r.str("project"), "axjk") + "&cinfo="
                        + URLEncoder.encode(info, StandardCharsets.UTF_8));
            }
            case "statistics/classifyQuestion/queryQuestionId":
            case "statistics/classifyQuestion/queryQuestionIdsWithNewRuleFlag": {
                JsonObject c = st.classifyC(r.num("classifyId", 0));
                List<Object> rows = new ArrayList<>();
                for (JsonObject q : st.questionsOf(c)) {
                    rows.add(path.endsWith("queryQuestionId") ? (Object) i(q, "id")
                            : json("questionId", i(q, "id"), "id", i(q, "id"), "newRuleFlag", s(q, "rule")));
                }
                return T5Api.ok(rows);
            }
            default:
                return null;
        }
    }

    /** A bankCount row ("km1Car", "km4Car") counts the national bank of its subject. */
    private JsonObject bankCount(String key) {
        List<JsonObject> banks = st.classifies(key.charAt(2) - '0', "bank");
        int n = banks.isEmpty() ? 0 : st.questionsOf(banks.get(0)).size();
        return json("type", "bankCount", "key", key, "value", String.valueOf(n));
    }
}
