/*
 * Sends a learner's study data to the server: wrong answers, progress, exam records, and favourite
 * additions and removals. Every upload method first returns silently when no user id is stored.
 * All of them except addCollectQuestion also skip temporary users, and submitExamRecord saves the
 * last score locally before its temporary-user check. Most uploads go through AsyncTaskManager
 * with request id 1 and listeners that ignore both success and failure, so callers never learn the
 * outcome. sendLearnErrorNew uses HttpRequest.addError instead, and the lazily created singleton
 * holds no state.
 */
package com.jx885.axjk.proxy.controller;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.storage.BaseDefaultPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 学习Api
 *
 */
public class LearnApiController {

    private static LearnApiController sInstance;

    public static LearnApiController getInstance() {
        // Double-checked creation. The lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (LearnApiController.class) {
                if (sInstance == null) {
                    sInstance = new LearnApiController();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param errorMap key = questionId, value = choose
     */
    public void sendLearnError(final SparseArray<Integer> errorMap, Set<Integer> addErrorSet) {

        // Uploads wrong answers: one JSON entry per errorMap pair whose question id is not in
        // addErrorSet, all sent as one batch through saveErrorQuestion. For example, errorMap
        // {101→2, 205→1} with addErrorSet {205} sends only {questionId:101, choose:2,
        // subject:current type}.
        if (TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) return;

        if (DefaultPreferences.isTempUser()) {
            return;
        }

        // The subject is read once, so every entry in the batch carries the same current subject
        // type.
        int subject = LearnPreferences.getLearnKMType();
        final JSONArray list = new JSONArray();
        // keyAt and valueAt walk the SparseArray by index, which visits entries in ascending
        // question-id order.
        for (int i = 0, n = errorMap.size(); i < n; i++) {
            int questionId = errorMap.keyAt(i);
            int choose = errorMap.valueAt(i);
            if (!addErrorSet.contains(questionId)) {
                JSONObject json = createJson_sendLearnError(subject, questionId, choose);
                list.add(json);
            }
        }
        // If every id was filtered out, or errorMap was empty, no request is made.
        if (list.size() <= 0) {
            return;
        }

        // The listener ignores both outcomes, so a failed upload is neither retried nor reported.
        AsyncTaskManager.getInstance(BaseApp.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkLearnAction.saveErrorQuestion(list);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    /**
     * Uses the same filtering as sendLearnError but with string ids. Only the ids are sent,
     * through HttpRequest.addError, and the map's values are not used.
     */
    public void sendLearnErrorNew(HashMap<String, String> errorMap, Set<String> addErrorSet) {

        if (TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) return;

        if (DefaultPreferences.isTempUser()) {
            return;
        }

        List<String> list = new ArrayList<>();
        for (String questionId : errorMap.keySet()) {
            if (!addErrorSet.contains(questionId)) {
                list.add("" + questionId);
            }
        }
        if (list.size() <= 0) {
            return;
        }

        HttpRequest.getInstance().addError(list);
    }

    /**
     * Builds one batch entry holding questionId, choose and subject.
     */
    private JSONObject createJson_sendLearnError(int subject, int questionId, int choose) {
        JSONObject json = new JSONObject();
        try {
            json.put("questionId", questionId);
            json.put("choose", choose);
            json.put("subject", subject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sends classifyId and the questionIds string unchanged; the format of the string is left to
     * the caller.
     */
    public void sendLearnProgress(final int classifyId, final String questionIds) {

        if (TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) return;

        if (DefaultPreferences.isTempUser()) {
            return;
        }

        AsyncTaskManager.getInstance(BaseApp.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkLearnAction.saveProgress(classifyId, questionIds);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    public void submitExamRecord(final BeanExamRecord examRecord) {

        if (TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) return;

        // Stored before the temporary-user check, so temporary users still keep their last score
        // locally even though only other users upload the record.
        LearnPreferences.setLastExamScore(examRecord.getScore());

        if (DefaultPreferences.isTempUser()) {
            return;
        }

        AsyncTaskManager.getInstance(BaseApp.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkLearnAction.submitExamRecord(examRecord);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    /**
     * There is no temporary-user check here, so any user with a stored id uploads the favourite.
     */
    public void addCollectQuestion(final int questionId) {

        if (TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) return;

        AsyncTaskManager.getInstance(BaseApp.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkLearnAction.addCollectQuestion(questionId);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    /**
     * Type 0 marks the removal as a wrong-answer removal for removeQuestion.
     */
    public void removeErrorQuestion(int questionId) {
        removeQuestion(questionId, 0);
    }

    /**
     * Type 1 marks a favourite removal. The subject argument is not passed on.
     */
    public void removeCollectQuestion(int questionId, int subject) {
        removeQuestion(questionId, 1);
    }

    /**
     * @param type       0:取消错误 1:取消收藏
     */
    private void removeQuestion(final int questionId, final int type) {

        // Shared by both removal methods, so the user-id and temporary-user guards apply to each
        // of them.
        if (TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString())) return;

        if (DefaultPreferences.isTempUser()) {
            return;
        }

        AsyncTaskManager.getInstance(BaseApp.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkLearnAction.removeQuestion(questionId, type);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

}
