/*
 * Shows a two-column grid of practice categories and opens LearnActivityNew for the tapped one.
 * getClassifyIdList fetches the main list into classifyEntityList, which the adapter displays; for
 * the knowledge-point view, getCityCount then appends local-bank, question-kind and date sections.
 * A second list is then loaded whose rows must line up with classifyEntityList by position. When
 * AppHelper.isNewCreateUser() is true, getAxClassifyId fills classifyEntityListAx. Otherwise
 * request(_GET_CLASSIFY) runs doInBackground and onSuccess, which fill axOldUserList and reorder
 * it in transListData2Lrjk. The click handler reads the same position from classifyEntityList and
 * from whichever second list applies, so row order in all of them matters.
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

public class LearnClassifyActivityNew extends BaseActivity {
    private RecyclerView rv_info;
    /**
     * Request code handed to request(); doInBackground and onSuccess only act on results carrying
     * this code.
     */
    private final int _GET_CLASSIFY = 18;
    /**
     * Rows shown by the adapter. Headers use item type 1 and category rows use item type 0; click
     * positions index into this list.
     */
    private List<ClassifyEntity> classifyEntityList = new ArrayList<>();
    /**
     * Second-source rows for new-created users, built in getAxClassifyId with the same
     * header-then-children pattern and read by the click handler at the tapped position.
     */
    private List<ClassifyEntity> classifyEntityListAx = new ArrayList<>();
    private LearnClassifyAdapter learnClassifyAdapter;
    private String[] classifyIdAx = new String[0];
    /**
     * Sum of question counts: every main-list total, including the fixed-id entry before it is
     * removed, plus the local-bank count added in getCityCount.
     */
    private int total = 0;
    private TYPE showType;
    /**
     * Set to 1 for the knowledge-point view and 2 otherwise in getClassifyIdList; also read by
     * onSuccess and transListData2Lrjk to choose headers and the reorder.
     */
    int type = 2;
    /**
     * Old-user categories, replaced in onSuccess(int, Object); the click handler matches its rows
     * to classifyEntityList by position.
     */
    ArrayList<BeanLearnClassify> axOldUserList = new ArrayList<>();


    /**
     * Passes the view kind as a Serializable extra, which initView reads back;
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context.
     */
    public static void start(Context context, TYPE type) {
        Intent intent = new Intent(context, LearnClassifyActivityNew.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn_classify_new);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        // rv_info must be found before initAdapter uses it, and the adapter must exist before
        // getClassifyIdList's callback calls setList on it.
        rv_info = findViewById(R.id.rv_info);
        initAdapter();

        // getClassifyIdList reads showType, so it relies on initView having already set it from
        // the intent.
        getClassifyIdList();
    }

    @Override
    public void initView() {
        super.initView();
        showType = (TYPE) getIntent().getSerializableExtra("type");
        setTitle(showType.getTitle());
    }

    public enum TYPE {
        /**
         * Each constant's title becomes the screen title in initView.
         */
        KnowledgePoint("分类练习"), MustLearn("速成练习"), ElectLearn("选学题练习");

        TYPE(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Enum constants are single shared instances, so a title set here changes that constant's
         * title everywhere in the process.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
    }

    private void initAdapter() {

        learnClassifyAdapter = new LearnClassifyAdapter(classifyEntityList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_info.setLayoutManager(gridLayoutManager);
        // Category rows take one of the two grid columns, and any other item type, such as a
        // header, takes both. For example, header, A, B, header lays out as [header], [A B],
        // [header].
        learnClassifyAdapter.setGridSpanSizeLookup((gridLayoutManager1, viewType, position) -> {
            if (classifyEntityList.get(position).getItemType() == 0) {
                return 1;
            }
            return 2;
        });
        rv_info.setAdapter(learnClassifyAdapter);
        learnClassifyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Log.e("classifyEntityList000", classifyEntityList.size() + "");
            String[] classifyIdsAx = new String[]{};
            // Categories with no questions show an alert instead of opening practice.
            if (classifyEntityList.get(position).getTotal() > 0) {
                String[] classifyIds = new String[]{classifyEntityList.get(position).getClassifyId()};
                if (AppHelper.isNewCreateUser()) {
                    // The second-source id comes from classifyEntityListAx at the same position,
                    // so both lists must keep identical row order; old users pass an empty array.
                    classifyIdsAx = new String[]{classifyEntityListAx.get(position).getClassifyId()};
                }
                // Shifts txType down by one and wraps 0 to 3. The judge, single and
                // multiple-choice rows built with 1, 2 and 3 become 0, 1 and 2, and rows built
                // with 0 (local bank, date entry) become 3.
                int txType = classifyEntityList.get(position).getTxType();
                if (txType != 0) {
                    txType -= 1;
                }else {
                    txType = 3;
                }

                // The old-user id is passed only when axOldUserList has a row at this position;
                // otherwise the id is 0 and the flag is false.
                if (axOldUserList.size()>0 && position < axOldUserList.size()){
                    LearnActivityNew.startNormalByPage(mContext, classifyIds, classifyIdsAx, axOldUserList.get(position).getId(), true, false, txType);
                }else {
                    LearnActivityNew.startNormalByPage(mContext, classifyIds, classifyIdsAx, 0, false, false, txType);
                }

            } else {
                UtilToast.showAlert("没有题目哟\n请咨询客服");
            }
        });
    }

    /**
     * Loads the main category list for the chosen view. On success this method leaves the loading
     * dialog open; the follow-up old-user request or getAxClassifyId closes it, and only an error
     * here closes it directly.
     */
    private void getClassifyIdList() {
        if (showType == TYPE.KnowledgePoint) {
            type = 1;
        } else {
            type = 2;
        }
        PLDialogLoad.show(mContext, true);
        HttpRequest.getInstance().getClassifyIdListLrjk(type, new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                List<ClassifyEntity> data = JsonUtils.fromJsonList(response, ClassifyEntity.class);
                // An empty or unparsed response adds no rows, but the second-source load below
                // still runs.
                if (data != null && data.size() > 0) {
                    if (type == 1){
                        classifyEntityList.add(new ClassifyEntity(1, "按知识点分类"));
                    }else {
                        classifyEntityList.add(new ClassifyEntity(1, "速成练习"));
                    }
                    classifyEntityList.addAll(data);
                    learnClassifyAdapter.setList(classifyEntityList);
                    total = 0;
                    // Sums every row's total and remembers the entry with the fixed id; if several
                    // match, the last one wins. Removing it leaves it out of the main list, and
                    // addXG41 later adds a copy.
                    for (ClassifyEntity entity : classifyEntityList) {
                        // this entry is shown separately under the date section
                        if ("1509766479299293186".equals(entity.getClassifyId())) {
                            entity41 = entity;
                        }
                        total += entity.getTotal();
                    }
                    classifyEntityList.remove(entity41);

                    // Only the knowledge-point view gets the local-bank, question-kind and date
                    // sections.
                    if (type == 1){
                        getCityCount();
                    }

                } else {
                    ToastUtils.makeToast("暂无数据");
                }
                // Chooses the second source by user kind, whether or not the main list came back
                // with data.
                if (!AppHelper.isNewCreateUser()) {
                    request(_GET_CLASSIFY);
                } else {
                    getAxClassifyId();
                }
            }

            @Override
            public void onError(String message) {
                PLDialogLoad.dismiss(mContext);
                ToastUtils.makeToast(message);
            }
        });
    }

    /**
     * Flattens the grouped response into classifyEntityListAx. Each group adds one header row
     * (item type 1), then one item-type-0 row per child carrying its id, title and question total.
     * For example, two groups with 3 and 2 children give 7 rows.
     */
    private void getAxClassifyId() {
        PLDialogLoad.show(mContext, true);
        String practiceModel = "simple";
        if (showType == TYPE.KnowledgePoint) {
            practiceModel = "category_practice";
        }
        HttpRequest.getInstance().getClassifyIdListOld(practiceModel, new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                // A null resp closes the dialog without a message, while a non-success code shows
                // the server message.
                ClassifyListDto resp = ClassifyListDto.resolve(response);
                if (resp != null && AppHelper.isSuccess(resp.getCode())) {
                    List<ClassifyListDto.DataDTO> dataDTOS = resp.getData();
                    for (int i = 0; i < dataDTOS.size(); i++) {
                        classifyEntityListAx.add(new ClassifyEntity(1, dataDTOS.get(i).getClassifyTitle()));
                        for (int j = 0; j < dataDTOS.get(i).getChildrenList().size(); j++) {
                            ClassifyListDto.DataDTO.ChildrenListDTO childrenListDTO = dataDTOS.get(i).getChildrenList().get(j);
                            classifyEntityListAx.add(new ClassifyEntity(0, childrenListDTO.getClassifyId(), childrenListDTO.getClassifyTitle(), childrenListDTO.getQuestionTotal()));
                        }
                    }
                } else if (resp != null) {
                    ToastUtils.makeToast(resp.getMsg());
                }
                PLDialogLoad.dismiss(mContext);
            }

            @Override
            public void onError(String message) {
                PLDialogLoad.dismiss(mContext);
                ToastUtils.makeToast(message);
            }
        });
    }

    /**
     * Appends sections to classifyEntityList for the knowledge-point view. The response is read by
     * position: element 1, when present, is the local bank, and element 0 holds the judge, single
     * and multiple-choice counts.
     */
    private void getCityCount() {
        // The city id defaults to "0" when nothing is stored.
        String cityId = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "0");
        String cityName= LearnPreferences.getCityName();
        HttpRequest.getInstance().getBanksCount(cityId, LearnPreferences.getLearnKMType(), new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                List<BanksDto> cityCountList = JsonUtils.fromJsonList(response, BanksDto.class);
                if (cityCountList != null && cityCountList.size() > 0) {
                    if (cityCountList.size()>1){
                        // The local-bank row is built with txType 0, which the click handler maps
                        // to 3.
                        ClassifyEntity entity = new ClassifyEntity(0, cityCountList.get(1).getClassifyId(), cityName+"地方题", cityCountList.get(1).getQuestionCount(),0);
                        classifyEntityList.add(entity);
                        total += cityCountList.get(1).getQuestionCount();
                    }

                    classifyEntityList.add(new ClassifyEntity(1, "按题型分类"));
                    ClassifyEntity entity = new ClassifyEntity(0, cityCountList.get(0).getClassifyId(), "判断题", cityCountList.get(0).getJudgeCount(),1);
                    ClassifyEntity entity1 = new ClassifyEntity(0, cityCountList.get(0).getClassifyId(), "单选题", cityCountList.get(0).getSingleCount(),2);
                    classifyEntityList.add(entity);
                    classifyEntityList.add(entity1);
                    // A multiple-choice row appears only when its count is above zero.
                    if (cityCountList.get(0).getMultiCount() > 0) {
                        ClassifyEntity entity2 = new ClassifyEntity(0, cityCountList.get(0).getClassifyId(),
                                "多选题", cityCountList.get(0).getMultiCount(),3);
                        classifyEntityList.add(entity2);
                    }
                    // The date section is placed last, after the question-kind rows.
                    addXG41();

                    // These rows are appended after setList, so the adapter has to be told to
                    // redraw.
                    if (learnClassifyAdapter != null) {
                        learnClassifyAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * The entry with the fixed id from the main response, held for the date section; it stays null
     * when no row matched.
     */
    private ClassifyEntity entity41;
    /**
     * Adds a date header and a new item-type-0 row that copies the entry's id, name and total with
     * txType 0. It does nothing when no entry was found.
     */
    private void addXG41() {
        if (entity41 == null) {
            return;
        }
        classifyEntityList.add(new ClassifyEntity(1, "按日期分类"));
        ClassifyEntity entity = new ClassifyEntity(0, entity41.getClassifyId(), entity41.getCategoryName(), entity41.getTotal(),0);
        classifyEntityList.add(entity);
    }


    @Override
    public Object doInBackground(int what, String from) throws HttpException {
        if (what == _GET_CLASSIFY) {
            if (showType == TYPE.KnowledgePoint) {
                return AxjkLearnAction.getClassifyByKnowledgePoint();
            } else if (showType == TYPE.MustLearn) {
                return AxjkLearnAction.getClassifyByMustLearn();
            } else if (showType == TYPE.ElectLearn) {
                return AxjkLearnAction.getClassifyByElectLearn();
            }
        }
        return super.doInBackground(what, from);
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == _GET_CLASSIFY) {
            QueryClassifyResponse response = ((QueryClassifyResponse) result);
            if (response.isSucc()) {
                ArrayList<BeanLearnClassify> classifyList = response.getData();
                if (classifyList != null && classifyList.size() > 0) {

                    String cityName = LearnPreferences.getCityName();
                    NLog.d("HYttt","当前城市:"+cityName);
                    BeanLearnClassify cityClassify = null;
                    axOldUserList = new ArrayList<>();
                    // The header row is added here so that position 0 matches the header that
                    // getClassifyIdList puts first. For type 1 with kmType 1 the header is added
                    // in transListData2Lrjk instead.
                    if (type == 2){
                        axOldUserList.add(new BeanLearnClassify(1, "速成练习"));
                    } else if (LearnPreferences.getLearnKMType() != 1) {
                        axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
                    }
                    // Rows of type 5 are per-city banks. Only one whose title contains the stored
                    // city name is kept, the last such match, and it is moved to the end; all
                    // other rows keep their order.
                    for (BeanLearnClassify classify : classifyList) {

                        if (classify.getType() == 5) {
                            if (classify.getTitle().contains(cityName)){
                                cityClassify = classify;
                            }
                        } else {
                            axOldUserList.add(classify);
                            classify.getTotal();
                        }
                    }
                    if (cityClassify!=null) {
                        NLog.d("HYttt","当前cityClassify:"+cityClassify);
                        axOldUserList.add(cityClassify);
                        cityClassify.getTotal();
                    }
                }
                // Runs even when the data was null or empty, and then reorders whatever
                // axOldUserList holds.
                transListData2Lrjk();
            }
            // The dialog closes for this request code whether or not isSucc() was true.
            PLDialogLoad.dismiss(mContext);
        }
        super.onSuccess(what, result);
    }

    @Override
    public void onFailure(int what, int rspCode, Object rspInfo) {
        // Any failed request closes the loading dialog before the base handling runs.
        PLDialogLoad.dismiss(mContext);
        super.onFailure(what, rspCode, rspInfo);
    }

    /**
     * Rebuilds axOldUserList so its rows line up position for position with classifyEntityList,
     * because the click handler looks up the old-user id by the same position. Only the
     * knowledge-point view for kmType 1 is reordered; any other combination leaves the list as it
     * is.
     */
    private void transListData2Lrjk() {
        int kmType = LearnPreferences.getLearnKMType(); // 当前科目
        int carType = LearnPreferences.getLearnCarTypeToApi(); // 当前车型
        Log.e("kmType", kmType + "---" + carType);
        // Car type 1 needs at least 22 source rows. The new order is header, row 15, rows 0 to 14,
        // rows 19, 17 and 18, a question-kind header, rows 20 and 21, then a date header and row
        // 16. That makes 25 rows, and any source rows past index 21 are dropped.
        if (type == 1 && kmType == 1 && carType == 1 && axOldUserList.size() >= 22) {
            ArrayList<BeanLearnClassify> cloneData = new ArrayList<>();
            cloneData.clear();
            cloneData.addAll(axOldUserList);
            axOldUserList.clear();
            axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
            axOldUserList.add(cloneData.get(15));
            for (int i = 0; i < 15; i++) {
                BeanLearnClassify value = cloneData.get(i);
                axOldUserList.add(value);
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
        } else if (type == 1 && kmType == 1 && carType == 2 && axOldUserList.size() >= 19) {
            ArrayList<BeanLearnClassify> cloneData = new ArrayList<>();
            cloneData.clear();
            cloneData.addAll(axOldUserList);
            axOldUserList.clear();
            axOldUserList.add(new BeanLearnClassify(1, "按知识点分类"));
            axOldUserList.add(cloneData.get(16));
            for (int i = 0; i < 16; i++) {
                BeanLearnClassify value = cloneData.get(i);
                axOldUserList.add(value);
            }
            axOldUserList.add(cloneData.get(17));

            axOldUserList.add(cloneData.get(18));

            Log.e("axOdlUserList0123", axOldUserList.toString());
        }
    }


}
