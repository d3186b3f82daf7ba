/*
 * Static wrappers for the learning server's HTTP endpoints: saving progress, managing wrong and
 * collected questions, submitting and fetching mock-exam records, loading classify lists and
 * fetching question ids for a classify. Each request method builds an HttpParam from the class's
 * KEY and SECRET and POSTs it through the HttpRequestV2 singleton, which parses the reply into the
 * given response class. Most calls add the user id and read the current subject and car type from
 * LearnPreferences at call time, so results follow whatever the user has selected. Several
 * classify and question-count lookups first check ACache and store only successful, non-empty
 * results. City lookups replace a default classify id with a city-specific one before questions
 * are fetched. Any HttpException goes straight to the caller.
 */
package com.jx885.axjk.proxy.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.jx885.axjk.proxy.http.response.ExamRecordResponse;
import com.jx885.axjk.proxy.http.response.ExamResponse;
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse;
import com.jx885.axjk.proxy.http.response.QueryErrorCollectResponse;
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpParam;
import com.jx885.library.http.network.HttpRequestV2;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.http.response.DataIntArrayResponse;
import com.jx885.library.util.ACache;
import com.jx885.library.util.NLog;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumCityQuestion;
import com.jx885.module.learn.common.EnumClassifyId;

public class AxjkLearnAction extends BaseAction {

    /**
     * Both values are passed to every HttpParam built in this class.
     */
    private static final String KEY = "YOUR_APP_KEY";
    private static final String SECRET = "YOUR_APP_SECRET";

    /**
     * The question id goes out as a String here, while addCollectQuestion takes an int.
     */
    public static BaseJavaResponse saveProgress(int progressId, String questionId) throws HttpException {
        String url = getJavaURLLrjk("userProgressing/saveLastQuestion2");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("progressId", progressId);
        httpParam.addParams("questionId", questionId);
        return HttpRequestV2.getInstance().post(url, httpParam, BaseJavaResponse.class);
    }

    /**
     * 删除错题
     * @param id 收藏id
     * @param type  0收藏  1练习
     * @throws HttpException
     */
    public static BaseJavaResponse removeQuestion(int id, int type) throws HttpException {
        String url = getJavaURLLrjk("errorCollect/removeQuestion");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("id", id);
        httpParam.addParams("type", type);
        // The subject comes from the stored learn settings at the moment of the call, so the
        // removal applies under whichever subject is selected then.
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        return HttpRequestV2.getInstance().post(url, httpParam, BaseJavaResponse.class);
    }

    /**
     * 清除错题
     * @param type 类型 0为收藏 1为练习
     * @throws HttpException
     */
    public static BaseJavaResponse clearQuestion(int type) throws HttpException {
        String url = getJavaURLLrjk("errorCollect/clearQuestion");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("type", type);
        // This call is scoped by car type only; no subject is sent, unlike removeQuestion.
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        return HttpRequestV2.getInstance().post(url, httpParam, BaseJavaResponse.class);
    }

    /**
     * 收藏
     * @throws HttpException
     */
    public static BaseJavaResponse addCollectQuestion(int questionId) throws HttpException {
        String url = getJavaURLLrjk("errorCollect/collectQuestion2");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("questionId", questionId);
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        return HttpRequestV2.getInstance().post(url, httpParam, BaseJavaResponse.class);
    }

    /**
     * The whole array is sent as one listJson parameter, together with the car type but no
     * subject.
     */
    public static BaseJavaResponse saveErrorQuestion(JSONArray jsonArray) throws HttpException {
        String url = getJavaURLLrjk("errorCollect/saveErrorQuestion");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("listJson", jsonArray);
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        return HttpRequestV2.getInstance().post(url, httpParam, BaseJavaResponse.class);
    }

    public static QueryErrorCollectResponse queryQuestion(int type) throws HttpException {
        String url = getJavaURLLrjk("errorCollect/queryAllQuestion");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        // Only 0 and 1 are sent as a type filter; any other value, such as -1, leaves the type out
        // of the request.
        if (type == 0 || type == 1) {
            httpParam.addParams("type", type);
        }
        return HttpRequestV2.getInstance().post(url, httpParam, QueryErrorCollectResponse.class);
    }

    /**
     * Copies the record's score, time, question ids and right and wrong answers into the request,
     * and adds the current subject and car type from preferences instead of taking them from the
     * record.
     */
    public static BaseJavaResponse submitExamRecord(BeanExamRecord responseData) throws HttpException {
        String url = getJavaURLLrjk("modeltestRecord/submitRecord");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("score", responseData.getScore());
        httpParam.addParams("costTime", responseData.getCostTime());
        httpParam.addParams("questionIds", responseData.getQuestionIds());
        httpParam.addParams("answerRight", responseData.getAnswerRight());
        httpParam.addParams("answerError", responseData.getAnswerError());
        httpParam.addParams("answerErrorIds", responseData.getAnswerErrorIds());
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        return HttpRequestV2.getInstance().post(url, httpParam, BaseJavaResponse.class);
    }

    /**
     * Returns a plain int-array response from modelTest, while getModelTestQuestionId2 calls
     * webModelTest for one classify and parses an ExamResponse.
     */
    public static DataIntArrayResponse getModelTestQuestionId() throws HttpException {
        String url = getJavaURLLrjk("modeltestRecord/modelTest");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        return HttpRequestV2.getInstance().post(url, httpParam, DataIntArrayResponse.class);
    }

    /**
     * 模拟测试接口
     * @param classifyId
     * @throws HttpException
     */
    public static ExamResponse getModelTestQuestionId2(int classifyId) throws HttpException {
        String url = getJavaURLLrjk("modeltestRecord/webModelTest");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("classifyId", classifyId);
        httpParam.addParams("carType", LearnPreferences.getLearnCarTypeToApi());
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        return HttpRequestV2.getInstance().post(url, httpParam, ExamResponse.class);
    }

    /**
     * No addParamsUserId call here; the user id is the explicit argument, so records for a given
     * id can be fetched.
     */
    public static ExamRecordResponse getExamRecord(String userId, int subject) throws HttpException {
        String url = getJavaURLLrjk("modeltestRecord/queryRecord");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParams("userId", userId);
        // A subject of 0 or less sends no subject parameter.
        if (subject > 0) {
            httpParam.addParams("subject", subject);
        }
        return HttpRequestV2.getInstance().post(url, httpParam, ExamRecordResponse.class);
    }

    public static ExamRecordResponse getExamRecord() throws HttpException {
        // Uses the stored user id and current subject, so a stored subject of 0 or less queries
        // without a subject.
        return getExamRecord(DefaultPreferences.getUserIdString(), LearnPreferences.getLearnKMType());
    }

    /**
     * Shared classify loader. It looks in ACache first and only reaches the network on a cache
     * miss.
     */
    private static QueryClassifyResponse getClassify(int kmType, String type, String carType) throws HttpException {
        String url = getJavaURLLrjk("classify/initCls");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("type", type);
        httpParam.addParams("subject", kmType);
        httpParam.addParams("carType", carType);

        // The key joins the URL with the parameter values, so every distinct subject, type and car
        // type combination gets its own entry.
        String cacheKey = url + httpParam.getParamsValues();
        Object cacheResponse = ACache.getInstance().getAsObject(cacheKey);
        if (cacheResponse != null) {
            NLog.d("cache", "接口数据来自缓存：" + cacheKey);
            return (QueryClassifyResponse) cacheResponse;
        }
        QueryClassifyResponse response = HttpRequestV2.getInstance().post(url, httpParam, QueryClassifyResponse.class);
        // Only successful, non-empty lists are stored, with a lifetime argument of 600, so
        // failures and empty lists are fetched again on the next call.
        if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
            ACache.getInstance().put(cacheKey, response, 600);
        }

        return response;
    }

    private static QueryClassifyResponse getClassify(String type) throws HttpException {
        // The car type is turned into a String by concatenation to match the String parameter of
        // getClassify.
        return getClassify(LearnPreferences.getLearnKMType(), type, "" + LearnPreferences.getLearnCarTypeToApi());
    }

    public static QueryClassifyResponse getClassifyByKnowledgePoint() throws HttpException {
        // The type parameter is a comma-separated list: "1" for the Manfen subject, otherwise
        // "1,5", which adds type 5 (the type getClassifyByCity asks for).
        if (LearnPreferences.getLearnKMTypeIsManfen()) {
            return getClassify("1");
        } else {
            return getClassify("1,5");
        }
    }

    public static QueryClassifyResponse getClassifyByMustLearn() throws HttpException {
        return getClassify("2");
    }

    public static QueryClassifyResponse getClassifyByElectLearn() throws HttpException {
        return getClassify("3");
    }

    public static QueryClassifyResponse getClassifyByCity() throws HttpException {
        return getClassify("5");
    }

    private static final String aCacheQuestionKey = "QuestionAllSize";
    /**
     * Prefix for the question-count cache keys used by getAllCountryQuestion1 and
     * getAllCountryQuestion4; the classify id is appended.
     */
    private static final String aCacheQuestionKey2 = "QuestionAllSize22";

    /**
     * Fetches type-5 classifies for the car type with no subject, caching successful non-empty
     * results with a lifetime argument of 86400.
     */
    public static QueryClassifyResponse getClassifyByCityAll() throws HttpException {
        String url = getJavaURLLrjk("classify/initCls");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        // The car type sent is getLearnCarType() + 1, not getLearnCarTypeToApi(); a stored value
        // of 0 sends 1.
        httpParam.addParams("carType", (LearnPreferences.getLearnCarType() + 1));
        httpParam.addParams("type", 5);
        String cacheKey = url + httpParam.getParamsValues();
        Object cacheResponse = ACache.getInstance().getAsObject(cacheKey);
        if (cacheResponse != null) {
            NLog.d("cache", "接口数据来自缓存：" + cacheKey);
            return (QueryClassifyResponse) cacheResponse;
        }

        QueryClassifyResponse response = HttpRequestV2.getInstance().post(url, httpParam, QueryClassifyResponse.class);
        if (response.isSucc() && response.getData() != null && response.getData().size() > 0) {
            ACache.getInstance().put(cacheKey, response, 86400);
        }
        return response;
    }

    /**
     * Sends the same request as getClassifyByCityAll but skips the cache, so it always hits the
     * network and stores nothing.
     */
    public static QueryClassifyResponse getClassifyByCityAll2() throws HttpException {
        String url = getJavaURLLrjk("classify/initCls");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("carType", (LearnPreferences.getLearnCarType() + 1));
        httpParam.addParams("type", 5);

        return HttpRequestV2.getInstance().post(url, httpParam, QueryClassifyResponse.class);
    }

    public static QueryClassifyResponse getClassifyByKnowledgePointAndCity() throws HttpException {
        // Picks the subject and car-type list for a "1,5" classify query. For example, a bus under
        // a non-Manfen subject sends "1,2", a motor sends "4", and a car or any other type keeps
        // "1".
        EnumCarType carTypeEnum = LearnPreferences.getLearnCarTypeEnum();
        boolean isManfen = LearnPreferences.getLearnKMTypeIsManfen();
        // 上传的车型，可包含多个车型
        String carTypeStr = "1";
        int kmType;
        if (isManfen) {
            // 考场仿真
            kmType = 1;
        } else {
            kmType = LearnPreferences.getLearnKMType();
            if (carTypeEnum == EnumCarType.bus) {
                carTypeStr = "1,2";
            } else if (carTypeEnum == EnumCarType.truck) {
                carTypeStr = "1,3";
            } else if (carTypeEnum == EnumCarType.motor) {
                carTypeStr = "4";
            }
        }
        // Goes through getClassify, so this result shares its cache and its 600 lifetime.
        return getClassify(kmType, "1,5", carTypeStr);
    }

    /**
     * @param classifyId 分类id
     * @throws HttpException
     */
    public static QueryQuestionIdResponse queryQuestionByClassify(int classifyId) throws HttpException {
        // Sends the classify id exactly as given, with no city lookup.
        String url = getJavaURLLrjk("classifyQuestion/queryQuestionByClassify");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("classifyId", classifyId);

        return HttpRequestV2.getInstance().post(url, httpParam, QueryQuestionIdResponse.class);
    }

    /**
     * 根据当前选择的classifyId 以及 city获取真实的classifyId
     */
    public static QueryQuestionIdResponse queryQuestionByClassifyAndCity(int classifyId) throws HttpException {
        // For cars, a city-specific secondary classify id takes priority over the one passed in;
        // other car types send the given id unchanged.
        String url = getJavaURLLrjk("classifyQuestion/queryQuestionByClassify");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.car) {
            String city = LearnPreferences.getCityName();
            // The stored city name is first mapped through getLocalCity before the lookup by
            // subject and city.
            city = LearnPreferences.getLocalCity(city);
            //根据 城市和科目 去获取 二级分类的id
            String secondClassifyId = EnumCityQuestion.getEnumCityQuestionClassifyId(LearnPreferences.getLearnKMType(), city);
            if (TextUtils.isEmpty(secondClassifyId)) {//说明没有二级分类
                httpParam.addParams("classifyId", classifyId);
            } else {
                httpParam.addParams("classifyId", secondClassifyId);
            }

        } else {
            httpParam.addParams("classifyId", classifyId);
        }

        return HttpRequestV2.getInstance().post(url, httpParam, QueryQuestionIdResponse.class);
    }

    /**
     * Sends the classify id unchanged, the same request as queryQuestionByClassify.
     */
    public static QueryQuestionIdResponse queryQuestionByClassifyAndCityNew(int classifyId) throws HttpException {
        String url = getJavaURLLrjk("classifyQuestion/queryQuestionByClassify");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("classifyId", classifyId);

        return HttpRequestV2.getInstance().post(url, httpParam, QueryQuestionIdResponse.class);
    }


    /**
     * Counts the questions in the subject-1 classify for the current car type, caching the count
     * rather than the response.
     */
    public static int getAllCountryQuestion1() throws HttpException{
        EnumCarType enumCarType = LearnPreferences.getLearnCarTypeEnum();
        int kmType = 1;
        int classifyId = EnumClassifyId.getClassifyIdForCarAndSubject(enumCarType, kmType);
        String url = getJavaURLLrjk("classifyQuestion/queryQuestionByClassify");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("classifyId", classifyId);
        // The key is the prefix plus the classify id, e.g. an id of 12 gives
        // "QuestionAllSize2212", so each car type's id keeps its own count.
        String cacheKey = aCacheQuestionKey2 + classifyId;
        Object cacheResponse = ACache.getInstance().getAsObject(cacheKey);
        if (cacheResponse != null) {
            NLog.d("cache", "接口数据来自缓存：" + cacheKey);
            // The cached value is the Integer count stored below.
            return (Integer)cacheResponse;
        }

        QueryQuestionIdResponse response = HttpRequestV2.getInstance().post(url, httpParam, QueryQuestionIdResponse.class);
        // A failed request or an empty list returns 0 and caches nothing, so the next call
        // requests again.
        if (response.isSucc() && response.getData() != null && response.getData().getList().size() > 0) {
            ACache.getInstance().put(cacheKey, response.getData().getList().size(), 86400);
            return response.getData().getList().size();
        }
        return 0;
    }

    /**
     * Same as getAllCountryQuestion1 but for subject 4, and it also treats a cached count of 1 as
     * stale.
     */
    public static int getAllCountryQuestion4() throws HttpException{
        EnumCarType enumCarType = LearnPreferences.getLearnCarTypeEnum();
        int kmType = 4;
        int classifyId = EnumClassifyId.getClassifyIdForCarAndSubject(enumCarType, kmType);
        String url = getJavaURLLrjk("classifyQuestion/queryQuestionByClassify");

        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("classifyId", classifyId);
        String cacheKey = aCacheQuestionKey2 + classifyId;
        Object cacheResponse = ACache.getInstance().getAsObject(cacheKey);
        if (cacheResponse != null) {
            // When the cached count is 1, control falls through to the request, whose non-empty
            // result then overwrites the entry.
            int subTotal = (int) cacheResponse;
            // 缓存值为 1 时重新请求
            if (subTotal != 1) {
                NLog.d("cache", "接口数据来自缓存：" + cacheKey);
                return (int)cacheResponse;
            }
        }

        QueryQuestionIdResponse response = HttpRequestV2.getInstance().post(url, httpParam, QueryQuestionIdResponse.class);
        if (response.isSucc() && response.getData() != null && response.getData().getList().size() > 0) {
            ACache.getInstance().put(cacheKey, response.getData().getList().size(), 86400);
            return response.getData().getList().size();
        }
        return 0;
    }

    /**
     * 根据当前城市获取对应分类的题目id
     *
     * @throws HttpException
     */
    public static QueryQuestionIdResponse getLearnIdList() throws HttpException {
        // The default classify id comes from the current car type and subject; it may later be
        // replaced by a city-specific id.
        EnumCarType enumCarType = LearnPreferences.getLearnCarTypeEnum();

        int kmType = LearnPreferences.getLearnKMType();
        int classifyId = EnumClassifyId.getClassifyIdForCarAndSubject(enumCarType, kmType);

        //请求分类，然后根据当前城市获取对应的id
        String url = getJavaURLLrjk("classify/initCls");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        // Type 51 is requested with carType getLearnCarType() + 1, the same parameters
        // getClassifyId sends, so both methods use one cache entry.
        httpParam.addParams("carType", (LearnPreferences.getLearnCarType() + 1));
        httpParam.addParams("subject", kmType);
        httpParam.addParams("type", 51);

        String cacheKey = url + httpParam.getParamsValues();
        Object cacheResponse = ACache.getInstance().getAsObject(cacheKey);
        QueryClassifyResponse classifyResponse;
        if (cacheResponse != null) {
            NLog.d("cache", "接口数据来自缓存：" + cacheKey);
            classifyResponse = (QueryClassifyResponse) cacheResponse;
        } else {
            // Only successful, non-empty lists are cached; a cached response is reused without any
            // check on its age here.
            classifyResponse = HttpRequestV2.getInstance().post(url, httpParam, QueryClassifyResponse.class);
            if (classifyResponse.isSucc() && classifyResponse.getData() != null && classifyResponse.getData().size() > 0) {
                ACache.getInstance().put(cacheKey, classifyResponse, 86400);
            }
        }

        // The ALL_MAN_FEN id is queried as is. For any other default id, the classify list is searched
        // for a title containing the current city name, and the first match replaces the id. With
        // an empty list or no match, the default id is queried.
        if (classifyId != EnumClassifyId.ALL_MAN_FEN.getClassifyId()) {
            if (classifyResponse.isSucc() && classifyResponse.getData() != null) {
                if (classifyResponse.getData().size() > 0) {
                    String city = LearnPreferences.getCityName();
                    for (BeanLearnClassify classify : classifyResponse.getData()) {
                        //去包含城市的那项
                        if (classify.getTitle().contains(city)) {
                            //获取classifyId
                            classifyId = classify.getId();
                            break;
                        }
                    }
                }
            } else return null;//获取分类失败
        }

        // A fresh HttpParam is built so none of the classify query's parameters are carried into
        // the question request.
        url = getJavaURLLrjk("classifyQuestion/queryQuestionByClassify");
        httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("classifyId", classifyId);

        // Returns null when the classify request fails for a non-ALL_MAN_FEN id; otherwise it
        // returns the question response for the chosen id.
        return HttpRequestV2.getInstance().post(url, httpParam, QueryQuestionIdResponse.class);
    }

    /**
     * Resolves the classify id the same way getLearnIdList does, but returns the id instead of
     * fetching questions.
     */
    public static int getClassifyId() throws HttpException {
        int classifyId = EnumClassifyId.getClassifyIdForCarAndSubject(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
        //请求分类，然后根据当前城市获取对应的id
        String url = getJavaURLLrjk("classify/initCls");
        HttpParam httpParam = new HttpParam(KEY, SECRET);
        httpParam.addParamsUserId();
        httpParam.addParams("carType", (LearnPreferences.getLearnCarType() + 1));
        httpParam.addParams("subject", LearnPreferences.getLearnKMType());
        httpParam.addParams("type", 51);

        String cacheKey = url + httpParam.getParamsValues();
        ACache.getInstance().getAsObject(cacheKey);
        // The classify list is always requested over the network, and a successful non-empty
        // result refreshes the entry that getLearnIdList reads.
        QueryClassifyResponse classifyResponse = HttpRequestV2.getInstance().post(url, httpParam, QueryClassifyResponse.class);
        if (classifyResponse.isSucc() && classifyResponse.getData() != null && classifyResponse.getData().size() > 0) {
            ACache.getInstance().put(cacheKey, classifyResponse, 86400);
        }
        // ALL_MAN_FEN keeps its default id; other ids are replaced by the first classify whose
        // title contains the current city name.
        if (classifyId != EnumClassifyId.ALL_MAN_FEN.getClassifyId()) {
            if (classifyResponse.isSucc() && classifyResponse.getData() != null) {
                if (classifyResponse.getData().size() > 0) {
                    String city = LearnPreferences.getCityName();
                    for (BeanLearnClassify classify : classifyResponse.getData()) {
                        //去包含城市的那项
                        if (classify.getTitle().contains(city)) {
                            //获取classifyId
                            classifyId = classify.getId();
                            break;
                        }
                    }
                }
            } else return 0;//获取分类失败
        }

        // This is 0 when the classify request failed for a non-ALL_MAN_FEN id, otherwise the city
        // match or the default id.
        return classifyId;
    }
}
