/*
 * Shows a two-column grid of practice categories, each row either a full-width header or a
 * tappable category with a question count, and opens the practice screen for the tapped category.
 * Loading runs as a chain. getClassifyIdList fetches the categories for the chosen TYPE, and in
 * knowledge-point mode getCityCount then appends local questions, one group per question kind and
 * a date group built by addXG41. The same success callback starts a second load used only to
 * resolve the tapped category: old accounts go through request(_GET_CLASSIFY), doInBackground and
 * onSuccess into axOldUserList, new accounts through getAxClassifyId into classifyEntityListAx.
 * Until that second load arrives, the click handler passes a chapter id of 0 and an empty legacy
 * id array.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.axjk.proxy.model.bodydto.BanksDto;
import com.jx885.axjk.proxy.model.bodydto.ClassifyEntity;
import com.jx885.axjk.proxy.model.bodydto.ClassifyListDto;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.ui.adapter.LearnClassifyAdapter;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.MmkvUtil;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LearnClassifyActivityNewFL extends BaseActivity {
    private LearnClassifyAdapter learnClassifyAdapter;
    /**
     * Request tag shared by request(), doInBackground and onSuccess so they recognise the legacy
     * category load; any other tag falls through to the BaseActivity implementations.
     */
    private final int _GET_CLASSIFY = 18;
    /**
     * Set in initView from the "type" extra. It picks the request type, the legacy classType and
     * which legacy action doInBackground runs.
     */
    private TYPE showType;
    /**
     * Rows backing the grid, in display order. An itemType of 0 marks a category cell; any other
     * value marks a full-width header.
     */
    private List<ClassifyEntity> classifyEntityList = new ArrayList<>();
    /**
     * Categories for new accounts, filled by getAxClassifyId and read only in the click handler to
     * find a legacy classify id by title.
     */
    private List<ClassifyEntity> classifyEntityListAx = new ArrayList<>();

    private String[] classifyIdAx = new String[]{};

    private RecyclerView rv_info;
    /**
     * Sum of question totals over the loaded rows, reset on each category load. Example: totals
     * 30, 50 and 20 give 100, and a later local group of 15 brings it to 115.
     */
    private int total = 0;
    /**
     * 1 in knowledge-point mode, otherwise 2. It chooses the request, the header text, and whether
     * getCityCount and the extra groups run.
     */
    int type = 2;
    /**
     * Holds the loaded row whose id equals the fixed id checked in getClassifyIdList, so addXG41
     * can show it again under its own header. It stays null when no row matches.
     */
    private ClassifyEntity en41;

    /**
     * Passes the mode as a serializable extra. FLAG_ACTIVITY_NEW_TASK lets callers start this
     * screen from a context that is not an Activity.
     */
    public static void start(Context context,TYPE type) {
        Intent intent = new Intent(context, LearnClassifyActivityNewFL.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn_classify_new_fl);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        // rv_info must be found before initAdapter, which sets its layout manager and adapter.
        rv_info = findViewById(R.id.rv_info);
        initAdapter();

        // getClassifyIdList reads showType, which initView sets; a null showType would make it
        // fall back to type 2.
        getClassifyIdList();
    }

    @Override
    public void initView() {
        super.initView();
        // Requires the extra that start puts. Without it showType is null and getTitle on the next
        // line throws.
        showType = (TYPE) getIntent().getSerializableExtra("type");
        setTitle(showType.getTitle());
    }

    private void initAdapter() {
        learnClassifyAdapter = new LearnClassifyAdapter(classifyEntityList);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv_info.setLayoutManager(manager);
        // Category cells take 1 of the 2 columns and headers take both. Example: a header at
        // position 0 fills the row, and categories at positions 1 and 2 share the next row.
        learnClassifyAdapter.setGridSpanSizeLookup((gridLayoutManager, viewType, position) ->
                classifyEntityList.get(position).getItemType() == 0 ? 1 : 2);
        rv_info.setAdapter(learnClassifyAdapter);

        learnClassifyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Log.e("classifyEntityList000", classifyEntityList.size() + "");
            // Only the tapped row's id is passed as the current classify id. Rows with no
            // questions stop at the alert below.
            String[] classifyIdT = {classifyEntityList.get(position).getClassifyId()};
            if (classifyEntityList.get(position).getTotal() <= 0) {
                UtilToast.showAlert("没有题目哟\n请咨询客服");
                return;
            }

            //开始判断题目类型来处理
            String[] classifyId1 = {};//旧账
            int txType;//处理题型
            int chapterId = 0;
            // Old accounts resolve a chapter id from axOldUserList, while new accounts resolve a
            // legacy classify id from classifyEntityListAx; both match on the displayed category
            // name.
            if (!AppHelper.isNewCreateUser()) {
                // axOldUserList is filled only by the _GET_CLASSIFY response. Until that arrives,
                // or if no title matches, chapterId stays 0.
                for (BeanLearnClassify classify : axOldUserList) {
                    if (classify.getTitle().equals(classifyEntityList.get(position).getCategoryName())) {
                        chapterId = classify.getId();
                        break;
                    }
                }
            } else {
                // For new users the entry in classifyEntityListAx is matched by title. Until that
                // list arrives, or if no title matches, classifyId1 stays empty.
                for (ClassifyEntity entityAx : classifyEntityListAx) {
                    if (entityAx.getItemType() == 0 && entityAx.getCategoryName() != null
                            && entityAx.getCategoryName().equals(classifyEntityList.get(position).getCategoryName())) {
                        classifyId1 = new String[]{entityAx.getClassifyId()};
                        break;
                    }
                }
            }

            // A txType of 0 means all kinds, sent as 3; any other value is shifted down by one.
            // Example: the judge, single and multi rows built in getCityCount carry 1, 2 and 3, so
            // they send 0, 1 and 2.
            if (classifyEntityList.get(position).getTxType() == 0) {
                //都显示
                txType = 3;
            } else {
                txType = classifyEntityList.get(position).getTxType() - 1;
            }
            // Old accounts pass the matched chapterId with the first flag true and an empty legacy
            // id array. New accounts pass chapter 0, the flag false and any matched legacy id.
            if (!AppHelper.isNewCreateUser()) {
                LearnActivityNew.startNormalByPage(mContext, classifyIdT, classifyId1, chapterId, true, false, txType);
            } else {
                LearnActivityNew.startNormalByPage(mContext, classifyIdT, classifyId1, 0, false, false, txType);
            }
        });
    }

    private void getClassifyIdList() {
        if (showType == TYPE.KnowledgePoint) {
            type = 1;
        } else {
            type = 2;
        }
        // On success the dialog is left open; it is dismissed by the follow-up load
        // (getAxClassifyId, or onSuccess and onFailure for _GET_CLASSIFY).
        PLDialogLoad.show(mContext, true);
        HttpRequest.getInstance().getClassifyIdListLrjk(type, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errorMsg) {
                PLDialogLoad.dismiss(mContext);
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onSuccess(String resJson) {
                // A null or empty result only shows a toast, but the follow-up load below still
                // runs.
                List<ClassifyEntity> datas = JsonUtils.fromJsonList(resJson, ClassifyEntity.class);
                if (datas != null && datas.size() > 0) {
                    //知识点类型
                    if (type == 1) {
                        // The header goes first, so position 0 is always a full-width row.
                        classifyEntityList.add(new ClassifyEntity(1, "按知识点分类"));
                    } else {
                        classifyEntityList.add(new ClassifyEntity(1, "速成练习"));
                    }

                    classifyEntityList.addAll(datas);
                    learnClassifyAdapter.setList(classifyEntityList);
                    total = 0;
                    for (ClassifyEntity entity : classifyEntityList) {
                        // The total of the matching row is still counted before the row is
                        // removed. With several matches, the last one wins.
                        if ("1509766479299293186".equals(entity.getClassifyId())) {
                            en41 = entity;
                        }
                        total += entity.getTotal();
                    }
                    // 该分类改由 addXG41 放到“按日期分类”下
                    classifyEntityList.remove(en41);

                    // Only knowledge-point mode gets the local, question-kind and date groups.
                    // getCityCount is asynchronous and appends them after this list is already
                    // shown.
                    if (type == 1) {
                        getCityCount();
                    }

                } else {
                    ToastUtils.makeToast("暂无数据");
                }

                // Runs whether or not categories were returned, so the lookup list for the click
                // handler is always requested.
                if (!AppHelper.isNewCreateUser()) {
                    //这里要处理旧账号的
                    request(_GET_CLASSIFY);
                } else {
                    getAxClassifyId();
                }
            }
        });

    }


    private void getAxClassifyId() {
        // Knowledge-point mode asks for the category_practice list and the other modes ask for the
        // simple list.
        PLDialogLoad.show(mContext, true);
        String classType = "simple";
        if (showType == TYPE.KnowledgePoint) {
            classType = "category_practice";
        }
        HttpRequest.getInstance().getClassifyIdListOld(classType, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errorMsg) {
                PLDialogLoad.dismiss(mContext);
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onSuccess(String resJson) {
                // Each group is flattened into a header row followed by one category row per
                // child, carrying the child's id, title and question total.
                ClassifyListDto classifyListDto = ClassifyListDto.resolve(resJson);
                if (classifyListDto != null) {
                    if (AppHelper.isSuccess(classifyListDto.getCode())) {
                        List<ClassifyListDto.DataDTO> datas = classifyListDto.getData();
                        for (int i = 0; i < datas.size(); i++) {
                            classifyEntityListAx.add(new ClassifyEntity(1, datas.get(i).getClassifyTitle()));
                            for (int j = 0; j < datas.get(i).getChildrenList().size(); j++) {
                                ClassifyListDto.DataDTO.ChildrenListDTO childrenList = datas.get(i).getChildrenList().get(j);
                                classifyEntityListAx.add(new ClassifyEntity(0, childrenList.getClassifyId(), childrenList.getClassifyTitle(), childrenList.getQuestionTotal()));
                            }
                        }

                    } else {
                        ToastUtils.makeToast(classifyListDto.getMsg());
                    }
                }
                // Dismissed after every outcome, including a response that cannot be parsed.
                PLDialogLoad.dismiss(mContext);
            }
        });
    }


    private void getCityCount() {
        // City id comes from MMKV with "0" as the default; the saved city name only labels the
        // local-question row.
        String city = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "0");
        String city_txt = LearnPreferences.getCityName();
        HttpRequest.getInstance().getBanksCount(city, LearnPreferences.getLearnKMType(), new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onSuccess(String resJson) {
                List<BanksDto> list = JsonUtils.fromJsonList(resJson, BanksDto.class);

                // Element 0 supplies the question-kind counts. Element 1, when present, is the
                // local question bank and is counted into total.
                if (list != null && list.size() > 0) {
                    //地方题
                    if (list.size() > 1) {
                        ClassifyEntity entity = new ClassifyEntity(0
                            , list.get(1).getClassifyId()
                            , city_txt + "地方题"
                            , list.get(1).getQuestionCount()
                            , 0);
                        classifyEntityList.add(entity);
                        total += list.get(1).getQuestionCount();
                    }
                    classifyEntityList.add(new ClassifyEntity(1, "按题型分类"));
                    // All question-kind rows share element 0's classify id and differ only in the
                    // last argument (1, 2, 3), which the click handler turns into the question
                    // kind.
                    ClassifyEntity entity = new ClassifyEntity(0
                        , list.get(0).getClassifyId()
                        , "判断题"
                        , list.get(0).getJudgeCount()
                        , 1);
                    ClassifyEntity entity2 = new ClassifyEntity(0
                        , list.get(0).getClassifyId()
                        , "单选题"
                        , list.get(0).getSingleCount()
                        , 2);
                    classifyEntityList.add(entity);
                    classifyEntityList.add(entity2);
                    // The multiple-choice row is added only when its count is positive; judge and
                    // single rows are always added.
                    if (list.get(0).getMultiCount() > 0) {
                        ClassifyEntity entity3 = new ClassifyEntity(0
                            , list.get(0).getClassifyId()
                            , "多选题"
                            , list.get(0).getMultiCount()
                            , 3);
                        classifyEntityList.add(entity3);
                    }
                    // The date group is appended last, then the grid is refreshed to show every
                    // appended row.
                    addXG41();
                    if (learnClassifyAdapter != null) {
                        learnClassifyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void addXG41() {
        // With no matching row from the category load, no date header or row is added.
        if (en41 == null) {
            return;
        }
        classifyEntityList.add(new ClassifyEntity(1, "按日期分类"));
        // The copy carries txType 0, so tapping it sends txType 3, meaning all kinds.
        ClassifyEntity entity = new ClassifyEntity(0
            , en41.getClassifyId()
            , en41.getCategoryName()
            , en41.getTotal()
            , 0);
        classifyEntityList.add(entity);
    }

    @Override
    public Object doInBackground(int tag, String where) throws HttpException {
        // Chooses the legacy action by showType. An unmatched showType or any other tag is handled
        // by the superclass.
        if (tag == _GET_CLASSIFY) {
            if (showType == TYPE.KnowledgePoint) {
                return AxjkLearnAction.getClassifyByKnowledgePoint();
            } else if (showType == TYPE.MustLearn) {
                return AxjkLearnAction.getClassifyByMustLearn();
            } else if (showType == TYPE.ElectLearn) {
                return AxjkLearnAction.getClassifyByElectLearn();
            }
        }
        return super.doInBackground(tag, where);
    }

    ArrayList<BeanLearnClassify> axOldUserList = new ArrayList<>();

    @Override
    public void onSuccess(int tag, Object res) {
        if (tag == _GET_CLASSIFY) {
            QueryClassifyResponse response = (QueryClassifyResponse) res;
            if (response.isSucc()) {
                ArrayList<BeanLearnClassify> res_data = response.getData();
                if (res_data != null && res_data.size() > 0) {
                    String cityName = LearnPreferences.getCityName();
                    NLog.d("HYttt", "当前城市:" + cityName);
                    BeanLearnClassify cityClassify = null;
                    // A fresh list replaces the previous one only when the response succeeds with
                    // data; otherwise the old list is kept.
                    axOldUserList = new ArrayList<>();
                    if (type == 1) {
                        axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
                    }
                    for (BeanLearnClassify classify : res_data) {
                        // Type-5 entries are city entries. They are left out of the main sequence,
                        // and only the last one whose title contains the current city name is
                        // kept.
                        if (classify.getType() == 5) {
                            if (classify.getTitle().contains(cityName)) {
                                cityClassify = classify;
                            }
                            continue;
                        }
                        axOldUserList.add(classify);
                        classify.getTotal();
                    }
                    if (cityClassify != null) {
                        NLog.d("HYttt", "当前cityClassify:" + cityClassify);
                        // The matched city entry is appended after all other entries.
                        axOldUserList.add(cityClassify);
                        cityClassify.getTotal();
                    }

                }
            }
            // The loading dialog is closed only for this tag; other tags pass straight to the
            // superclass.
            PLDialogLoad.dismiss(mContext);
        }
        super.onSuccess(tag, res);
    }

    @Override
    public void onFailure(int tag, int errorNo, Object res) {
        PLDialogLoad.dismiss(mContext);
        super.onFailure(tag, errorNo, res);
    }

    /**
     * 对老版本分类进行特殊处理
     */
    private void transListData2Lrjk() {
        //这里还要做下处理 对老版本分类显示做特殊显示
        int kmType = LearnPreferences.getLearnKMType();
        //车型
        int carType = LearnPreferences.getLearnCarTypeToApi();
        Log.e("kmType", kmType + "---" + carType);


        // Rebuilds axOldUserList by fixed positions. Each branch needs enough entries for its
        // highest index (21 here, 17 in the others) or get throws IndexOutOfBoundsException.
        if (type == 1 && kmType == 1) {//科一
            if (carType == 1) {
                ArrayList<BeanLearnClassify> cloneData = new ArrayList<BeanLearnClassify>();
                cloneData.clear();
                cloneData.addAll(axOldUserList);
                axOldUserList.clear();
                axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
                // Order produced: header, entry 15, entries 0 to 14, entries 19, 17 and 18, a
                // question-kind header with entries 20 and 21, then a date header with entry 16.
                axOldUserList.add(cloneData.get(15));
                for (int i = 0; i < 15; i++) {
                    axOldUserList.add(cloneData.get(i));
                }
                axOldUserList.add(cloneData.get(19));
                axOldUserList.add(cloneData.get(17));
                axOldUserList.add(cloneData.get(18));

                axOldUserList.add(new BeanLearnClassify(1, "按题型分类"));
                axOldUserList.add(cloneData.get(20));
                axOldUserList.add(cloneData.get(21));

                axOldUserList.add(new BeanLearnClassify(1, "按日期分类"));

                axOldUserList.add(cloneData.get(16));
                Log.e("axOdlUserList0123", axOldUserList.toString());
            } else if (carType == 2) {
                ArrayList<BeanLearnClassify> cloneData = new ArrayList<BeanLearnClassify>();
                cloneData.clear();
                cloneData.addAll(axOldUserList);
                axOldUserList.clear();
                axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
                // For carType 2: header, entry 16, entries 0 to 15, then entry 17; entries from 18
                // onwards are dropped.
                axOldUserList.add(cloneData.get(16));
                for (int i = 0; i < 16; i++) {
                    axOldUserList.add(cloneData.get(i));
                }
                axOldUserList.add(cloneData.get(17));
                Log.e("axOdlUserList0123", axOldUserList.toString());
            }
        } else if (type == 1 && kmType == 4) {//科四
            if (carType == 1) {
                ArrayList<BeanLearnClassify> cloneData = new ArrayList<BeanLearnClassify>();
                cloneData.clear();
                cloneData.addAll(axOldUserList);
                axOldUserList.clear();
                axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
                // Entries 0 to 15 and then 17 are kept, so entry 16 and anything after 17 are
                // dropped.
                for (int i = 0; i < 16; i++) {
                    axOldUserList.add(cloneData.get(i));
                }
                axOldUserList.add(cloneData.get(17));
                Log.e("axOdlUserList0123", axOldUserList.toString());
            }
        }

    }

    public enum TYPE {
        KnowledgePoint("分类练习"),
        MustLearn("速成练习"),
        ElectLearn("选学题练习");

        /**
         * Mutable through setTitle. Because enum constants are single shared instances, a change
         * affects every later use of that constant in the process, including the title set in
         * initView.
         */
        private String title;

        TYPE(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
