/*
 * Runs a question-practice and exam screen: questions are shown one per page in a ViewPager2, and
 * each tap on an option is judged, written to a Room table on a thread pool and tallied in
 * dataAnswerRight and dataAnswerError. Those two collections drive the bottom counters, the
 * progress bar, the serial-number grid and the exam score. The entry type in showType decides how
 * questions load: paged practice lists made of placeholders that are filled 30 at a time, remote
 * lists built from jkbd_ids, or a timed exam driven by DownTimer. Network and database work go
 * through request(code), with doInBackground doing the work for each code and onSuccess or
 * onFailure applying the result, some codes retrying up to three times. When the activity
 * finishes, release sends the last position and the wrong answers to LearnApiController once.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.selvivik.utils.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.lanrivo.repository_lib.room.entity.LearnRecordBean;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.common.TencentAdManager;
import com.jx885.axjk.proxy.controller.LearnApiController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.PageQuesResponse;
import com.jx885.axjk.proxy.http.response.QueryAdResponse;
import com.jx885.axjk.proxy.http.response.QueryErrorCollectResponse;
import com.jx885.axjk.proxy.model.BeanClassifyIds;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.model.BeanRemoteQuestion;
import com.jx885.axjk.proxy.model.RemoteQuesResponse;
import com.jx885.axjk.proxy.model.bodydto.QuestionBankIdsDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.correction.CorrectionActivity;
import com.jx885.axjk.proxy.ui.dialog.CgRuleDialog;
import com.jx885.axjk.proxy.ui.dialog.LearnSettingDialog;
import com.jx885.axjk.proxy.ui.exam.ExamScoreNewActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipDialog;
import com.jx885.axjk.proxy.ui.view.ViewAnswerRightAnim;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.DownTimer;
import com.jx885.library.util.NLog;
import com.jx885.library.util.SpannableWrap;
import com.jx885.library.util.UtilInstanceAudio;
import com.jx885.library.util.UtilTime;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.BottomSheetGridView;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumClassifyId;
import com.jx885.module.learn.db.BeanLearn;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Serves as the click handler for the toolbar and bottom-bar buttons and as the DownTimer
 * listener, so onTick and onFinish drive the exam countdown shown in the toolbar.
 */
public class LearnActivity extends BaseActivity implements View.OnClickListener, DownTimer.DownTimerListener {

    private final String tagA = "LearnActivityTAG";

    /**
     * Opens practice for one classify id. isFillBlank picks TYPE_NORMAL_ALL over TYPE_NORMAL, and
     * that choice later decides whether the fast-switch button can appear and which banner
     * location is used. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the
     * screen.
     */
    public static void startNormalByPage(Context context, int classify_id, String questionIds, boolean isFillBlank) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isFillBlank ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_id", classify_id);
        intent.putExtra("jkbd_ids", questionIds);
        context.startActivity(intent);
    }

    /**
     * Same as startNormalByPage but also passes loadProgress. onCreate stores any value other than
     * -1 as the view model position, and setPageList then resets the server-side last index
     * through _CLEAR_LAST_INDEX instead of resuming from the stored one.
     */
    public static void startNormalByPageToClear(Context context, int classify_id, String questionIds, boolean isFillBlank, int loadProgress) {
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isFillBlank ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_id", classify_id);
        intent.putExtra("jkbd_ids", questionIds);
        intent.putExtra("loadProgress", loadProgress);
        context.startActivity(intent);
    }

    /**
     * Returns without starting anything when the id string is null or empty, because the
     * remote-list, review and exam modes load their questions only from the ids passed here as
     * jkbd_ids.
     */
    public static void start(Context context, EnumLearnType showType, String jkbds) {
        if (TextUtils.isEmpty(jkbds)) {
            return;
        }
        Intent intent = new Intent(context, LearnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", showType);
        intent.putExtra("jkbd_ids", jkbds);
        context.startActivity(intent);
    }

    /**
     * Holds the current classify id, the stored start position, the answered-once flag and the
     * retry counter that onFailure shares across all request codes.
     */
    private LearnViewModel learnViewModel;
    /**
     * Request codes passed to request(). Each value selects one branch in doInBackground,
     * onSuccess and onFailure, so every code in this group must stay distinct from the others.
     */
    private final int _API_GET_FAV = 18; //我的收藏夹的API
    private final int _GET_QUESTION = 28; //做题API
    private final int _GET_CURRENT_PAGE = 118; //从指定位置获取题目API
    private final int _GET_MUST_QUESTION_API = 38; //必学题API
    private static final int _GET_ALL_QUESTION_API = 58; //获取全部题目API
    private final int closeAd = 88; //关闭广告的API
    private final int updateAd = 98; //查询广告位置的API
    private final int _GET_CARD = 108; //获取卡的接口

    private final int _GET_EXAM = 128; //获取考试题目来源于服务器
    private final int _GET_REMOTE_QUESTION = 148; //获取题目来源于服务器
    private final int _CLEAR_LAST_INDEX = 158; //恢复首次进入题目位置（0）

    private final int _GET_QUESTIONS = 168; //获取相关题目
    /**
     * Local database codes: loadLearnDB restores practice records for the current classify id,
     * loadExamAllDB and loadExamErrorDB restore exam records, and clearExamDB deletes exam records
     * when a new exam begins.
     */
    private final int loadLearnDB = 178; //加载row数据库
    private final int loadExamAllDB = 188; //加载row数据库
    private final int loadExamErrorDB = 198; //加载row数据库
    private final int clearExamDB = 208;//清空数据库数据
    protected ViewPager2 mViewPager2;
    /**
     * Builds the question adapter and wires its callbacks: option taps go to AnswerClick, the pay
     * click opens explanation playback with the pay prompt allowed, and the registered page
     * callback keeps curPosition and the bottom bar in step with every page change.
     */
    private void _initViewPager() {
        mLearnAdapter = new LearnAdapter(mContext, showType);
        mLearnAdapter.setHasStableIds(true);
        mLearnAdapter.setOnAnswerItemClickListener((learn, pickIndex, pickY)
                -> AnswerClick(learn, pickIndex, pickY));
        mLearnAdapter.setOnPayClickListener((obj) -> play(true));
        // Correction needs a logged-in user, so temporary users only get a toast; a learn id of 0
        // opens nothing.
        mLearnAdapter.setOnErrorCorrectionListener((learnId, questionNumber) -> {
            if (DefaultPreferences.isTempUser()) {
                UtilToast.show("请先登录");
                return;
            }
            if (learnId != 0) {
                CorrectionActivity.start(this, learnId + "", questionNumber);
            }
        });
        mViewPager2.setAdapter(mLearnAdapter);
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback);
        // Plays the question's audio by appending its path to BaseAction.getOSSPath() and "lrjk"
        // and routing the result through the app proxy; questions with an empty audio path stay
        // silent.
        mLearnAdapter.setOnPlayVoice((pos) -> {
            BeanLearn learn = mQuesPageDatas.get(pos);
            if (!TextUtils.isEmpty(learn.getAudio())) {
                UtilInstanceAudio.play(this, App.getProxy(this).getProxyUrl(BaseAction.getOSSPath() + "lrjk" + learn.getAudio()));
            }
        });
    }

    /**
     * Toggled by the mode button, which also pushes it into the adapter; getData sets it to true
     * for both exam-review types.
     */
    private boolean isLearnMode = false;
    /**
     * Classify id the screen was opened with. The fast-switch button returns to it when leaving
     * the must-learn set; for entry types other than the two normal ones it stays 9111.
     */
    private int param_classify_id = 9111;
    /**
     * 1-based page for the next _GET_CURRENT_PAGE request. onItemChanged derives it from the
     * position with a page size of 30, and setNewPageList copies it from the response.
     */
    private int mQueryPageNum = 1;
    /**
     * One entry per question in the current set. Paged modes fill it with empty BeanLearn
     * placeholders up to the total count and replace them as pages arrive, so its size is the
     * total count, not the number already loaded.
     */
    private ArrayList<BeanLearn> mQuesPageDatas = new ArrayList<>();
    /**
     * Ids of questions answered right. Its size plus the size of dataAnswerError feeds the
     * counters, the progress bar, the hand-in checks and the exam score.
     */
    private Set<Integer> dataAnswerRight = new HashSet<>();
    //key为题目id，value为选择的itemPos
    private SparseArray<Integer> dataAnswerError = new SparseArray<>();
    /**
     * Collected question ids taken from set index 1 of the favorites response and handed to the
     * adapter in refreshData.
     */
    private Set<Integer> dataAnswerCollect = new HashSet<>();
    /**
     * Error ids already known to the server, taken from set index 0 of the same response;
     * sendLearnError receives it together with the local errors.
     */
    private Set<Integer> dataAnswerErrorServer = new HashSet<>();
    /**
     * Question bank entries for the current classify id from getBanksIdsQuery; refreshData passes
     * them to the serial grid only when the list is non-empty.
     */
    private List<QuestionBankIdsDto> idsDtos = new ArrayList<>();

    /**
     * Cleared when the user chooses to keep answering from an exam prompt, so the too-many-errors
     * dialog stops coming back; the retake button sets it again.
     */
    private boolean isExamErrOverTips = true; //考试状态是否提示交卷

    private BottomSheetBehavior<View> behavior;
    /**
     * Remaining exam time from the latest onTick, used by examOverSend to compute the time spent;
     * it stays 0 until the first tick arrives.
     */
    private long millisUntilFinished;
    /**
     * Exam length in minutes, set in onCreate: 30 for the motor car type and 45 for every other
     * type.
     */
    private long mDownTimerCount;
    /**
     * Set by release the first time it runs while finishing, so the finishing work happens once
     * even though both onPause and onDestroy call release.
     */
    private boolean mIsRelease = false;
    private EnumLearnType showType = EnumLearnType.TYPE_NORMAL;
    private ViewGroup bannerContainer;
    /**
     * Banner location given to the ad manager and to removeAd. showBannerAd sets 2, 4 or 5 by
     * entry type and leaves 0 for every other type.
     */
    private int adLocation = 0;
    /**
     * True only in the timed exam. It is stored on each answer record, which lets exam records be
     * deleted and reloaded apart from practice records.
     */
    private boolean isExam = false;

    /**
     * Pool of five threads that writes each answer record, so the Room write never runs inside the
     * option-tap callback itself.
     */
    private ExecutorService fixedPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate. The view fields used by the init steps below
        // are assigned in initView and must be set before _initBottomView touches them.
        setContentView(R.layout.activity_learn);
        super.onCreate(savedInstanceState);
        learnViewModel = new ViewModelProvider(this).get(LearnViewModel.class);
        fixedPool = ThreadUtils.getFixedPool(5);
        showType = (EnumLearnType) this.getIntent().getSerializableExtra("showType");
        mDownTimerCount = LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor ? 30L : 45L;
        jkbd_ids = this.getIntent().getStringExtra("jkbd_ids");
        // Only the two normal types carry a classify id and an optional loadProgress; every other
        // entry type runs with classify id 9111.
        if (showType == EnumLearnType.TYPE_NORMAL || showType == EnumLearnType.TYPE_NORMAL_ALL) {
            learnViewModel.setClassifyId(this.getIntent().getIntExtra("classify_id", -1));
            param_classify_id = learnViewModel.getNowClassifyIdA();
            int loadProgress = this.getIntent().getIntExtra("loadProgress", -1);
            if (loadProgress != -1) {
                learnViewModel.setCurPosition(loadProgress);
            }
        } else {
            learnViewModel.setClassifyId(9111);
        }
        // _initBottomView creates mTopicNumAdapter and _initViewPager creates mLearnAdapter. Both
        // must exist before getData, because its load results call refreshData, which writes into
        // each adapter.
        _initBottomView();
        _initViewPager();
        getData();
        showBannerAd();
        initCard();
        // The observer is added after the classify id has been set above. If that LiveData already
        // holds a value, it delivers it once the activity is started, which starts the first
        // bank-id query.
        initObserve();
    }

    /**
     * Every classify id change refreshes the question bank ids, except in exam, review, error and
     * collect modes, which work on fixed id lists rather than on a classify id.
     */
    private void initObserve() {
        learnViewModel.getClassifyId().observe(this, integer -> {
            if (showType != EnumLearnType.TYPE_EXAM_NOR
                    && showType != EnumLearnType.TYPE_READ_EXAM
                    && showType != EnumLearnType.TYPE_READ_EXAM_ERR
                    && showType != EnumLearnType.TYPE_ERROR
                    && showType != EnumLearnType.TYPE_COLLECT) {
                getBanksIdsQuery(learnViewModel.getNowClassifyIdA());
            }
        });
    }

    /**
     * Only forever-VIP users query their card; on success onSuccess stores the returned card id in
     * UserPreferences.
     */
    private void initCard() {
        if (UserPreferences.isVipForever()) {
            request(_GET_CARD);
        }
    }

    private ViewAnswerRightAnim mViewAnswerRightAnim;
    private ProgressBar learnProgress;
    private View blackView;
    private TextView bottom_tv_right;
    private TextView bottom_tv_err;
    private TextView bottom_tv_progress;
    private Button bottom_btn_left;
    private Button bottom_btn_right;
    private BottomSheetGridView mTopicNumGridView;
    private ImageButton toolbar_btn_back;
    private TextView tv_remove_learn_history;
    private TextView toolbar_tv_time;
    private Button bottom_btn_exam_over;

    private ImageButton btn_bottom_mic;
    private TextView tv_bottom_mic;
    private Button toolbar_btn_setting, toolbar_btn_mode, toolbar_btn_fast;
    private View layout_bottom_mic;
    private View toolbar_layout, bottom_layout_bar_bg, layout_bottom_right_error;

    /**
     * Binds every view field and registers this activity as their click listener.
     * refreshLearnTheme runs last because it styles most of these views, and it skips either
     * adapter that does not exist yet.
     */
    @Override
    public void initView() {
        super.initView();
        bannerContainer = this.findViewById(R.id.bannerContainer);
        toolbar_layout = this.findViewById(R.id.toolbar_layout);
        toolbar_btn_back = this.findViewById(R.id.toolbar_btn_back);
        toolbar_tv_time = this.findViewById(R.id.toolbar_tv_time);
        toolbar_btn_setting = this.findViewById(R.id.toolbar_btn_setting);
        toolbar_btn_mode = this.findViewById(R.id.toolbar_btn_mode);
        toolbar_btn_fast = this.findViewById(R.id.toolbar_btn_fast);
        mViewPager2 = this.findViewById(R.id.mViewPager);
        mViewAnswerRightAnim = this.findViewById(R.id.mViewAnswerRightAnim);
        blackView = this.findViewById(R.id.blackview);
        mTopicNumGridView = this.findViewById(R.id.mTopicNumGridView);
        tv_remove_learn_history = this.findViewById(R.id.tv_remove_learn_history);
        bottom_layout_bar_bg = this.findViewById(R.id.bottom_layout_bar_bg);
        bottom_btn_exam_over = this.findViewById(R.id.bottom_btn_examover);

        bottom_tv_right = this.findViewById(R.id.bottom_tv_right);
        bottom_tv_err = this.findViewById(R.id.bottom_tv_err);
        bottom_tv_progress = this.findViewById(R.id.bottom_tv_progress);
        bottom_btn_left = this.findViewById(R.id.bottom_btn_left);
        bottom_btn_right = this.findViewById(R.id.bottom_btn_right);
        learnProgress = this.findViewById(R.id.learn_progress);
        layout_bottom_right_error = this.findViewById(R.id.layout_bottom_right_error);
        layout_bottom_mic = this.findViewById(R.id.layout_bottom_mic);
        tv_bottom_mic = this.findViewById(R.id.tv_bottom_mic);
        btn_bottom_mic = this.findViewById(R.id.btn_bottom_mic);


        toolbar_btn_back.setOnClickListener(this);
        blackView.setOnClickListener(this);
        toolbar_btn_setting.setOnClickListener(this);
        toolbar_btn_mode.setOnClickListener(this);
        toolbar_btn_fast.setOnClickListener(this);
        this.findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        bottom_btn_exam_over.setOnClickListener(this);
        layout_bottom_mic.setOnClickListener(this);
        bottom_btn_left.setOnClickListener(this);
        bottom_btn_right.setOnClickListener(this);
        refreshLearnTheme();
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        super.onMessageEventPosting(event);
        switch (event.getEventId()) {
            case 1002:
            case 1101:
                mLearnAdapter.refreshVip();
                mLearnAdapter.notifyDataSetChanged();
                return;
            case DataSynEvent.LEARN_ALL_TO_MUST:
                onClick(toolbar_btn_fast);
                return;
        }
    }

    /**
     * Picks colors and icons for the stored theme (1 eye-care, 2 night, anything else normal),
     * applies them to the pager, toolbar, bottom bar and grid, then asks both adapters to
     * re-theme. It runs from initView and again from the settings dialog's theme listener.
     */
    private void refreshLearnTheme() {
        int bg_color, bg_color2, fastProgress, textColor, rightIcon, errIcon, closeIcon, home_menu;
        Drawable fastDrawable;
        float timeAlpha;
        int learnTheme = LearnPreferences.getLearnTheme();
        if (learnTheme == 1) {//护眼
            bg_color = getResources().getColor(R.color.eye_default_bg);
            bg_color2 = getResources().getColor(R.color.eye_bottom_layout_bar);
            fastProgress = getResources().getColor(R.color.eye_bottom_list);
            textColor = getResources().getColor(R.color.eye_text_secondary);
            fastDrawable = getResources().getDrawable(R.drawable.progress_skill_eye);
            rightIcon = R.mipmap.learn_left_right_eye;
            errIcon = R.mipmap.learn_left_err_eye;
            closeIcon = R.mipmap.ic_actionbar_back_t50;
            home_menu = R.mipmap.ic_bottom_menu;
            // timeAlpha dims the toolbar time and buttons: 0.7 for eye-care, 0.5 for night and 1
            // for the normal theme.
            timeAlpha = 0.7f;
            toolbar_layout.setBackgroundColor(getResources().getColor(R.color.eye_colorPrimary));
            btn_bottom_mic.setBackgroundResource(R.drawable.btn_r64_eye);
        } else if (learnTheme == 2) {//夜间
            bg_color = getResources().getColor(R.color.night_default_bg);
            bg_color2 = getResources().getColor(R.color.night_bottom_layout_bar);
            fastProgress = getResources().getColor(R.color.night_bottom_list);
            textColor = getResources().getColor(R.color.night_text_secondary);
            fastDrawable = getResources().getDrawable(R.drawable.progress_skill_night);
            rightIcon = R.mipmap.learn_left_right_night;
            errIcon = R.mipmap.learn_left_err_night;
            closeIcon = R.mipmap.ic_actionbar_back_t70;
            home_menu = R.mipmap.ic_bottom_menu_light;
            timeAlpha = 0.5f;
            toolbar_layout.setBackgroundResource(R.drawable.bg_top_black);
            btn_bottom_mic.setBackgroundResource(R.drawable.btn_r64_night);
        } else {
            home_menu = R.mipmap.ic_bottom_menu;
            bg_color = getResources().getColor(R.color.normal_default_bg);
            bg_color2 = getResources().getColor(R.color.normal_bottom_layout_bar);
            fastProgress = getResources().getColor(R.color.normal_bottom_list);
            textColor = getResources().getColor(R.color.normal_text_secondary);
            fastDrawable = getResources().getDrawable(R.drawable.progress_skill);
            rightIcon = R.mipmap.learn_left_right;
            errIcon = R.mipmap.learn_left_err;
            closeIcon = R.mipmap.ic_actionbar_back;
            timeAlpha = 1f;
            toolbar_layout.setBackgroundResource(R.drawable.bg_top_primary);
            btn_bottom_mic.setBackgroundResource(R.drawable.btn_r64);
        }

        mViewPager2.setBackgroundColor(bg_color);
        toolbar_btn_back.setImageResource(closeIcon);
        toolbar_tv_time.setAlpha(timeAlpha);
        toolbar_btn_setting.setAlpha(timeAlpha);
        toolbar_btn_mode.setAlpha(timeAlpha);
        toolbar_btn_fast.setAlpha(timeAlpha);
        learnProgress.setProgressDrawable(fastDrawable);
        mTopicNumGridView.setBackgroundColor(fastProgress);
        tv_remove_learn_history.setBackgroundColor(fastProgress);
        tv_remove_learn_history.setTextColor(textColor);
        bottom_layout_bar_bg.setBackgroundColor(bg_color2);
        bottom_btn_exam_over.setTextColor(textColor);
        bottom_tv_right.setTextColor(textColor);
        bottom_tv_err.setTextColor(textColor);
        bottom_tv_progress.setTextColor(textColor);
        bottom_btn_left.setTextColor(textColor);
        bottom_btn_right.setTextColor(textColor);
        bottom_tv_right.setCompoundDrawablesWithIntrinsicBounds(rightIcon, 0, 0, 0);
        bottom_tv_err.setCompoundDrawablesWithIntrinsicBounds(errIcon, 0, 0, 0);
        bottom_tv_progress.setCompoundDrawablesWithIntrinsicBounds(0, home_menu, 0, 0);
        tv_bottom_mic.setTextColor(textColor);
        if (mTopicNumAdapter != null) {
            mTopicNumAdapter.refreshTheme();
        }
        if (mLearnAdapter != null) {
            mLearnAdapter.refreshTheme();
        }
    }

    private LearnAdapter mLearnAdapter;
    private LearnSerialAdapter mTopicNumAdapter;

    /**
     * Sets up the expandable serial-number sheet. Tapping a number collapses the sheet and jumps
     * the pager without animation, the dim overlay follows the slide, and the clear-history link
     * wipes the saved progress of the current classify id.
     */
    private void _initBottomView() {
        //题目序号编号（底部高度展开后）
        mTopicNumAdapter = new LearnSerialAdapter(this);
        // objects[0] carries the tapped position. curPosition is set before setCurrentItem so that
        // onItemChanged and a later release see the new index.
        mTopicNumAdapter.setCallback(objects -> {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            curPosition = (int) objects[0];
            mViewPager2.setCurrentItem(curPosition, false);
        });
        mTopicNumGridView.setAdapter(mTopicNumAdapter);
        //执行滑动事件
        behavior = BottomSheetBehavior.from(this.findViewById(R.id.bottom_layout));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                    tv_remove_learn_history.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // The sheet is never left hidden: a hidden state snaps straight back to
                    // collapsed, which keeps the bottom bar reachable.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    tv_remove_learn_history.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The clear-history link is offered in every mode except the timed exam.
                    if (showType != EnumLearnType.TYPE_EXAM_NOR) {
                        tv_remove_learn_history.setVisibility(View.VISIBLE);
                    } else {
                        tv_remove_learn_history.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(View.VISIBLE);
                // The overlay is made visible on any slide and its alpha follows the offset, so
                // halfway open gives 0.5; reaching the collapsed state hides it again.
                blackView.setAlpha(slideOffset);
            }
        });
        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);
        SpannableWrap.setText("如果你需要重新练习，你可以")
                .append("清空做题记录").underline().textColor(getResources().getColor(R.color.colorPrimary))
                .onclick(v -> {
                    Tracker.onClick(v);
                    // Confirming clears in this order: the Room records for the classify id on a
                    // new thread (skipped for id 0), the stored classify position, the in-memory
                    // sets and both adapters' marks, the counters, then the server last index
                    // through _CLEAR_LAST_INDEX, whose success moves the pager to question 0.
                    new PLDialog(mContext, "你确定要清空做题记录吗？", () -> {
                        if (learnViewModel.getNowClassifyIdA() != 0) {
                            new Thread(() -> {
                                NLog.d(tagA, "清除classifyId:" + learnViewModel.getNowClassifyIdA() + "的做题记录");
                                RoomCommon.getLearnRecordDao().deleteLearnRecord(learnViewModel.getNowClassifyIdA());
                            }).start();
                        }
                        LearnPreferences.setClassifyPosition(learnViewModel.getNowClassifyIdA(), 0);
                        curPosition = 0;
                        // Resetting the answered flag makes the next option tap write classify
                        // position 1 again, as AnswerClick does on the first answer of a session.
                        learnViewModel.setAnswer(false);
                        dataAnswerRight = new HashSet<>();
                        dataAnswerError = new SparseArray<>();
                        mLearnAdapter.cleanDataAnswer();
                        mTopicNumAdapter.cleanDataAnswer();
                        updateBehaviorTrueAndFalse();
                        refreshData();
                        request(_CLEAR_LAST_INDEX);
                    }).show();
                }, 0, true).into(tv_remove_learn_history);
    }

    /**
     * Only onPageSelected does real work: it routes every page change, whether from a swipe or
     * from setCurrentItem, through onItemChanged.
     */
    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            onItemChanged(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * Toggles the sheet from the bottom bar: collapsed or hidden opens it with the overlay, and
     * any other state, including dragging or settling, collapses it.
     */
    private void switchBehaviorShow() {
        int state = behavior.getState();
        if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            if (showType != EnumLearnType.TYPE_EXAM_NOR) {
                tv_remove_learn_history.setVisibility(View.VISIBLE);
            } else {
                tv_remove_learn_history.setVisibility(View.GONE);
            }
        } else {
            blackView.setVisibility(View.GONE);
            tv_remove_learn_history.setVisibility(View.GONE);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Index of the question on screen. Page changes, the navigation buttons and the loaders set
     * it; refreshData and release read it when showing or saving progress.
     */
    private int curPosition;

    /**
     * Positions past the end of the list are ignored. An item whose id is not positive counts as
     * not loaded yet, and the page holding it is fetched: position 65 gives 65 / 30 + 1 = page 3,
     * which covers indices 60 to 89. Otherwise only the "n/total" text and the grid highlight
     * move.
     */
    private void onItemChanged(int position) {
        if (mQuesPageDatas.size() <= position) {
            return;
        }
        curPosition = position;
        BeanLearn item = mQuesPageDatas.get(curPosition);
        NLog.d(tagA, "item.getId():" + item.getId());
        if (item.getId() <= 0) {
            mQueryPageNum = curPosition / 30 + 1;
            PLDialogLoad.show(this);
            request(_GET_CURRENT_PAGE);
        } else {
            bottom_tv_progress.setText((curPosition + 1) + "/" + mQuesPageDatas.size());
            mTopicNumGridView.smoothScrollToPosition(curPosition);
            mTopicNumAdapter.setCurPosition(curPosition);
            mTopicNumAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The bar shows every answered question, with errors drawn as the secondary progress: 12 right
     * and 3 wrong give progress 15 and secondary 3, measured against the maximum that refreshData
     * set to the list size.
     */
    private void updateBehaviorTrueAndFalse() {
        bottom_tv_right.setText(String.valueOf(dataAnswerRight.size()));
        bottom_tv_err.setText(String.valueOf(dataAnswerError.size()));
        learnProgress.setProgress(dataAnswerRight.size() + dataAnswerError.size());
        learnProgress.setSecondaryProgress(dataAnswerError.size());
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.toolbar_btn_back) {
            // During the timed exam, back goes through the hand-in prompt instead of closing the
            // screen.
            if (showType == EnumLearnType.TYPE_EXAM_NOR) {
                examOverSendTips(false);
            } else {
                finish();
            }
        } else if (id == R.id.toolbar_btn_mode) {
            isLearnMode = !isLearnMode;
            if (isLearnMode) {
                toolbar_btn_mode.setTextColor(Color.parseColor("#1cd252"));
                toolbar_btn_mode.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.learn_mode_open, 0, 0);
            } else {
                toolbar_btn_mode.setTextColor(getResources().getColor(R.color.colorWhite));
                toolbar_btn_mode.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.learn_mode_close, 0, 0);
            }
            mLearnAdapter.setLearnMode(isLearnMode);
            mLearnAdapter.notifyDataSetChanged();
        }
        //便捷的切换模式
        else if (id == R.id.toolbar_btn_fast) {
            // The user must accept the rules first. If the current classify id already equals the
            // must-learn id for the stored car and subject type, the screen returns to the opening
            // classify id and reloads all questions; otherwise VIP users switch to the must-learn
            // set and others get the fast-tips screen.
            if (!isAgreeRule()) {
                showRuleDialog();
                return;
            }
            int ClassifyId = EnumClassifyId.getMustClassifyId(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
            NLog.d(tagA, "当前必学题id:" + ClassifyId);
            if (ClassifyId == learnViewModel.getNowClassifyIdA()) {
                PLDialogLoad.show(mContext, true);
                // The classify id changes before the request because doInBackground reads it from
                // the view model; the change also fires the observer that refreshes bank ids.
                learnViewModel.setClassifyId(param_classify_id);
                request(_GET_ALL_QUESTION_API);
            } else {
                if (UserPreferences.isVip()) {
                    PLDialogLoad.show(mContext, true);
                    learnViewModel.setClassifyId(ClassifyId);
                    request(_GET_MUST_QUESTION_API);
                } else {
                    LearnFastTipsActivity.start(true);
                }
            }
        } else if (id == R.id.blackview) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (id == R.id.bottom_layout_bar) {
            switchBehaviorShow();
        } else if (id == R.id.toolbar_btn_setting) {
            // The font option appears only in the exam and both review modes; the option setting
            // appears only in error review and error mode.
            boolean isShowFont, isShowOption;
            isShowFont = showType == EnumLearnType.TYPE_EXAM_NOR
                    || showType == EnumLearnType.TYPE_READ_EXAM
                    || showType == EnumLearnType.TYPE_READ_EXAM_ERR;
            isShowOption = showType == EnumLearnType.TYPE_READ_EXAM_ERR
                    || showType == EnumLearnType.TYPE_ERROR;
            LearnSettingDialog learnSettingDialog = new LearnSettingDialog(this, isShowFont, isShowOption);
            learnSettingDialog.setOnFontSizeListener(() -> {
                //刷新显示
                mLearnAdapter.notifyDataSetChanged();
            });
            learnSettingDialog.setOnThemeListener(this::refreshLearnTheme);
            learnSettingDialog.show();
        } else if (id == R.id.bottom_btn_examover) {//考试交卷
            if (showType == EnumLearnType.TYPE_EXAM_NOR) {//考试才有交卷
                examOverSendTips(false);
            }
        } else if (id == R.id.bottom_btn_left) {//上一题
            // Previous does nothing on an empty list or on the first page, and jumps without
            // animation.
            if (mQuesPageDatas == null || mQuesPageDatas.size() <= 0) {
                return;
            }
            if (mViewPager2.getCurrentItem() <= 0) return;
            curPosition = mViewPager2.getCurrentItem();
            mViewPager2.setCurrentItem(curPosition - 1, false);
        } else if (id == R.id.bottom_btn_right) {//下一题
            // Next does nothing on an empty list and otherwise advances with the pager's default
            // scroll.
            if (mQuesPageDatas == null || mQuesPageDatas.size() <= 0) {
                return;
            }
            if (mViewPager2.getCurrentItem() >= mLearnAdapter.getItemCount()) return;
            curPosition = mViewPager2.getCurrentItem();
            mViewPager2.setCurrentItem(curPosition + 1);
        } else if (id == R.id.layout_bottom_mic) {//点击播放按钮
            play(true);
        }
    }

    //加载数据
    private void getData() {
        // Resets the answer sets, then loads by showType: error and collect lists come from
        // jkbd_ids; the exam fetches its paper and deletes old exam records; review modes restore
        // exam records into the grid and fetch jkbd_ids; practice restores local records and
        // fetches page totals. Favorites load only for users who are not temporary.
        viewVisibleOrGone();
        dataAnswerRight = new HashSet<>();
        dataAnswerError = new SparseArray<>();
        dataAnswerCollect = new HashSet<>();
        if (showType == EnumLearnType.TYPE_EXPERIENCE) {//初学体验模式
            curPosition = 0;
        } else if (showType == EnumLearnType.TYPE_ERROR) {
            request(_GET_REMOTE_QUESTION);
        } else if (showType == EnumLearnType.TYPE_COLLECT) {
            request(_GET_REMOTE_QUESTION);
        } else if (showType == EnumLearnType.TYPE_EXAM_NOR) {//考试
            isExam = true;
            request(_GET_EXAM);
            // Old exam records are deleted here so that a later review of this exam restores only
            // the answers given in it.
            request(clearExamDB);
        } else if (showType == EnumLearnType.TYPE_READ_EXAM) {//阅卷
            getEntityLearnExam(false);
            curPosition = 0;
            isLearnMode = true;
            request(_GET_REMOTE_QUESTION);
        } else if (showType == EnumLearnType.TYPE_READ_EXAM_ERR) {//阅卷（错题）
            getEntityLearnExam(true);
            curPosition = 0;
            isLearnMode = true;
            request(_GET_REMOTE_QUESTION);
        } else {//做题模式/便捷模式
            getEntityLearnDone();
            PLDialogLoad.show(mContext, true);
            request(_GET_QUESTION);
        }
        if (!DefaultPreferences.isTempUser()) {
            request(_API_GET_FAV);
        }
    }

    //更新adapter数据
    private void refreshData() {
        // Pushes the current lists into both adapters and syncs the progress maximum, the
        // "n/total" text (curPosition 4 of 120 shows "5/120"), the counters, the grid and the
        // pager position. It does nothing while the list is empty.
        if (mQuesPageDatas == null || mQuesPageDatas.size() <= 0) {
            return;
        }
        learnProgress.setMax(mQuesPageDatas.size());
        mLearnAdapter.setDataCollect(dataAnswerCollect);
        mLearnAdapter.setDatas(mQuesPageDatas);
        mLearnAdapter.notifyDataSetChanged();
        bottom_tv_progress.setText((curPosition + 1) + "/" + mQuesPageDatas.size());
        updateBehaviorTrueAndFalse();
        // From 42 questions up, the grid height becomes the screen height minus
        // Common.getPixels(168).
        if (mQuesPageDatas.size() >= 42) {
            mTopicNumGridView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - Common.getPixels(168);
        }
        mTopicNumGridView.smoothScrollToPosition(curPosition);
        // Jumping without animation still calls onItemChanged when the page differs, which fetches
        // the page if the target is still a placeholder.
        mViewPager2.setCurrentItem(curPosition, false);
        mTopicNumAdapter.setDatas(mQuesPageDatas);
        if (idsDtos != null && idsDtos.size() > 0) {
            mTopicNumAdapter.setDatas3(idsDtos);
        }
        mTopicNumAdapter.setCurPosition(curPosition);
        mTopicNumAdapter.setDataAnswer(dataAnswerRight, dataAnswerError);
    }

    /**
     * Shows controls by entry type: the exam shows the timer and the hand-in button and hides the
     * mic row, review hides the mode and fast buttons, and the fast button can only appear in
     * TYPE_NORMAL_ALL.
     */
    private void viewVisibleOrGone() {
        //1.根据显示的类型，来显示对应的按钮
        if (showType == EnumLearnType.TYPE_EXPERIENCE) {//做题练习模式
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else if (showType == EnumLearnType.TYPE_ERROR) {//错题
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else if (showType == EnumLearnType.TYPE_COLLECT) {//收藏
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else if (showType == EnumLearnType.TYPE_EXAM_NOR) {//考试模式
            toolbar_btn_mode.setVisibility(View.GONE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.VISIBLE);
            bottom_btn_exam_over.setVisibility(View.VISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.INVISIBLE);
        } else if (showType == EnumLearnType.TYPE_READ_EXAM || showType == EnumLearnType.TYPE_READ_EXAM_ERR) {//阅卷模式
            toolbar_btn_mode.setVisibility(View.GONE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else {//做题模式
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
            if (showType == EnumLearnType.TYPE_NORMAL_ALL) {
                // The fast button is hidden for classify ids that AxjkUtils marks as overcome or
                // before-exam, and otherwise shows the must-learn count for the stored car and
                // subject type.
                if (AxjkUtils.isOvercomeClassifyId(learnViewModel.getNowClassifyIdA())
                        || AxjkUtils.isBeforeExam(learnViewModel.getNowClassifyIdA())) {
                    toolbar_btn_fast.setVisibility(View.GONE);
                } else {
                    toolbar_btn_fast.setVisibility(View.VISIBLE);
                    toolbar_btn_fast.setText("速成" + EnumClassifyId.getMustCount(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType()) + "题");
                }
            } else {
                toolbar_btn_fast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the explanation for the current page. Experience mode, VIP users and questions already
     * unlocked go straight in. Other users spend a free use while any remain, and the page redraws
     * when addFreeQuestionIds reports the id as newly added. With none left, the pay dialog
     * appears only when isPayToast is true.
     */
    private void play(boolean isPayToast) {
        int curPosition = mViewPager2.getCurrentItem();
        if (!(mQuesPageDatas != null && mQuesPageDatas.size() > 0 && curPosition < mQuesPageDatas.size())) return;
        BeanLearn learn = mQuesPageDatas.get(curPosition);
        if (showType == EnumLearnType.TYPE_EXPERIENCE || (UserPreferences.isVip() || LearnPreferences.isInFreeQuestionIds(learn.getId()))) {
            ExplanationPlayActivity.start(this, learn, showType == EnumLearnType.TYPE_EXPERIENCE ? true : false);
        } else {
            if (LearnPreferences.getLaveFreeCount() > 0) {
                ExplanationPlayActivity.start(this, learn, showType == EnumLearnType.TYPE_EXPERIENCE ? true : false);
                if (LearnPreferences.addFreeQuestionIds("" + learn.getId())) {
                    mLearnAdapter.notifyItemChanged(mViewPager2.getCurrentItem());
                }
            } else {
                if (isPayToast) {
                    startPayWithTitle();
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        toolbar_tv_time.setText("倒计时 " + UtilTime.formatSecToHHmm((int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        // A timer finishing after the screen has started closing is ignored; otherwise the time-up
        // prompt opens.
        if (isFinishing()) {
            return;
        }
        Log.e("问题定位--->", "onFinish");
        examOverSendTips(true);
    }

    private DownTimer mDownTimer;

    /**
     * With nothing answered it closes without submitting. With questions still open it shows their
     * count, e.g. 40 of 50 answered shows 10; after time runs out both buttons hand in, otherwise
     * the left button keeps the exam going and turns the error prompt off. With every question
     * answered it hands in directly.
     */
    private void examOverSendTips(boolean isTimeFinish) {
        int answerSize = dataAnswerRight.size() + dataAnswerError.size();
        if (answerSize == 0) {
            finish();
            return;
        }

        if (answerSize < mQuesPageDatas.size()) {
            String txt = (isTimeFinish ? "考试时间结束啦！\n" : "") + "您还有" + (mQuesPageDatas.size() - dataAnswerRight.size() - dataAnswerError.size()) + "道题未做";
            if (isFinishing()) return;
            PLDialog plDialog = new PLDialog(mContext);
            plDialog.setData("温馨提示", txt, isTimeFinish ? "" : "继续答题", "交卷");
            plDialog.setCallBack(new PLDialog.PLDialogCallBack() {
                @Override
                public void onClickLeft() {
                    if (isTimeFinish) {
                        examOverSend();
                    } else {
                        isExamErrOverTips = false;
                    }
                }

                @Override
                public void onClickRight() {
                    examOverSend();
                }
            });
            plDialog.show();
        } else {
            examOverSend();
        }
    }


    private void examOverSend() {
        // Time spent is the full length minus what remains: with 45 minutes and 1,800,000 ms left,
        // (2,700,000 - 1,800,000) / 1000 = 900 seconds.
        int costSeconds = (int) (mDownTimerCount * 60 * 1000 - millisUntilFinished) / 1000;

        BeanExamRecord examRecord = new BeanExamRecord();
        examRecord.setSubject(LearnPreferences.getLearnKMType());
        examRecord.setCostTime(UtilTime.convert_calltime(costSeconds));
        examRecord.setQuestionIds(jkbd_ids);
        examRecord.setAnswerRight(dataAnswerRight.size());
        examRecord.setAnswerError(dataAnswerError.size());
        examRecord.setScore(calcExamScore());

        // Joins the wrong question ids with commas and drops the final one, so keys 7 and 9 become
        // "7,9"; with no errors the string stays empty.
        int size = dataAnswerError.size();
        String answerErrorIds = "";
        if (size > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(dataAnswerError.keyAt(i)).append(",");
            }
            if (!TextUtils.isEmpty(sb)) {
                answerErrorIds = sb.substring(0, sb.length() - 1);
            }
        }
        examRecord.setAnswerErrorIds(answerErrorIds);
        // The record is submitted first, then the score screen opens and this screen finishes.
        LearnApiController.getInstance().submitExamRecord(examRecord);

        ExamScoreNewActivity.start(mContext, examRecord);
        finish();
    }

    /**
     * A 100-question paper scores 1 per right answer and a 50-question paper 2 per right answer.
     * Other sizes score 2 per right answer for subject 4 or the motor car type, and 1 otherwise,
     * so 45 right on a 50-question paper gives 90.
     */
    private int calcExamScore() {
        int total = mQuesPageDatas.size();
        if (total == 100) {
            return dataAnswerRight.size();
        }
        if (total == 50) {
            return dataAnswerRight.size() * 2;
        }

        if (LearnPreferences.getLearnKMType() == 4) {//科四简单模拟，每题2分
            return dataAnswerRight.size() * 2;
        }
        if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor) {//摩托车考试交卷为每题2分
            return dataAnswerRight.size() * 2;
        }
        return dataAnswerRight.size();
    }


    //点击的回调，这里进行判断
    private void AnswerClick(BeanLearn learn, int curPickItemPos, float pickItemY) {
        // The first answer of a session marks the classify position as 1 in preferences; later
        // answers skip this step until the flag is reset.
        if (!learnViewModel.getAnswerA()) {
            learnViewModel.setAnswer(true);
            LearnPreferences.setClassifyPosition(learnViewModel.getNowClassifyIdA(), 1);
        }
        boolean isSuccess = learn.isAnswerTrue(curPickItemPos);
        // The record is written on the pool with the current classify id and the isExam flag, so
        // exam answers can later be deleted and reloaded as a group.
        fixedPool.execute(() -> {
            NLog.d(tagA, "当前线程name:" + Thread.currentThread().getName());
            RoomCommon.updateLearnRecordDb(new LearnRecordBean(learn.getId(), isSuccess, curPickItemPos, learnViewModel.getNowClassifyIdA(), isExam));
        });
        // Each answer is recorded in three places: the activity's collections, the page adapter
        // with the picked option, and the serial grid.
        if (isSuccess) {//答对
            dataAnswerRight.add(learn.getId());
            mLearnAdapter.addDataAnswerRight(learn.getId(), curPickItemPos);
            mTopicNumAdapter.addDataAnswerRight(learn.getId());
        } else {
            dataAnswerError.put(learn.getId(), curPickItemPos);
            mLearnAdapter.addDataAnswerError(learn.getId(), curPickItemPos);
            mTopicNumAdapter.addDataAnswerError(learn.getId());
        }
        mLearnAdapter.notifyItemChanged(mViewPager2.getCurrentItem());
        updateBehaviorTrueAndFalse();
        // In the exam, answering the last open question hands in at once. Otherwise, while prompts
        // are on, going over the error limit shows a dialog: more than 10 errors on a 100-question
        // paper, more than 5 on any other size, so the sixth error on a 50-question paper prompts.
        boolean newExamRule = showType == EnumLearnType.TYPE_EXAM_NOR;
        if ((newExamRule && dataAnswerError.size() + dataAnswerRight.size() == mQuesPageDatas.size())) {
            examOverSend();
        } else if (newExamRule && isExamErrOverTips && dataAnswerError.size() > (mQuesPageDatas.size() == 100 ? 10 : 5)) {
            //考试状态错题超过上限时提示
            PLDialog plDialog = new PLDialog(mContext);
            // The dialog reports the score so far; 20 right on a 50-question paper shows 40
            // points.
            plDialog.setData("温馨提示", "您已错" + dataAnswerError.size() + "题，考试得分" + calcExamScore() + "分，是否继续答题？", "继续答题", "交卷");
            plDialog.setCallBack(new PLDialog.PLDialogCallBack() {
                @Override
                public void onClickLeft() {
                    isExamErrOverTips = false;
                    // Continuing turns the prompt off for the rest of the exam and moves to the
                    // next question.
                    curPosition = mViewPager2.getCurrentItem();
                    mViewPager2.setCurrentItem(curPosition + 1);
                }

                @Override
                public void onClickRight() {
                    examOverSend();
                }
            });
            // Retake sends the current errors first, then clears all answers and restarts the full
            // countdown on the same question list; the old timer is stopped before the new one
            // starts.
            plDialog.setMiddleBtn("重考", () -> {
                //重考前先提交本次错题
                LearnApiController.getInstance().sendLearnError(dataAnswerError, dataAnswerErrorServer);

                isExamErrOverTips = true;
                dataAnswerRight = new HashSet<>();
                dataAnswerError = new SparseArray<>();
                curPosition = 0;
                mLearnAdapter.cleanDataAnswer();
                mTopicNumAdapter.cleanDataAnswer();
                updateBehaviorTrueAndFalse();
                refreshData();
                mViewPager2.setCurrentItem(curPosition, false);
                mDownTimer.stopDown();
                mDownTimer = new DownTimer();
                mDownTimer.startDown(mDownTimerCount * 60 * 1000);
                mDownTimer.setListener(this);
            });
            plDialog.show();
        } else {
            // Outside the exam, a non-VIP answer on the last page opens the pay dialog instead of
            // advancing.
            if (!newExamRule && mLearnAdapter.getItemCount() <= curPosition + 1 && !UserPreferences.isVip()) {
                startPayWithTitle();
            } else {
                //做对了，并且开启了播放对的音效，自动跳转下一道题
                if (isSuccess) {
                    // A right answer with sound on shows the tick at the tap height and moves on
                    // 250 ms after the sound ends; with sound off, or when MediaPlayer.create
                    // returns null, it moves on after 650 ms.
                    if (LearnPreferences.isPlayAnswerRight()) {
                        mViewAnswerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, pickItemY);
                        final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.answer_right);
                        if (mediaPlayer == null) {
                            jumpToNext(650);
                            return;
                        }
                        mediaPlayer.setOnCompletionListener(mp -> {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            // The player is released in its completion listener, since each right
                            // answer creates a new MediaPlayer.
                            mediaPlayer.release();
                            jumpToNext(250);
                        });
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    } else {
                        jumpToNext(650);
                    }
                }
                // A wrong answer outside the exam plays the explanation automatically when that
                // preference is on and the question has explanation text; play(false) keeps the
                // pay dialog from appearing.
                if (!newExamRule && !isSuccess && LearnPreferences.isAnswerErrPushAudio() && !TextUtils.isEmpty(learn.getExplanation())) {
                    play(false);
                }
            }
        }
    }

    /**
     * Works only when auto-next is enabled. The current item is read when the delay ends, so a
     * swipe made during the delay changes which page it moves on from.
     */
    private void jumpToNext(int time) {
        if (!LearnPreferences.isAutoNext()) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            curPosition = mViewPager2.getCurrentItem();
            mViewPager2.setCurrentItem(curPosition + 1);
        }, time);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _API_GET_FAV) {
            return AxjkLearnAction.queryQuestion(-1);
        } else if (requestCode == _GET_QUESTION) {
            // The first practice load fetches page 1 with 30 items; setPageList uses only the page
            // total and the last index from this response.
            return AxjkAction.getPageQues(String.valueOf(learnViewModel.getNowClassifyIdA()), true, 1, 30);
        } else if (requestCode == _GET_MUST_QUESTION_API || requestCode == _GET_ALL_QUESTION_API) {
            NLog.d(tagA, "当前参数的mQueryPageNum:" + mQueryPageNum + ",param_classify_id:" + learnViewModel.getNowClassifyIdA());
            return AxjkAction.getPageQues(String.valueOf(learnViewModel.getNowClassifyIdA()), true, 1, 30);
        } else if (requestCode == _GET_CURRENT_PAGE) {
            NLog.d(tagA, "当前参数的mQueryPageNum:" + mQueryPageNum + ",classify_id:" + learnViewModel.getNowClassifyIdA());
            // A placeholder page is fetched with mQueryPageNum and 30 items, and addPageList then
            // writes it into the slots of that page.
            return AxjkAction.getPageQues(String.valueOf(learnViewModel.getNowClassifyIdA()), false, mQueryPageNum, 30);
        } else if (requestCode == _GET_CARD) {
            return AxjkAction.queryCard();
        } else if (requestCode == closeAd) {
            return AxjkAction.removeAd(adLocation);
        } else if (requestCode == updateAd) {
            return AxjkAction.queryAdLocations();
        } else if (requestCode == _GET_EXAM) {
            return AxjkAction.getRemoteQuestion(jkbd_ids);
        } else if (requestCode == _GET_REMOTE_QUESTION) {
            return AxjkAction.getRemoteQuestion(jkbd_ids);
        } else if (requestCode == _CLEAR_LAST_INDEX) {
            return AxjkAction.clearLastIndex(learnViewModel.getNowClassifyIdA());
        } else if (requestCode == _GET_QUESTIONS) {
            return AxjkAction.queryQuestionId(learnViewModel.getNowClassifyIdA());
        } else if (requestCode == loadLearnDB) {//加载row数据库
            if (learnViewModel.getNowClassifyIdA() != 0) {
                List<LearnRecordBean> beanList = RoomCommon.getLearnRecordDao().queryClassifyIdList(learnViewModel.getNowClassifyIdA());
                for (LearnRecordBean bean : beanList) {
                    if (bean.isRight()) {
                        dataAnswerRight.add(bean.getQuestionId());
                    } else {
                        dataAnswerError.put(bean.getQuestionId(), bean.getItemPick());
                    }
                }
            }
        } else if (requestCode == clearExamDB) {//清空数据库
            return RoomCommon.getLearnRecordDao().deleteExamLearnRecord();
        } else if (requestCode == loadExamAllDB) {//加载row数据库
            //考试
            List<LearnRecordBean> beanList = RoomCommon.getLearnRecordDao().queryExamLearnRecord();
            for (LearnRecordBean bean : beanList) {
                if (bean.isRight()) {
                    dataAnswerRight.add(bean.getQuestionId());
                } else {
                    dataAnswerError.put(bean.getQuestionId(), bean.getItemPick());
                }
            }
            return 0;
        } else if (requestCode == loadExamErrorDB) {//加载row数据库
            //考试
            List<LearnRecordBean> beanList = RoomCommon.getLearnRecordDao().queryExamLearnRecordError();
            // Only wrong exam records are restored, so in error review the right count stays 0 and
            // every mark in the grid is an error.
            for (LearnRecordBean bean : beanList) {
                if (bean.isRight()) {
                    continue;
                }
                dataAnswerError.put(bean.getQuestionId(), bean.getItemPick());
            }
            return 0;
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _API_GET_FAV) {
            QueryErrorCollectResponse response = (QueryErrorCollectResponse) result;
            if (response.isSucc()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    // Set index 0 holds the server error ids and set index 1 the collected ids; an
                    // empty data list leaves both as they were.
                    dataAnswerErrorServer = response.getDataToSet(0);
                    dataAnswerCollect = response.getDataToSet(1);
                }
            }
        } else if (requestCode == _GET_QUESTION
                || requestCode == _GET_MUST_QUESTION_API
                || requestCode == _GET_ALL_QUESTION_API) {
            // Any completed page load clears the loader and resets the shared retry counter.
            PLDialogLoad.dismiss(mContext);
            learnViewModel.setRetryCount(0);
            PageQuesResponse res = (PageQuesResponse) result;
            if (res.isSucc()) {
                if (res.getData() != null) {
                    // After the must-learn switch the type becomes TYPE_NORMAL and the button
                    // offers to show all questions; switching back restores TYPE_NORMAL_ALL. Both
                    // rebuild the list from the response and call refreshData, whereas the first
                    // load only builds placeholders and returns early.
                    if (requestCode == _GET_MUST_QUESTION_API) {
                        setNewPageList(res);
                        showType = EnumLearnType.TYPE_NORMAL;

                        toolbar_btn_fast.setText("显示全部题目");
                        setTitle(toolbar_btn_fast.getText().toString());
                    } else if (requestCode == _GET_ALL_QUESTION_API) {
                        setNewPageList(res);
                        showType = EnumLearnType.TYPE_NORMAL_ALL;
                        toolbar_btn_fast.setText("速成600题");
                        setTitle(toolbar_btn_fast.getText().toString());
                    } else {
                        setPageList(res);
                        return;
                    }
                    refreshData();
                }
            }
        } else if (requestCode == _GET_CURRENT_PAGE) {
            PLDialogLoad.dismiss(mContext);
            learnViewModel.setRetryCount(0);
            PageQuesResponse res = (PageQuesResponse) result;
            if (res.isSucc()) {
                if (res.getData() != null) {
                    // The fetched page replaces its placeholders, then refreshData redraws both
                    // adapters at curPosition.
                    addPageList(res);
                    refreshData();
                }
            }
        } else if (requestCode == _GET_CARD) {
            CardResponse resBean = (CardResponse) result;
            if (resBean.getErrcode() == 0) {
                if (resBean.getData() != null) {
                    UserPreferences.setCardId("" + resBean.getData().getId());
                    UserPreferences.getCardName().equals("-1");
                }
            }
        } else if (requestCode == _GET_EXAM) {
            RemoteQuesResponse res = (RemoteQuesResponse) result;
            if (res.isSucc()) {
                if (res.getData() != null) {
                    // Collects the paper's ids with a trailing comma into jkbd_ids, which later
                    // goes into the exam record, and gives the same ids to the grid as integers.
                    StringBuilder sb = new StringBuilder();
                    List<Integer> QUESTIONS = new ArrayList<>();
                    for (BeanRemoteQuestion que : res.getData()) {
                        sb.append(que.getId()).append(",");
                        QUESTIONS.add(Integer.valueOf(que.getId()));
                    }
                    jkbd_ids = sb.toString();
                    mTopicNumAdapter.setQUESTIONS(QUESTIONS);
                    // setExamList also starts the countdown, so the timer begins only once the
                    // paper has arrived.
                    setExamList(res);
                    refreshData();
                }
            }
        } else if (requestCode == _GET_REMOTE_QUESTION) {
            RemoteQuesResponse res = (RemoteQuesResponse) result;
            if (res.isSucc()) {
                if (res.getData() != null) {
                    setRemoteList(res);
                    refreshData();
                }
            }
        } else if (requestCode == closeAd) {
            BaseJavaResponse response = (BaseJavaResponse) result;
            if (response.isSucc()) {
                UtilToast.showSucc("会员永久关闭广告了");
                // After ads are closed for good, the stored ad locations are refreshed from the
                // server.
                request(updateAd);
            }
        } else if (requestCode == updateAd) {
            QueryAdResponse response = (QueryAdResponse) result;
            if (response.isSucc()) {
                // A null or empty location string is stored as an empty string.
                String data = response.getData();
                if (!TextUtils.isEmpty(data)) {
                    UserPreferences.setAdLocation(data);
                } else {
                    UserPreferences.setAdLocation("");
                }
            }
        } else if (requestCode == _CLEAR_LAST_INDEX) {
            BaseJavaResponse response = (BaseJavaResponse) result;
            // A successful reset moves to question 0 and clears the retry counter.
            if (response.isSucc()) {
                learnViewModel.setRetryCount(0);
                onItemChanged(0);
            } else {
                UtilToast.showErr("重置位置错误，请稍后再试");
            }
        } else if (requestCode == _GET_QUESTIONS) {
            BeanClassifyIds res = (BeanClassifyIds) result;
            if (res.getErrcode() == 0) {
                mTopicNumAdapter.setQUESTIONS(res.getData());
            }
        } else if (requestCode == loadLearnDB
                || requestCode == loadExamAllDB
                || requestCode == loadExamErrorDB) {
            // The database branches filled the answer collections in doInBackground; this redraws
            // the grid, the counters and the pages to show them.
            mTopicNumAdapter.notifyDataSetChanged();
            updateBehaviorTrueAndFalse();
            refreshData();
        }

        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (requestCode == _API_GET_FAV) {
            return;
        }
        if (requestCode == _CLEAR_LAST_INDEX) {
            int retries = learnViewModel.getRetryCountA();
            if (retries <= 2) {
                learnViewModel.setRetryCount(retries + 1);
                request(_CLEAR_LAST_INDEX);
            }

        } else if (requestCode == _GET_QUESTION
                || requestCode == _GET_MUST_QUESTION_API
                || requestCode == _GET_ALL_QUESTION_API
                || requestCode == _GET_CURRENT_PAGE) {
            int retries = learnViewModel.getRetryCountA();
            if (retries <= 2) {
                learnViewModel.setRetryCount(retries + 1);
                if (requestCode == _GET_QUESTION) {
                    request(_GET_QUESTION);
                } else if (requestCode == _GET_MUST_QUESTION_API) {
                    request(_GET_MUST_QUESTION_API);
                } else if (requestCode == _GET_ALL_QUESTION_API) {
                    request(_GET_ALL_QUESTION_API);
                } else {
                    request(_GET_CURRENT_PAGE);
                }
            }
        }
        super.onFailure(requestCode, state, result);
    }

    /**
     * Converts every remote question into a BeanLearn and restarts from the first question; the
     * whole set arrives at once, so no placeholders are needed.
     */
    private void setRemoteList(RemoteQuesResponse res) {
        List<BeanRemoteQuestion> data = res.getData();
        curPosition = 0;
        mQuesPageDatas.clear();
        for (int i = 0; i < data.size(); i++) {
            BeanRemoteQuestion beanRemoteQuestion = data.get(i);
            BeanLearn bean = changeRemoteBean(beanRemoteQuestion);
            mQuesPageDatas.add(bean);
        }
    }

    /**
     * Same conversion as setRemoteList, then starts the countdown in milliseconds: 45 minutes
     * gives 2,700,000 ms, with onTick and onFinish coming back here.
     */
    private void setExamList(RemoteQuesResponse res) {
        List<BeanRemoteQuestion> data = res.getData();
        curPosition = 0;
        mQuesPageDatas.clear();
        for (int i = 0; i < data.size(); i++) {
            BeanRemoteQuestion beanRemoteQuestion = data.get(i);
            BeanLearn bean = changeRemoteBean(beanRemoteQuestion);
            mQuesPageDatas.add(bean);
        }

        mDownTimer = new DownTimer();
        mDownTimer.startDown(mDownTimerCount * 60 * 1000);
        mDownTimer.setListener(this);
    }

    /**
     * Fills the list with one empty placeholder per question in the total count. When a start
     * position was set, the server last index is reset; otherwise the pager goes to the server's
     * last index, where onItemChanged fetches the page holding it.
     */
    private void setPageList(PageQuesResponse res) {
        int totalCount = res.getPage().getTotalCount();
        NLog.e("TAG-从服务器获取题库数据0", res.getData());
        mQuesPageDatas.clear();
        for (int i = 0; i < totalCount; i++) {
            mQuesPageDatas.add(new BeanLearn());
            NLog.e("TAG-从服务器获取题库数据1", mQuesPageDatas.get(i).getContent());
        }
        if (learnViewModel.getCurPositionA() != -1) {
            NLog.d(tagA, "重新开始答题");
            request(_CLEAR_LAST_INDEX);
        } else {
            NLog.d(tagA, "使用之前做题进度res.getData().getLastIndex()：" + res.getData().getLastIndex());
            onItemChanged(res.getData().getLastIndex());
        }
    }

    /**
     * Rebuilds the list after a must-learn switch: placeholders for the whole total, the
     * response's page written in place and curPosition taken from the server's last index. A total
     * of 0 leaves the list empty, so refreshData does nothing.
     */
    private void setNewPageList(PageQuesResponse res) {
        int totalCount = res.getPage().getTotalCount();
        int pageNum = res.getPage().getPageNum();
        int pageSize = res.getPage().getPageSize();
        curPosition = res.getData().getLastIndex();
        mQuesPageDatas.clear();
        if (totalCount <= 0) return;
        for (int i = 0; i < totalCount; i++) {
            mQuesPageDatas.add(new BeanLearn());
        }
        mQueryPageNum = pageNum;
        List<BeanRemoteQuestion> data = res.getData().getList();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                BeanRemoteQuestion network = data.get(i);
                BeanLearn item = changeRemoteBean(network);
                // Page p of size s occupies indices (p - 1) * s to (p - 1) * s + s - 1, so page 1
                // of size 30 fills indices 0 to 29.
                mQuesPageDatas.set((pageNum - 1) * pageSize + i, item);
            }
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException when the answer is not a number; the field
     * after the exam point is always passed as null.
     */
    private BeanLearn changeRemoteBean(BeanRemoteQuestion network) {
        return new BeanLearn(network.getId(), network.getSubject(),
                network.getQuestionType(), network.getQimageUrl(),
                network.getTitle(), network.getOption1(), network.getOption2(),
                network.getOption3(), network.getOption4(),
                Integer.parseInt(network.getAnswer()), network.getQuestionKey(),
                network.getAnswerKey(), network.getSkillText(),
                network.getSkillImgUrl(), network.getOfficialExpl(),
                network.getAudioUrl(), network.getExamPoint(), null,
                network.getNewRuleFlag());
    }

    /**
     * Writes a page into its slots and stops at the first index that reaches the total: page 3 of
     * size 30 fills 60 to 89, but with a total of 75 it stops at index 75.
     */
    private void addPageList(PageQuesResponse res) {
        int totalCount = res.getPage().getTotalCount();
        int pageNum = res.getPage().getPageNum();
        int pageSize = res.getPage().getPageSize();
        List<BeanRemoteQuestion> data = res.getData().getList();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                BeanRemoteQuestion network = data.get(i);
                BeanLearn item = changeRemoteBean(network);
                int setPos = (pageNum - 1) * pageSize + i;
                if (setPos >= totalCount) {
                    return;
                }
                mQuesPageDatas.set(setPos, item);
            }
        }
    }

    /**
     * Clears the answer collections before loadLearnDB refills them from Room, so old marks do not
     * mix with the restored ones.
     */
    private void getEntityLearnDone() {
        //下面对应的是本地做题记录
        dataAnswerRight = new HashSet<>();
        dataAnswerError = new SparseArray<>();
        request(loadLearnDB);
    }

    private String jkbd_ids;

    /**
     * Splits jkbd_ids on commas for the grid; Java's split drops trailing empty pieces, so
     * "12,34," gives 12 and 34, while any non-numeric piece throws NumberFormatException.
     */
    private void getEntityLearnExam(boolean isJustError) {
        NLog.d("Hyttt", "当前jkbd_ids:" + jkbd_ids);
        if (!TextUtils.isEmpty(jkbd_ids)) {
            String[] ids = jkbd_ids.split(",");
            List<Integer> list = new ArrayList<>();
            for (String id : ids) {
                list.add(Integer.valueOf(id));
            }
            NLog.d("Hyttt", "当前list.size():" + list.size());
            mTopicNumAdapter.setQUESTIONS(list);
        }
        // Error review restores only wrong exam records, full review restores all of them.
        if (isJustError) {
            request(loadExamErrorDB);
        } else {
            request(loadExamAllDB);
        }
    }


    /**
     * Needs the rule agreement first. Normal modes change the title only when free uses are gone;
     * error and collect modes always show the used-up title with a VIP-only tip.
     */
    private void startPayWithTitle() {
        if (!isAgreeRule()) {
            showRuleDialog();
            return;
        }
        String title = "科一科四技巧开通", tips = "开通VIP可无限次体验技巧";
        if (showType == EnumLearnType.TYPE_NORMAL || showType == EnumLearnType.TYPE_NORMAL_ALL) {
            if (LearnPreferences.getLaveFreeCount() <= 0) {
                title = "您免费次数已用完";
            }
        } else if (showType == EnumLearnType.TYPE_ERROR || showType == EnumLearnType.TYPE_COLLECT) {
            tips = "技巧讲解仅向会员开放，开通VIP可无限次体验技巧..";
            title = "您免费次数已用完";
        }
        OpenVipDialog.start(mContext, title, tips);
    }

    UnifiedBannerView bv;

    /**
     * Removes and destroys any earlier banner before requesting a new one for the location chosen
     * by entry type.
     */
    private void showBannerAd() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        if (showType == EnumLearnType.TYPE_NORMAL_ALL) {
            adLocation = 2;
        } else if (showType == EnumLearnType.TYPE_NORMAL) {
            adLocation = 4;
        } else if (showType == EnumLearnType.TYPE_ERROR || showType == EnumLearnType.TYPE_COLLECT) {
            adLocation = 5;
        }
        bv = TencentAdManager.getBanner(this, bv, bannerContainer, 20, new TencentAdManager.MyBannerListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("nan", adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Log.e("nan", "收到广告");
                if (bannerContainer.getVisibility() == View.GONE) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onADExposure() {
                if (bannerContainer.getVisibility() == View.GONE) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Closing the banner hides it, and VIP users also ask the server to remove ads for
                // good.
                bannerContainer.setVisibility(View.GONE);
                if (UserPreferences.isVip()) {
                    request(closeAd);
                }
            }
        }, adLocation);
        // When no banner view is returned, the container is hidden so it takes no space.
        if (bv != null) {
            bv.loadAD();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                tv_remove_learn_history.setVisibility(View.GONE);
                return true;
            } else if (showType == EnumLearnType.TYPE_EXAM_NOR) {
                examOverSendTips(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs once while finishing: it stops page callbacks and audio, saves the last question id for
     * the normal types when the position and the classify id are both positive, sends local errors
     * for the normal and exam types, and stops the countdown.
     */
    private void release() {
        if (mIsRelease) {
            return;
        }
        if (isFinishing()) {
            mIsRelease = true;
            mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
            UtilInstanceAudio.release();
            if ((showType == EnumLearnType.TYPE_NORMAL || showType == EnumLearnType.TYPE_NORMAL_ALL) && curPosition > 0 && learnViewModel.getNowClassifyIdA() > 0) {
                if (mQuesPageDatas != null && curPosition < mQuesPageDatas.size()) {
                    String lastID = mQuesPageDatas.get(curPosition).getId() + "";
                    LearnApiController.getInstance().sendLearnProgress(learnViewModel.getNowClassifyIdA(), lastID);
                }
            }
            if (showType == EnumLearnType.TYPE_NORMAL || showType == EnumLearnType.TYPE_NORMAL_ALL || showType == EnumLearnType.TYPE_EXAM_NOR) {
                int errorsSize = dataAnswerError.size();
                NLog.d("info", "当前页面错题总数：" + errorsSize + ",服务器的错题总数：" + dataAnswerErrorServer.size());
                if (errorsSize > 0) {
                    LearnApiController.getInstance().sendLearnError(dataAnswerError, dataAnswerErrorServer);
                }
            }
            if (mDownTimer != null) {
                mDownTimer.stopDown();
            }
        }
    }

    /**
     * Fetches the bank ids for a classify id and refreshes the grid when the list is non-empty and
     * the adapter exists; errors are ignored, which leaves the earlier idsDtos in place.
     */
    private void getBanksIdsQuery(int classifyId) {
        HttpRequest.getInstance().getBanksIdsQuery(classifyId, new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                idsDtos = JsonUtils.fromJsonList(response, QuestionBankIdsDto.class);
                if (idsDtos != null && idsDtos.size() > 0) {
                    if (mTopicNumAdapter != null) {
                        refreshData(); //数据刷新
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Reads the rule-agreement flag from MMKV, which stays false until the user agrees in
     * showRuleDialog.
     */
    public boolean isAgreeRule() {
        return MmkvUtil.getMMKV().decodeBool("key_mmkv_static_agree_dialog", false);
    }

    /**
     * Agreeing stores the flag, requests a token and creates a temporary user when needed;
     * cancelling only creates the temporary user.
     */
    public void showRuleDialog() {
        CgRuleDialog dialog = new CgRuleDialog(this);
        dialog.setDialogInter(new CgRuleDialog.DialogInter() {
            @Override
            public void callback(String from) {
                MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
                HttpRequest.getInstance().httpGetToken();
                createTempUserIfNeeded();
            }

            @Override
            public void cancel() {
                createTempUserIfNeeded();
            }
        });
        dialog.show();
    }

    /**
     * A temporary user is created only when nobody is logged in and no temporary user exists yet.
     */
    private void createTempUserIfNeeded() {
        if (DefaultPreferences.isUnLogin() && !DefaultPreferences.isTempUser()) {
            UserPreferences.createTempUser();
        }
    }

}
