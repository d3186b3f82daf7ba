/*
 * Runs a question screen that serves practice by classify ids, the error and collect books, a
 * timed mock exam, and read-only review of a finished exam, chosen by the showType extra.
 * Questions arrive from HTTP callbacks or an ExamScoreDto and replace mQuesPageDatas; refreshData
 * then pushes that list, the position and the answer sets into the ViewPager2 adapter and the
 * bottom-sheet grid adapter. AnswerClick scores each pick, saves it to Room and to an MMKV
 * position key, and in exam mode drives the countdown and submission. Background work goes through
 * request(code), doInBackground, then onSuccess or onFailure, matched on integer codes. release,
 * once the activity is finishing, uploads progress and wrong answers.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.lanrivo.repository_lib.room.entity.LearnRecordBean;
import com.lanrivo.repository_lib.room.entity.LearnRecordBeanNew;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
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
import com.jx885.axjk.proxy.model.BankRespLrjk;
import com.jx885.axjk.proxy.model.BeanClassifyIds;
import com.jx885.axjk.proxy.model.BeanExamRecordLrjk;
import com.jx885.axjk.proxy.model.BeanRemoteQuestion;
import com.jx885.axjk.proxy.model.CommonVo;
import com.jx885.axjk.proxy.model.RemoteQuesResponse;
import com.jx885.axjk.proxy.model.bodydto.ECInfodto;
import com.jx885.axjk.proxy.model.bodydto.ExamScoreDto;
import com.jx885.axjk.proxy.model.bodydto.QuestionBankIdsDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.correction.CorrectionActivity;
import com.jx885.axjk.proxy.ui.dialog.LearnSettingDialog;
import com.jx885.axjk.proxy.ui.exam.ExamScoreNewActivity;
import com.jx885.axjk.proxy.ui.exam.ExamScoreNewActivity2;
import com.jx885.axjk.proxy.ui.main.OpenVipDialog;
import com.jx885.axjk.proxy.ui.view.ViewAnswerRightAnim;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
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
import com.orhanobut.logger.Logger;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Implements the click listener for its own toolbar and bottom-bar buttons and the DownTimer
 * listener, whose onTick and onFinish drive the exam countdown. Most state is plain fields shared
 * between UI callbacks, HTTP callbacks and the background branch of doInBackground.
 */
public class LearnActivityNew extends BaseActivity implements View.OnClickListener, DownTimer.DownTimerListener {
    private ViewGroup bannerContainer;
    private View toolbar_layout;
    private ImageButton toolbar_btn_back;
    private TextView toolbar_tv_time;
    private Button toolbar_btn_setting;
    private Button toolbar_btn_mode;
    private Button toolbar_btn_fast;
    private ViewAnswerRightAnim mViewAnswerRightAnim;
    private View blackView;
    private BottomSheetGridView mTopicNumGridView;
    private TextView tv_remove_learn_history;
    private View bottom_layout_bar_bg;
    private Button bottom_btn_exam_over;
    private TextView bottom_tv_right;
    private TextView bottom_tv_progress;
    private TextView bottom_tv_err;
    private Button bottom_btn_left;
    private Button bottom_btn_right;
    private ProgressBar learnProgress;
    private View layout_bottom_right_error;
    private View layout_bottom_mic;
    private TextView tv_bottom_mic;
    private ImageButton btn_bottom_mic;
    private LearnAdapterNew mLearnAdapter;
    private LearnSerialAdapterNew mTopicNumAdapter;
    private BottomSheetBehavior<View> behavior;
    /**
     * When true the adapter is put in learn mode. The mode button flips it, and the two
     * exam-review types set it on in getData.
     */
    private boolean isLearnMode = false;
    /**
     * Overwritten in onCreate for the normal types with the view model's classify id. Other types
     * keep this initial value.
     */
    private int param_classify_id = 9111;
    protected ViewPager2 mViewPager2;
    /**
     * The question list behind both the pager and the grid. Pager positions, curPosition and the
     * grid index all point into it. showBank, showRecords, anExam and anExamError replace it as a
     * whole.
     */
    private List<BankRespLrjk.BodyDTO.RecordsDTO> mQuesPageDatas = new ArrayList<>();
    /**
     * Each wrong pick in AnswerClick appends the whole question object, so a question answered
     * wrong twice appears twice. The list goes to the new exam record on submit and is emptied by
     * a retake.
     */
    private List<BankRespLrjk.BodyDTO.RecordsDTO> mQuesPageDatasErrors = new ArrayList<>();
    /**
     * Ids of questions answered right. It is rebuilt from Room by loadLearnDB, replaced from
     * examScoreDto in the review types, and feeds the right counter, the progress bar and the exam
     * score.
     */
    private Set<String> dataAnswerRight = new HashSet<>();
    /**
     * Question id to the answer string the user picked. Its size drives the error counter, the
     * secondary progress and the exam's too-many-errors prompt.
     */
    private HashMap<String, String> dataAnswerError = new HashMap<>();
    private Set<String> dataAnswerCollect = new HashSet<>();
    /**
     * Passed with dataAnswerError to sendLearnErrorNew on release and on an exam retake.
     */
    private Set<String> dataAnswerErrorServer = new HashSet<>();
    /**
     * Question id list from getBanksIdsQuery or getBanksIdsQueryLrjk. refreshData hands it to the
     * grid adapter only when it is non-empty.
     */
    private List<QuestionBankIdsDto> idsDtos = new ArrayList();
    private int curPosition;
    /**
     * allIndex and mustIndex keep the position of the full list and of the must-learn list across
     * switchMustAndNormal, so each list can resume where it was left.
     */
    private int allIndex;
    private int mustIndex;
    /**
     * 是否在考试错误询问和不及格询问
     */
    private boolean isExamErrOverTips = true;
    /**
     * Set the first time release runs while finishing, so the later of onPause and onDestroy does
     * not upload twice.
     */
    private boolean mIsRelease = false;
    /**
     * Banner slot chosen by showBannerAd from showType. The closeAd request sends it to the
     * server.
     */
    private int adLocation = 0;
    /**
     * True only after getData starts a TYPE_EXAM_NOR exam. AnswerClick writes it into each Room
     * record as the exam flag 1 or 0.
     */
    private boolean isExam = false;

    /**
     * Only onPageSelected does work. It keeps curPosition, the progress text and the grid
     * highlight in step with swipes and with programmatic setCurrentItem calls.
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

    private EnumLearnType showType = EnumLearnType.TYPE_NORMAL;
    private String jkbd_ids;

    /**
     * Syncs the progress text and the grid to the page now shown. For example position 4 in a
     * 50-question list shows "5/50" and highlights the fifth cell.
     */
    private void onItemChanged(int position) {
        if (mQuesPageDatas.size() < position) return;
        curPosition = position;
        bottom_tv_progress.setText((curPosition + 1) + "/" + mQuesPageDatas.size());
        mTopicNumGridView.smoothScrollToPosition(curPosition);
        mTopicNumAdapter.setCurPosition(curPosition);
        mTopicNumAdapter.notifyDataSetChanged();
    }
    /**
     * The classify ids as they came from the intent. switchMustAndNormal restores classify_ids
     * from here when going back to the full list.
     */
    private String[] begin_classify_ids;
    private String[] classify_ids;

    //==============================================EXAM====================================================================
    private long millisUntilFinished;
    private DownTimer mDownTimer;
    /**
     * Exam length in minutes: 30 when the car type is motor, else 45. It is multiplied by 60 *
     * 1000 wherever the timer starts or time spent is computed.
     */
    private long mDownTimerCount;
    private int indexProgress;
    private String classifyType;
    private boolean isOldUser;
    private int oldAxClassifyId;
    private ExamScoreDto examScoreDto;
    /**
     * 0 unless set. getData sets 1000 for TYPE_NORMAL_ALL, and switchMustAndNormal toggles it
     * between 1000 (ids from the intent) and 500 (AxjkUtils.getMustLearnIds). initBtnData picks
     * the fast button text from it.
     */
    private int mNormalType;

    /**
     * Starts practice for a single classify id. Like every starter here it adds
     * FLAG_ACTIVITY_NEW_TASK, which the platform needs when the context is not an Activity. isAll
     * picks TYPE_NORMAL_ALL over TYPE_NORMAL.
     */
    public static void startNormalByPage(Context context, int classify_id, String jkbd_ids, boolean isAll) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isAll ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_id", classify_id);
        intent.putExtra("jkbd_ids", jkbd_ids);
        context.startActivity(intent);
    }

    /**
     * classify_idsAx, oldAxClassifyId and isOldUser are read back in the loadLearnDB branch of
     * doInBackground. That branch uses them to copy earlier answer records into the current ids.
     */
    public static void startNormalByPage(Context context, String[] classify_ids, String[] classify_idsax, int oldAxClassifyId, boolean isOldUser, boolean isAll) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isAll ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_ids", classify_ids);
        intent.putExtra("classify_idsAx", classify_idsax);
        intent.putExtra("oldAxClassifyId", oldAxClassifyId);
        intent.putExtra("isOldUser", isOldUser);
        context.startActivity(intent);
    }

    /**
     * Without the oldAxClassifyId and isOldUser extras, onCreate reads 0 and false for them.
     * txType goes to the bank query and defaults to 3 in onCreate when absent.
     */
    public static void startNormalByPage(Context context,
                                         String[] classifyIds,
                                         String[] classifyIdsXx,
                                         boolean isAll, int txType) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isAll ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_ids", classifyIds);
        intent.putExtra("classify_idsAx", classifyIdsXx);
        intent.putExtra("txType", txType);
        context.startActivity(intent);
    }
    /**
     * Carries every extra that the loadLearnDB record copy reads, plus txType for the bank query.
     */
    public static void startNormalByPage(Context context,
                                         String[] classifyIds,
                                         String[] classifyIdsXx,int oldAxClassifyId,boolean isOldUser,
                                         boolean isAll, int txType) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isAll ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_ids", classifyIds);
        intent.putExtra("classify_idsAx", classifyIdsXx);
        intent.putExtra("txType", txType);
        intent.putExtra("oldAxClassifyId", oldAxClassifyId);
        intent.putExtra("isOldUser", isOldUser);
        context.startActivity(intent);
    }

    /**
     * loadProgress, when not -1, is handed to the view model as the start position in onCreate.
     */
    public static void startNormalByPageToClear(Context context, int classify_id, String jkbd_ids, boolean isAll,int loadProgress) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", isAll ? EnumLearnType.TYPE_NORMAL_ALL : EnumLearnType.TYPE_NORMAL);
        intent.putExtra("classify_id", classify_id);
        intent.putExtra("jkbd_ids", jkbd_ids);
        intent.putExtra("loadProgress", loadProgress);
        context.startActivity(intent);
    }
    /**
     * Passes only the type, so classify_ids, examScoreDto and the other extras read in onCreate
     * come back null or at their defaults.
     */
    public static void start(Context context, EnumLearnType type) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        context.startActivity(intent);
    }

    /**
     * Same intent as start(Context, EnumLearnType).
     */
    public static void startByMock(Context context, EnumLearnType type) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        context.startActivity(intent);
    }


    /**
     * The review types TYPE_READ_EXAM and TYPE_READ_EXAM_ERR need examScoreDto. Without it anExam
     * and anExamError only show a toast.
     */
    public static void start(Context context, EnumLearnType type, ExamScoreDto examScoreDto) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        intent.putExtra("examScoreDto", examScoreDto);
        context.startActivity(intent);
    }

    public static void startCt(Context context, EnumLearnType type,ExamScoreDto errExamScoreDto) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        intent.putExtra("examScoreDto",errExamScoreDto);
        context.startActivity(intent);
    }
    /**
     * jkbd_ids ends up in the exam record built on submit. The exam data string is stored under
     * the key "emaxData".
     */
    public static void startHuigu(Context context, EnumLearnType type,ExamScoreDto errExamScoreDto, String jkbd_ids, String examData) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        intent.putExtra("examScoreDto",errExamScoreDto);
        intent.putExtra("jkbd_ids",jkbd_ids);
        intent.putExtra("emaxData",examData);
        context.startActivity(intent);
    }
    /**
     * A non-empty classifyType makes getData load through getBanksQueryPreExam instead of
     * getBanksQuery.
     */
    public static void start(Context context, EnumLearnType type, String classifyType) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        intent.putExtra("classifyType", classifyType);
        context.startActivity(intent);
    }

    /**
     * Same extras as startByDifficultProblem. Both set classifyType, so getData takes the
     * getBanksQueryPreExam path.
     */
    public static void startByPreExam(Context context, String[] classify_ids, int oldAxClassifyId, boolean isOldUser,EnumLearnType type, String classifyType) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        intent.putExtra("classifyType", classifyType);
        intent.putExtra("classify_ids", classify_ids);
        intent.putExtra("oldAxClassifyId", oldAxClassifyId);
        intent.putExtra("isOldUser", isOldUser);
        context.startActivity(intent);
    }

    public static void startByDifficultProblem(Context context, String[] classify_ids, int oldAxClassifyId, boolean isOldUser,EnumLearnType type, String classifyType) {
        Intent intent = new Intent(context, LearnActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", type);
        intent.putExtra("classifyType", classifyType);
        intent.putExtra("classify_ids", classify_ids);
        intent.putExtra("oldAxClassifyId", oldAxClassifyId);
        intent.putExtra("isOldUser", isOldUser);
        context.startActivity(intent);
    }

    private LearnViewModel learnViewModel;
    private final String tagA="LearnActivityTAG";
    /**
     * Five-thread pool that AnswerClick uses for Room writes, so each answer's database update
     * stays off the main thread.
     */
    private ExecutorService fixedPool;

    /**
     * The order matters: the extras are read before initBottomView, initViewPager and getData,
     * which branch on showType and classify_ids. The two adapters are built before getData,
     * because the data paths call refreshData, which writes into both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learn);
        super.onCreate(savedInstanceState);
        learnViewModel = new ViewModelProvider(this).get(LearnViewModel.class);
        fixedPool = ThreadUtils.getFixedPool(5);
        showType = (EnumLearnType) getIntent().getSerializableExtra("showType");
        classifyType = getIntent().getStringExtra("classifyType");
        if (classifyType == null)
            classifyType = "";
        classify_ids = getIntent().getStringArrayExtra("classify_ids");
        classify_idsAx = getIntent().getStringArrayExtra("classify_idsAx");
        txType = getIntent().getIntExtra("txType", 3);
        examScoreDto = (ExamScoreDto) getIntent().getSerializableExtra("examScoreDto");
        // 30 minutes for motor, 45 otherwise. setExamList turns this into 1,800,000 or 2,700,000
        // ms.
        mDownTimerCount = (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor) ? 30 : 45;
        jkbd_ids = getIntent().getStringExtra("jkbd_ids");
        oldAxClassifyId = getIntent().getIntExtra("oldAxClassifyId", 0);
        isOldUser = getIntent().getBooleanExtra("isOldUser",false);
        curPosition = indexProgress;
        // Keeps the intent's ids, because switchMustAndNormal later overwrites classify_ids.
        begin_classify_ids = classify_ids;
        // Only the normal practice types take the classify id from the intent, defaulting to -1.
        // Every other type gets the fixed id 9111.
        if (showType == EnumLearnType.TYPE_NORMAL || showType==EnumLearnType.TYPE_NORMAL_ALL) {
            learnViewModel.setClassifyId(getIntent().getIntExtra("classify_id", -1));
            param_classify_id = learnViewModel.getNowClassifyIdA();
            int loadProgress = getIntent().getIntExtra("loadProgress",-1);
            if (loadProgress!=-1){
                learnViewModel.setCurPosition(loadProgress);
            }
        }else {
            learnViewModel.setClassifyId(9111);
        }
        initBottomView();
        initViewPager();
        getData();
        showBannerAd();
    }

    /**
     * For practice types, each change of the classify id LiveData reloads the grid's id list for
     * the new id. Review, exam, error and collect types ignore the change.
     */
    private void initObserve() {
        learnViewModel.getClassifyId().observe(this,integer -> {
            if (showType == EnumLearnType.TYPE_EXAM_NOR
                    || showType == EnumLearnType.TYPE_READ_EXAM
                    || showType == EnumLearnType.TYPE_READ_EXAM_ERR
                    || showType == EnumLearnType.TYPE_ERROR
                    || showType == EnumLearnType.TYPE_COLLECT){
            }else {
                getBanksIdsQueryLrjk(new String[]{String.valueOf(learnViewModel.getNowClassifyIdA())});
            }
        });
    }

    /**
     * Binds the views and click targets, then applies the saved theme. refreshLearnTheme needs the
     * views found above, and it skips either adapter that is still null.
     */
    @Override
    public void initView() {
        super.initView();

        bannerContainer = findViewById(R.id.bannerContainer);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        toolbar_btn_back = findViewById(R.id.toolbar_btn_back);
        toolbar_tv_time = findViewById(R.id.toolbar_tv_time);
        toolbar_btn_setting = findViewById(R.id.toolbar_btn_setting);
        toolbar_btn_mode = findViewById(R.id.toolbar_btn_mode);
        toolbar_btn_fast = findViewById(R.id.toolbar_btn_fast);
        mViewPager2 = findViewById(R.id.mViewPager);
        mViewAnswerRightAnim = findViewById(R.id.mViewAnswerRightAnim);
        blackView = findViewById(R.id.blackview);
        mTopicNumGridView = findViewById(R.id.mTopicNumGridView);
        tv_remove_learn_history = findViewById(R.id.tv_remove_learn_history);
        bottom_layout_bar_bg = findViewById(R.id.bottom_layout_bar_bg);
        bottom_btn_exam_over = findViewById(R.id.bottom_btn_examover);
        bottom_tv_right = findViewById(R.id.bottom_tv_right);
        bottom_tv_err = findViewById(R.id.bottom_tv_err);
        bottom_tv_progress = findViewById(R.id.bottom_tv_progress);
        bottom_btn_left = findViewById(R.id.bottom_btn_left);
        bottom_btn_right = findViewById(R.id.bottom_btn_right);
        learnProgress = findViewById(R.id.learn_progress);
        layout_bottom_right_error = findViewById(R.id.layout_bottom_right_error);

        layout_bottom_mic = findViewById(R.id.layout_bottom_mic);
        tv_bottom_mic = findViewById(R.id.tv_bottom_mic);
        btn_bottom_mic = findViewById(R.id.btn_bottom_mic);

        toolbar_btn_back.setOnClickListener(this);
        blackView.setOnClickListener(this);
        toolbar_btn_setting.setOnClickListener(this);
        toolbar_btn_mode.setOnClickListener(this);
        toolbar_btn_fast.setOnClickListener(this);
        findViewById(R.id.bottom_layout_bar).setOnClickListener(this);
        bottom_btn_exam_over.setOnClickListener(this);
        layout_bottom_mic.setOnClickListener(this);
        bottom_btn_left.setOnClickListener(this);
        bottom_btn_right.setOnClickListener(this);

        refreshLearnTheme();
    }

    /**
     * After an error or favourite removal the total shown is one less than the list size, since
     * one question has left the book. LEARN_ALL_TO_MUST replays a tap on the fast button. Events
     * 1002 and 1101 make the pager adapter re-read VIP state and redraw.
     */
    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        super.onMessageEventPosting(event);
        switch (event.getEventId()) {
            case DataSynEvent.LEARN_REMOVE_ERROR:
            case DataSynEvent.LEARN_REMOVE_FAV:
                bottom_tv_progress.setText((curPosition + 1) + "/" + (mQuesPageDatas.size() - 1));
                mTopicNumGridView.smoothScrollToPosition(curPosition);
                mTopicNumGridView.setSelection(curPosition);
                mTopicNumAdapter.setCurPosition(curPosition);
                mTopicNumAdapter.notifyDataSetChanged();
                break;
            case DataSynEvent.LEARN_ALL_TO_MUST:
                onClick(toolbar_btn_fast);
                break;
            case 1002:
            case 1101:
                mLearnAdapter.refreshVip();
                mLearnAdapter.notifyDataSetChanged();
                break;
            default:
        }
    }

    /**
     * Theme 1 and 2 pick their own colour, icon and alpha sets. Any other value uses the normal
     * set. The list icon changes only for theme 2. Called once from initView and again from the
     * settings dialog, so each themed view must be set in every branch.
     */
    private void refreshLearnTheme() {

        int bgColor;
        int barColor;
        int gridColor;
        int defaultTextColor;
        Drawable progressDrawable;
        int rightColor;
        int errColor;
        int listDefaultIcon = R.mipmap.ic_bottom_menu;
        float iconAlpha;
        // 1：护眼主题，2：夜间主题
        if (LearnPreferences.getLearnTheme() == 1) {
            bgColor = getResources().getColor(R.color.eye_default_bg);
            barColor = getResources().getColor(R.color.eye_bottom_layout_bar);
            gridColor = getResources().getColor(R.color.eye_bottom_list);
            defaultTextColor = getResources().getColor(R.color.eye_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_eye);
            rightColor = R.mipmap.learn_left_right_eye;
            errColor = R.mipmap.learn_left_err_eye;
            iconAlpha = 0.7F;
            toolbar_layout.setBackgroundColor(getResources().getColor(R.color.eye_colorPrimary));
            btn_bottom_mic.setBackgroundResource(R.drawable.btn_r64_eye);
            toolbar_btn_back.setImageResource(R.mipmap.ic_actionbar_back_t50);
        } else if (LearnPreferences.getLearnTheme() == 2) {
            bgColor = getResources().getColor(R.color.night_default_bg);
            barColor = getResources().getColor(R.color.night_bottom_layout_bar);
            gridColor = getResources().getColor(R.color.night_bottom_list);
            defaultTextColor = getResources().getColor(R.color.night_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill_night);
            rightColor = R.mipmap.learn_left_right_night;
            errColor = R.mipmap.learn_left_err_night;
            listDefaultIcon = R.mipmap.ic_bottom_menu_light;
            iconAlpha = 0.5F;
            toolbar_btn_back.setImageResource(R.mipmap.ic_actionbar_back_t70);
            toolbar_layout.setBackgroundResource(R.drawable.bg_top_black);
            btn_bottom_mic.setBackgroundResource(R.drawable.btn_r64_night);
        } else {
            bgColor = getResources().getColor(R.color.normal_default_bg);
            barColor = getResources().getColor(R.color.normal_bottom_layout_bar);
            gridColor = getResources().getColor(R.color.normal_bottom_list);
            defaultTextColor = getResources().getColor(R.color.normal_text_secondary);
            progressDrawable = getResources().getDrawable(R.drawable.progress_skill);
            rightColor = R.mipmap.learn_left_right;
            errColor = R.mipmap.learn_left_err;
            iconAlpha = 1;
            toolbar_btn_back.setImageResource(R.mipmap.ic_actionbar_back);
            toolbar_layout.setBackgroundResource(R.drawable.bg_top_primary);
            btn_bottom_mic.setBackgroundResource(R.drawable.btn_r64);
        }

        mViewPager2.setBackgroundColor(bgColor);

        toolbar_tv_time.setAlpha(iconAlpha);
        toolbar_btn_setting.setAlpha(iconAlpha);
        toolbar_btn_mode.setAlpha(iconAlpha);
        toolbar_btn_fast.setAlpha(iconAlpha);

        learnProgress.setProgressDrawable(progressDrawable);

        mTopicNumGridView.setBackgroundColor(gridColor);
        tv_remove_learn_history.setBackgroundColor(gridColor);
        tv_remove_learn_history.setTextColor(defaultTextColor);

        bottom_layout_bar_bg.setBackgroundColor(barColor);
        bottom_btn_exam_over.setTextColor(defaultTextColor);
        bottom_tv_right.setTextColor(defaultTextColor);
        bottom_tv_err.setTextColor(defaultTextColor);
        bottom_tv_progress.setTextColor(defaultTextColor);
        bottom_btn_left.setTextColor(defaultTextColor);
        bottom_btn_right.setTextColor(defaultTextColor);

        bottom_tv_right.setCompoundDrawablesWithIntrinsicBounds(rightColor, 0, 0, 0);
        bottom_tv_err.setCompoundDrawablesWithIntrinsicBounds(errColor, 0, 0, 0);
        bottom_tv_progress.setCompoundDrawablesWithIntrinsicBounds(0, listDefaultIcon, 0, 0);

        tv_bottom_mic.setTextColor(defaultTextColor);

        if (mTopicNumAdapter != null) mTopicNumAdapter.refreshTheme();
        if (mLearnAdapter != null) mLearnAdapter.refreshTheme();
    }

    /**
     * The grid callback's args[0] is the tapped position. It collapses the sheet and jumps the
     * pager there without animation, and onPageSelected then updates the highlight. The sheet
     * callback sends HIDDEN back to COLLAPSED so the sheet cannot be swiped away. It shows the
     * clear-history link only when EXPANDED outside exams.
     */
    private void initBottomView() {

        mTopicNumAdapter = new LearnSerialAdapterNew(this);
        mTopicNumAdapter.setCallback(args -> {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            curPosition = (int) args[0];
            mViewPager2.setCurrentItem(curPosition, false);
        });

        mTopicNumGridView.setAdapter(mTopicNumAdapter);

        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_layout));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    blackView.setVisibility(View.GONE);
                    tv_remove_learn_history.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    tv_remove_learn_history.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (showType != EnumLearnType.TYPE_EXAM_NOR)
                        tv_remove_learn_history.setVisibility(View.VISIBLE);
                    else
                        tv_remove_learn_history.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The dim overlay follows the drag: its alpha equals slideOffset, rising from 0
                // collapsed to 1 fully expanded.
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(slideOffset);
            }
        });

        blackView.setBackgroundColor(Color.parseColor("#60000000"));
        blackView.setVisibility(View.GONE);

        // Clearing history after confirmation: a plain thread resets the "bi_" position for the
        // current ids to 0 and deletes their Room records. Meanwhile the main thread resets
        // position, answer sets and adapter marks and redraws. It then asks the server to clear
        // its last index, which onFailure retries.
        SpannableWrap.setText("如果你需要重新练习，你可以").append("清空做题记录").underline()
                .textColor(getResources().getColor(R.color.colorPrimary))
                .onclick(v -> {
                    new PLDialog(mContext, "你确定要清空做题记录吗？", () -> {
                        // The database wipe is skipped when the view model's classify id is 0. The
                        // in-memory reset below still runs.
                        if (learnViewModel.getNowClassifyIdA()!=0){
                            new Thread(() -> {
                                NLog.d(tagA,"清除classifyId:"+learnViewModel.getNowClassifyIdA()+"的做题记录");
                                String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
                                MmkvUtil.getMMKV().encode("bi_"+classifyIdsKey,0);
                                RoomCommon.getLearnRecordDaoNew().deleteLearnRecord(classifyIdsKey);
                            }).start();
                        }
                        LearnPreferences.setClassifyPosition(learnViewModel.getNowClassifyIdA(),0);
                        curPosition = 0;
                        learnViewModel.setAnswer(false);
                        dataAnswerRight = new HashSet<>();
                        dataAnswerError = new HashMap<>();
                        mLearnAdapter.cleanDataAnswer();
                        mTopicNumAdapter.cleanDataAnswer();
                        updateBehaviorTrueAndFalse();
                        refreshData();
                        request(_CLEAR_LAST_INDEX);
                    }).show();

                }, 0, true).into(tv_remove_learn_history);
    }

    /**
     * Stable ids are on, so the adapter must give each question a fixed id. Answer taps route to
     * AnswerClick and explanation taps to play(true). Error reports need a non-temp user. The
     * voice callback plays the question's audio through the app proxy URL and does nothing when
     * the question has no audio URL.
     */
    private void initViewPager() {
        mLearnAdapter = new LearnAdapterNew(mContext, showType);
        mLearnAdapter.setHasStableIds(true);
        mLearnAdapter.setOnAnswerItemClickListener(this::AnswerClick);
        mLearnAdapter.setOnPayClickListener(v -> play(true));
        mLearnAdapter.setOnErrorCorrectionListener((questionId, questionNumber) -> {
            if (DefaultPreferences.isTempUser()) {
                UtilToast.show("请先登录");
                return;
            }
            CorrectionActivity.start(LearnActivityNew.this, questionId, questionNumber);
        });
        mViewPager2.setAdapter(mLearnAdapter);
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback);
        mLearnAdapter.setOnPlayVoice((index)->{
            BankRespLrjk.BodyDTO.RecordsDTO bean  =  mQuesPageDatas.get(index);
            if (!TextUtils.isEmpty(bean.getAudioUrl())) {
                UtilInstanceAudio.play(this, App.getProxy(this).getProxyUrl(bean.getAudioUrl()));
            }
        });
    }

    /**
     * Toggles the grid sheet. COLLAPSED and HIDDEN both count as closed. The clear-history link is
     * hidden in exams.
     */
    private void switchBehaviorShow() {
        int state = behavior.getState();
        if (state == BottomSheetBehavior.STATE_COLLAPSED ||
                state == BottomSheetBehavior.STATE_HIDDEN) {
            blackView.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            if (showType != EnumLearnType.TYPE_EXAM_NOR)
                tv_remove_learn_history.setVisibility(View.VISIBLE);
            else
                tv_remove_learn_history.setVisibility(View.GONE);
        } else {
            blackView.setVisibility(View.GONE);
            tv_remove_learn_history.setVisibility(View.GONE);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Progress counts every answered question, and the secondary bar shows only the wrong ones.
     * For example 30 right and 5 wrong on a bar with max 50 gives progress 35 and secondary 5.
     */
    private void updateBehaviorTrueAndFalse() {
        bottom_tv_right.setText(dataAnswerRight.size() + "");
        bottom_tv_err.setText(dataAnswerError.size() + "");
        learnProgress.setProgress(dataAnswerRight.size() + dataAnswerError.size());
        learnProgress.setSecondaryProgress(dataAnswerError.size());
    }

    /**
     * In an exam the back button asks before leaving through examOverSendTips instead of finishing
     * at once. The blackview, bottom bar and exam-over branches return early.
     */
    @Override
    public void onClick(View view) {
        Tracker.onClick(view);

        int id = view.getId();
        if (id == R.id.toolbar_btn_back) {
            if (showType == EnumLearnType.TYPE_EXAM_NOR) {
                examOverSendTips(false);
                return;
            }
            finish();
        } else if (id == R.id.blackview) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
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
        } else if (id == R.id.toolbar_btn_fast) {
            switchMustAndNormal();
            EnumClassifyId.getMustClassifyId(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
        } else if (id == R.id.bottom_layout_bar) {
            switchBehaviorShow();
            return;
        } else if (id == R.id.toolbar_btn_setting) {
                // The first flag marks the exam and review types. The second marks the exam-error
                // review and the error book. Font changes redraw the pages, and theme changes
                // rerun refreshLearnTheme.
                LearnSettingDialog setting = new LearnSettingDialog(this, showType == EnumLearnType.TYPE_EXAM_NOR || showType == EnumLearnType.TYPE_READ_EXAM || showType == EnumLearnType.TYPE_READ_EXAM_ERR, showType == EnumLearnType.TYPE_READ_EXAM_ERR || showType == EnumLearnType.TYPE_ERROR);
                setting.setOnFontSizeListener(() -> {
                    mLearnAdapter.notifyDataSetChanged();
                });
                setting.setOnThemeListener(this::refreshLearnTheme);
                setting.show();
        } else if (id == R.id.bottom_btn_examover) {
            if (showType == EnumLearnType.TYPE_EXAM_NOR)
                examOverSendTips(false);
            return;
        } else if (id == R.id.bottom_btn_left) {
            // Previous-question: nothing happens on an empty list or on the first page.
            if (mQuesPageDatas == null || mQuesPageDatas.size() <= 0 ) return;
            if (mViewPager2.getCurrentItem() <= 0) return;
            curPosition = mViewPager2.getCurrentItem();
            mViewPager2.setCurrentItem(curPosition - 1, false);
        } else if (id == R.id.bottom_btn_right) {
            // Next-question: nothing happens on an empty list. Unlike the previous button, this
            // move is animated.
            if (mQuesPageDatas == null || mQuesPageDatas.size() <= 0 ) return;
            if(mViewPager2.getCurrentItem() >= mLearnAdapter.getItemCount()) return;
            curPosition = mViewPager2.getCurrentItem();
            mViewPager2.setCurrentItem(curPosition + 1);
        } else if (id == R.id.layout_bottom_mic) {
            play(true);
        }
    }

    /**
     * Shows a loading dialog and, one second later, toggles between the full list (1000) and the
     * must-learn list (500). It saves the current position under the outgoing list and sets
     * curPosition to the incoming one. getBanksQuery then reloads curPosition from the new ids'
     * "bi_" key when that key is non-empty.
     */
    private void switchMustAndNormal() {
        PLDialogLoad.show(this,false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PLDialogLoad.dismiss(LearnActivityNew.this);

                if (mNormalType == 500) {
                    mustIndex = curPosition;
                    mNormalType = 1000;
                    classify_ids = begin_classify_ids;
                    mQuesPageDatas.clear();
                    curPosition = allIndex;
                } else if (mNormalType == 1000) {
                    allIndex = curPosition;
                    mNormalType = 500;
                    classify_ids = AxjkUtils.getMustLearnIds();
                    mQuesPageDatas.clear();
                    curPosition = mustIndex;
                }
                getBanksQuery();
                getBanksIdsQueryLrjk(classify_ids);
                initBtnData();
            }
        },1000);
    }


    /**
     * Fast button text follows mNormalType. It is hidden unless mNormalType is 500 or 1000.
     */
    private void initBtnData() {
        if (mNormalType == 500) {
            toolbar_btn_fast.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setText("显示全部题目");
        } else if (mNormalType == 1000) {
            toolbar_btn_fast.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setText("速成600题");
        } else {
            toolbar_btn_fast.setVisibility(View.GONE);
        }
    }

    /**
     * Sets toolbar visibility for the type and empties the answer sets, then starts the loading
     * path for that type. Error and collect books fetch their list with whichList 0 or 1. An exam
     * fetches its questions and, in the background, deletes earlier exam-flagged Room records. The
     * review types rebuild from examScoreDto. Everything else loads the bank by classify ids, plus
     * the error and collect marks.
     */
    private void getData() {
        viewVisibleOrGone();
        dataAnswerRight = new HashSet<>();
        dataAnswerError = new HashMap<>();
        dataAnswerCollect = new HashSet<>();
        if (showType == EnumLearnType.TYPE_EXPERIENCE) {
            curPosition = 0;
        } else if (showType == EnumLearnType.TYPE_ERROR) {
            getECInfoList(0, 0);
            getECInfo(0);
        } else if (showType == EnumLearnType.TYPE_COLLECT) {
            getECInfoList(0, 1);
            getECInfo(0);
        } else if (showType == EnumLearnType.TYPE_EXAM_NOR) {
            isExam = true;
            getHttpExamBanksLrjk();
            request(clearExamDB);
        } else if (showType == EnumLearnType.TYPE_READ_EXAM) {
            curPosition = 0;
            isLearnMode = true;
            mLearnAdapter.setLearnMode(true);
            anExam();
        } else if (showType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            curPosition = 0;
            isLearnMode = true;
            mLearnAdapter.setLearnMode(true);
            anExamError();
        } else {
            if (showType==EnumLearnType.TYPE_NORMAL_ALL) {
                mNormalType = 1000;
            }
            PLDialogLoad.show(mContext,false);
            if (TextUtils.isEmpty(classifyType)) {
                getBanksQuery();
                getECInfo(0);
            } else {
                getBanksQueryPreExam();
                getECInfo(0);
            }
        }
        DefaultPreferences.isTempUser();
    }


    /**
     * Reviews only the wrongly answered questions. For each one, in list order, the stored pick is
     * pushed to the adapter so the chosen option is drawn as wrong. The toast appears when no
     * examScoreDto came with the intent.
     */
    private void anExamError() {
        if (examScoreDto != null) {
            dataAnswerError = examScoreDto.getDataAnswerError();
            dataAnswerRight = examScoreDto.getDataAnswerRight();
            mQuesPageDatas = examScoreDto.getmQuesPageDatasErrors();
            for (int i = 0; i < mQuesPageDatas.size(); i++) {
                mLearnAdapter.addDataAnswerError(mQuesPageDatas.get(i).getId(), dataAnswerError.get(mQuesPageDatas.get(i).getId()));
            }
            refreshData();
        } else {
            ToastUtils.makeToast("数据异常");
        }
    }

    /**
     * Shows the whole finished exam using the answer sets stored in examScoreDto. Each wrong pick
     * is replayed into the adapter so the chosen option is marked.
     */
    private void anExam() {
        if (examScoreDto != null) {
            dataAnswerError = examScoreDto.getDataAnswerError();
            dataAnswerRight = examScoreDto.getDataAnswerRight();
            mQuesPageDatas = examScoreDto.getmQuesPageDatas();
            for (String id : dataAnswerError.keySet()) {
                mLearnAdapter.addDataAnswerError(id, dataAnswerError.get(id));
            }
            refreshData();
        } else {
            ToastUtils.makeToast("数据异常");
        }
    }

    /**
     * Restores the saved position for the current ids before loading, so refreshData lands on it.
     * The loading dialog closes on error, and on success through showBank.
     */
    private void getHttpBanks() {
        String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
        if (!TextUtils.isEmpty(classifyIdsKey)) {
            curPosition = MmkvUtil.getMMKV().decodeInt("bi_"+classifyIdsKey,0);
        }
        PLDialogLoad.show(this, true);
        HttpRequest.getInstance().getBankList(classify_ids, "technique",
                new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        Logger.t("HttpRequest").json(content);
                        showBank(content);
                    }

                    @Override
                    public void onError(String error) {
                        PLDialogLoad.dismiss(LearnActivityNew.this);
                    }
                });
    }

    /**
     * Asks for page 1 with size 10000 so the whole bank arrives in one response. The saved "bi_"
     * position is read first so that the refreshData in showBank opens the pager there.
     */
    private void getBanksQuery() {
        String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
        if (!TextUtils.isEmpty(classifyIdsKey)) {
            curPosition = MmkvUtil.getMMKV().decodeInt("bi_"+classifyIdsKey,0);
        }
        PLDialogLoad.show(this,false);
        HttpRequest.getInstance().getBanksQuery(showType,txType,1,10000 , classify_ids,new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e("dsad",content);
                        showBank(content);
                    }

                    @Override
                    public void onError(String error) {
                        PLDialogLoad.dismiss(LearnActivityNew.this);
                    }
                });
    }
    /**
     * Same request and position restore as getBanksQuery, used when classifyType is set.
     */
    private void getBanksQueryPreExam() {
        String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
        if (!TextUtils.isEmpty(classifyIdsKey)) {
            curPosition = MmkvUtil.getMMKV().decodeInt("bi_"+classifyIdsKey,0);
        }
        PLDialogLoad.show(this,false);
        HttpRequest.getInstance().getBanksQuery(showType,txType,1,10000 , classify_ids,new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String content) {
                Log.e("dsad",content);
                showBank(content);
            }

            @Override
            public void onError(String error) {
                PLDialogLoad.dismiss(LearnActivityNew.this);
            }
        });
    }


    /**
     * Same as getHttpBanks, but sends the given ids string instead of classify_ids.
     */
    private void getHttpBanks(String ids) {
        String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
        if (!TextUtils.isEmpty(classifyIdsKey)) {
            curPosition = MmkvUtil.getMMKV().decodeInt("bi_"+classifyIdsKey,0);
        }
        PLDialogLoad.show(this,false);
        HttpRequest.getInstance().getBankList(ids,
                new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {

                        Logger.t("HttpRequest").json(content);
                        showBank(content);
                    }

                    @Override
                    public void onError(String error) {
                        PLDialogLoad.dismiss(LearnActivityNew.this);
                    }
                });
    }

    /**
     * The parsed list is also serialized into examData, which is handed to the exam result screen
     * on submit.
     */
    private void getHttpExamBanksLrjk() {
        PLDialogLoad.show(this,false);
        HttpRequest.getInstance().getExamBankListLrjk(new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        // The exam response body is parsed as a plain JSON array of questions, not
                        // through BankRespLrjk.resolve as the bank lists are.
                        List<BankRespLrjk.BodyDTO.RecordsDTO> recordsDTOS = JsonUtils.fromJsonList(content, BankRespLrjk.BodyDTO.RecordsDTO.class);
                        examData = JsonUtils.toJson(recordsDTOS);
                        Logger.t("HttpRequest").json(content);
                        PLDialogLoad.dismiss(LearnActivityNew.this);
                        showRecords(recordsDTOS);

                    }

                    @Override
                    public void onError(String error) {
                        PLDialogLoad.dismiss(LearnActivityNew.this);
                    }
                });
    }

    private String examData;
    /**
     * A null parse or a failed code closes the dialog and leaves the current list. The server
     * message is toasted only when the response parsed. On success the list is replaced, and
     * getEntityLearnDone clears the answer sets and queues loadLearnDB. refreshData shows the
     * questions now, and loadLearnDB's onSuccess redraws them again with the stored marks.
     */
    private void showBank(String content) {
        BankRespLrjk bankRespLrjk = BankRespLrjk.resolve(content);
        if (bankRespLrjk == null || !AppHelper.isSuccessLrjk(bankRespLrjk.getCode())) {
            if (bankRespLrjk != null) {
                ToastUtils.makeToast(bankRespLrjk.getMsg());
            }
            PLDialogLoad.dismiss(this);
            return;
        }
        mQuesPageDatas = bankRespLrjk.getBody().getRecords();
        getEntityLearnDone();
        refreshData();
        if (showType == EnumLearnType.TYPE_EXAM_NOR) {
            //初始化考试数据
            setExamList();
        }
    }
    /**
     * An empty or null list only toasts and keeps whatever was shown before. A non-empty list
     * replaces mQuesPageDatas, and in exam mode the countdown starts.
     */
    private void showRecords(List<BankRespLrjk.BodyDTO.RecordsDTO> recordsDTOS) {
        if (recordsDTOS == null || recordsDTOS.size()==0){
            ToastUtils.makeToast("暂无题目");
        }else {
            mQuesPageDatas = recordsDTOS;
            refreshData();
            if (showType == EnumLearnType.TYPE_EXAM_NOR) {
                //初始化考试数据
                setExamList();
            }
        }


    }
    /**
     * Error-book questions go through showBank like a normal bank.
     */
    private void getErrorBanks() {
        PLDialogLoad.show(this, true);
        HttpRequest.getInstance().getErrorList(
                new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        showBank(content);
                    }

                    @Override
                    public void onError(String error) {
                        PLDialogLoad.dismiss(LearnActivityNew.this);
                    }
                });
    }

    /**
     * Unlike getErrorBanks this opens no loading dialog, and errors are ignored.
     */
    private void getCollectBanks() {
        HttpRequest.getInstance().getCollectList(
                new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        showBank(content);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }


    /**
     * Does nothing on an empty list, so callers that rely on it also leave the loading dialog
     * open. A position past the end is clamped, for example curPosition 60 with 50 questions
     * becomes 49.
     */
    private void refreshData() {
        if (mQuesPageDatas != null && mQuesPageDatas.size() > 0) {
            if (curPosition + 1 > mQuesPageDatas.size()) {
                curPosition = mQuesPageDatas.size() - 1;
            }
            learnProgress.setMax(mQuesPageDatas.size());
            mLearnAdapter.setDatas(mQuesPageDatas);
            mLearnAdapter.setDataCollect2(mapCollect);
            mLearnAdapter.setDataCollectCourse(mapCollectKc);
            bottom_tv_progress.setText((curPosition + 1) + "/" + mQuesPageDatas.size());
            updateBehaviorTrueAndFalse();
            // With 42 or more questions the grid takes the screen height minus
            // Common.getPixels(168).
            if (mQuesPageDatas.size() >= 42) {
                mTopicNumGridView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - Common.getPixels(168);
            }
            mTopicNumGridView.smoothScrollToPosition(curPosition);
            // The pager jumps without animation. onPageSelected still fires and runs
            // onItemChanged.
            mViewPager2.setCurrentItem(curPosition, false);

            mTopicNumAdapter.setDatas(mQuesPageDatas);
            if (idsDtos!=null&&idsDtos.size()>0){
                mTopicNumAdapter.setDatas3(idsDtos);
            }
            mTopicNumAdapter.setCurPosition(curPosition);
            Log.e("dataAnswerRight00",dataAnswerRight.size()+"");
            Log.e("dataAnswerRight00",dataAnswerError.size()+"");
            mTopicNumAdapter.setDataAnswer(dataAnswerRight, dataAnswerError);
            PLDialogLoad.dismiss(this);
        }
    }

    /**
     * Sets toolbar and bottom-bar visibility per type. The timer shows only in an exam, and the
     * mic area is INVISIBLE there. The fast button shows only for TYPE_NORMAL_ALL on a classify id
     * that AxjkUtils reports as neither overcome nor before-exam. Its label carries the must-learn
     * count for the current car and subject.
     */
    private void viewVisibleOrGone() {
        if (showType == EnumLearnType.TYPE_EXPERIENCE) {
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else if (showType == EnumLearnType.TYPE_ERROR) {
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else if (showType == EnumLearnType.TYPE_COLLECT) {
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        } else if (showType == EnumLearnType.TYPE_EXAM_NOR) {
            toolbar_btn_mode.setVisibility(View.GONE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.VISIBLE);
            bottom_btn_exam_over.setVisibility(View.VISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.INVISIBLE);
        } else if (showType == EnumLearnType.TYPE_READ_EXAM
                || showType == EnumLearnType.TYPE_READ_EXAM_ERR) {
            toolbar_btn_mode.setVisibility(View.GONE);
            toolbar_btn_fast.setVisibility(View.GONE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
        }else{
            toolbar_btn_mode.setVisibility(View.VISIBLE);
            toolbar_tv_time.setVisibility(View.GONE);
            bottom_btn_exam_over.setVisibility(View.INVISIBLE);
            layout_bottom_right_error.setVisibility(View.VISIBLE);
            layout_bottom_mic.setVisibility(View.VISIBLE);
            if (showType==EnumLearnType.TYPE_NORMAL_ALL){
                //如果是考试前或者来车教考完成的  都隐藏掉速成
                if(!AxjkUtils.isOvercomeClassifyId(learnViewModel.getNowClassifyIdA()) && !AxjkUtils.isBeforeExam(learnViewModel.getNowClassifyIdA())){
                    toolbar_btn_fast.setVisibility(View.VISIBLE);
                    toolbar_btn_fast.setText("速成"+EnumClassifyId.getMustCount(LearnPreferences.getLearnCarTypeEnum(),LearnPreferences.getLearnKMType())+"题");
                }else{
                    toolbar_btn_fast.setVisibility(View.GONE);
                }
            }else{
                toolbar_btn_fast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the current question's explanation. Experience mode, VIP users and questions already
     * unlocked open directly. Otherwise one free use is spent if any is left, and the page redraws
     * when addFreeQuestionIds reports a new id. With none left the VIP dialog opens only when
     * showDialog is true, so the automatic play after a wrong answer never shows it.
     */
    private void play(boolean showDialog) {
        int position = mViewPager2.getCurrentItem();
        if (mQuesPageDatas == null
                || mQuesPageDatas.size() <= 0
                || position >= mQuesPageDatas.size()) return;

        BankRespLrjk.BodyDTO.RecordsDTO bean = mQuesPageDatas.get(position);

        if (showType == EnumLearnType.TYPE_EXPERIENCE
                || UserPreferences.isVip()
                || LearnPreferences.isInFreeQuestionIds(bean.getId())) {
            ExplanationPlayActivityNew.start(this, bean, showType == EnumLearnType.TYPE_EXPERIENCE);
            return;
        }

        if (LearnPreferences.getLaveFreeCount() > 0) {
            ExplanationPlayActivityNew.start(this, bean, showType == EnumLearnType.TYPE_EXPERIENCE);
            if (LearnPreferences.addFreeQuestionIds(bean.getId())) {
                mLearnAdapter.notifyItemChanged(mViewPager2.getCurrentItem());
            }
        } else {
            if (showDialog) startPayWithTitle();
        }
    }

    /**
     * Keeps the remaining ms for scoring and shows it as HH:mm of the remaining seconds.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        toolbar_tv_time.setText("倒计时 " + UtilTime.formatSecToHHmm((int) (millisUntilFinished / 1000)));
    }

    /**
     * Time up goes through the same prompt as a manual submit, with the time-finished wording.
     */
    @Override
    public void onFinish() {
        if (isFinishing()) return;
        examOverSendTips(true);
    }

    /**
     * No answers at all finishes without submitting. Partial answers show a dialog, for example
     * 100 questions with 60 right and 10 wrong report 30 undone. When time is up both buttons
     * submit and the left one has no text. Otherwise the left button continues the exam and turns
     * off the later too-many-errors prompt. All answered submits at once.
     */
    private void examOverSendTips(boolean isTimeFinish) {
        int sizeR = dataAnswerRight.size();
        int sizeE = dataAnswerError.size();
        if (sizeR + sizeE == 0) {
            finish();
        } else if (sizeR + sizeE < mQuesPageDatas.size()) {
            String msg = (isTimeFinish ? "考试时间结束啦！\n" : "") + "您还有" + (mQuesPageDatas.size() - sizeR - sizeE) + "道题未做";
            if (!isFinishing()) {
                PLDialog dialog = new PLDialog(mContext);
                dialog.setData("温馨提示", msg, isTimeFinish ? "" : "继续答题", "交卷");
                dialog.setCallBack(new PLDialog.PLDialogCallBack() {
                    @Override
                    public void onClickLeft() {
                        if (isTimeFinish) {
                            examOverSend2();
                        } else {
                            isExamErrOverTips = false;
                        }
                    }

                    @Override
                    public void onClickRight() {
                        examOverSend2();
                    }
                });
                dialog.show();
            }
        } else {
            examOverSend2();
        }
    }

    /**
     * Builds a score record, posts it, opens ExamScoreNewActivity and finishes.
     */
    private void examOverSend() {
        int scoreTime = (int) ((mDownTimerCount * 60 * 1000 - millisUntilFinished) / 1000);
        ExamScoreDto examScoreDto = new ExamScoreDto();
        examScoreDto.setScore(calcExamScore());
        examScoreDto.setCostTime(UtilTime.convert_calltime(scoreTime));
        examScoreDto.setDataAnswerError(dataAnswerError);
        examScoreDto.setDataAnswerRight(dataAnswerRight);
        HttpRequest.getInstance().postMokaoInfo(examScoreDto.getScore(), examScoreDto.getCostTime());
        ExamScoreNewActivity.start(mContext, examScoreDto);
        finish();
    }
    /**
     * Time spent is the full length minus the remaining time. For example with 30 minutes and 12
     * minutes left: (1,800,000 - 720,000) / 1000 = 1080 s. It posts the score, builds a second
     * ExamScoreDto that also carries the question and error lists for review, uploads a
     * BeanExamRecordLrjk, and opens ExamScoreNewActivity2 with examData.
     */
    private void examOverSend2() {
        int scoreTime = (int) ((mDownTimerCount * 60 * 1000 - millisUntilFinished) / 1000);
        int score = calcExamScore();

        //旧的考试结果给接口
        ExamScoreDto examScoreDto = new ExamScoreDto();
        examScoreDto.setScore(calcExamScore());
        examScoreDto.setCostTime(UtilTime.convert_calltime(scoreTime));
        examScoreDto.setDataAnswerError(dataAnswerError);
        examScoreDto.setDataAnswerRight(dataAnswerRight);
        HttpRequest.getInstance().postMokaoInfo(examScoreDto.getScore(), examScoreDto.getCostTime());

        //新考试记录
        ExamScoreDto examScoreDto2 = new ExamScoreDto();
        examScoreDto2.setScore(calcExamScore());
        examScoreDto2.setCostTime(UtilTime.convert_calltime(scoreTime));
        examScoreDto2.setDataAnswerError(dataAnswerError);
        examScoreDto2.setDataAnswerRight(dataAnswerRight);
        examScoreDto2.setmQuesPageDatas(mQuesPageDatas);
        examScoreDto2.setmQuesPageDatasErrors(mQuesPageDatasErrors);


        // The uploaded record holds the subject, counts, score and total size. The question ids
        // come from jkbd_ids and modeltestId is fixed at "0".
        BeanExamRecordLrjk beanExamRecordLrjk = new BeanExamRecordLrjk();
        beanExamRecordLrjk.setSubject(LearnPreferences.getLearnKMType());
        beanExamRecordLrjk.setCostTime(UtilTime.convert_calltime(scoreTime));
        beanExamRecordLrjk.setQuestionIds(jkbd_ids);
        beanExamRecordLrjk.setModeltestId("0");
        beanExamRecordLrjk.setAnswerRight(dataAnswerRight.size());
        beanExamRecordLrjk.setAnswerError(dataAnswerError.size());
        beanExamRecordLrjk.setScore(score);
        beanExamRecordLrjk.setDataSize(mQuesPageDatas.size());

        HttpRequest.getInstance().sendMokaoRecord(beanExamRecordLrjk,1);
        ExamScoreNewActivity2.startForLrjk(mContext, beanExamRecordLrjk,examScoreDto2,examData);
        finish();
    }
    /**
     * Queues the Room load of exam answers: only the wrong records, or the whole exam set.
     */
    private void getEntityLearnExam(boolean wrong) {
        if (wrong){
            request(loadExamErrorDB);
        }else {
            request(loadExamAllDB);
        }
    }

    /**
     * 100 questions score 1 point each and 50 score 2. Any other size scores 2 for subject 4 or
     * motor, else 1. For example 44 right of 50 gives 88.
     */
    private int calcExamScore() {
        int examNum = mQuesPageDatas.size();
        int res;
        if (examNum == 100)  //总题量100题，每道题1分
            res = dataAnswerRight.size() * 1;
        else if (examNum == 50) //总题量50题，每道题2分
            res = dataAnswerRight.size() * 2;
        else   {
            if (LearnPreferences.getLearnKMType() == 4) //科四每道题2分
                res = dataAnswerRight.size() * 2;
            else if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor)  //摩托车每道题2分
                res = dataAnswerRight.size() * 2;
            else //其他每道题1分
                res = dataAnswerRight.size() * 1;
        }
        return res;
    }

    /**
     * Handles one pick. It marks the classify as started and saves the page index under "bi_" plus
     * the ids key, so getBanksQuery resumes there. It scores the pick, writes it to Room on the
     * pool, and updates the sets, adapters and counters. In an exam it may submit or prompt;
     * outside an exam it may ask for VIP, auto-advance or play the explanation.
     */
    private void AnswerClick(int index, BankRespLrjk.BodyDTO.RecordsDTO itemObj, String answerRes, float answerY) {
        String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
        if (!learnViewModel.getAnswerA()) {
            learnViewModel.setAnswer(true);
            LearnPreferences.setClassifyPosition(learnViewModel.getNowClassifyIdA(), 1);
        }
        if (!TextUtils.isEmpty(classifyIdsKey)) {
            learnViewModel.setAnswer(true);
            MmkvUtil.getMMKV().encode("bi_"+classifyIdsKey,index);
        }
        // The stored answer loses its commas and spaces before comparing. For example "A,B"
        // becomes "AB" and matches a pick of "AB". The order of letters must agree with answerRes.
        boolean isRight = itemObj.getAnswer().replace(",","").trim().equals(answerRes);
        fixedPool.execute(() -> {
            NLog.d(tagA,"当前线程name:"+Thread.currentThread().getName());
            // The Room write only happens when classify_ids gives a non-empty key. Review and
            // error-book screens opened without ids therefore store nothing.
            if (!TextUtils.isEmpty(classifyIdsKey)) {
                RoomCommon.updateLearnRecordDbNew(new LearnRecordBeanNew(itemObj.getId(),isRight ? 1 : 0,answerRes,classifyIdsKey,isExam?1:0));
            }
        });
        if (isRight) {
            dataAnswerRight.add(itemObj.getId());
            mLearnAdapter.addDataAnswerRight(itemObj.getId(), answerRes);
            mTopicNumAdapter.addDataAnswerRight(itemObj.getId());
            // In the error book with auto-remove turned on, a right answer removes the question
            // from the error book, as its 移除 button does.
            if (LearnPreferences.isAutoRemoveError()
                    && showType == EnumLearnType.TYPE_ERROR) {
                //给错题本上报 做题情况
                HttpRequest.getInstance().getECRemove(Integer.parseInt(itemObj.getJkbdId()), 0, null);
            }

        } else {
            // A wrong pick also queues an ECAdd with the car type, subject, pick as an int and
            // jkbdId. updataWrong uploads the queue in one batch on release.
            dataAnswerError.put(itemObj.getId(), answerRes);
            mLearnAdapter.addDataAnswerError(itemObj.getId(), answerRes);
            mTopicNumAdapter.addDataAnswerError(itemObj.getId());
            mQuesPageDatasErrors.add(itemObj);
            CommonVo.ECAdd ecAdd = new CommonVo.ECAdd(LearnPreferences.getLearnCarTypeToApi(),
                    LearnPreferences.getLearnKMType(),0,AppHelper.changeTruePick2Int(answerRes), ""+itemObj.getJkbdId(),itemObj.getId());
            errorAddAlls.add(ecAdd);
        }
        mLearnAdapter.notifyItemChanged(mViewPager2.getCurrentItem());
        updateBehaviorTrueAndFalse();
        boolean isExamAll = showType == EnumLearnType.TYPE_EXAM_NOR;
        // Answering the last open question of an exam submits straight away.
        if (isExamAll && dataAnswerError.size() + dataAnswerRight.size() == mQuesPageDatas.size()) {
            examOverSend2();
        } else if (isExamAll && isExamErrOverTips && (dataAnswerError.size() > (mQuesPageDatas.size() == 100 ? 10 : 5))) {
            PLDialog dialog = new PLDialog(mContext);
            dialog.setData("温馨提示", "您已错" + dataAnswerError.size() + "题，考试得分" + calcExamScore() + "分，是否继续答题？",
                    "继续答题", "交卷");
            dialog.setCallBack(new PLDialog.PLDialogCallBack() {
                @Override
                public void onClickLeft() {
                    isExamErrOverTips = false;
                    curPosition = mViewPager2.getCurrentItem();
                    mViewPager2.setCurrentItem(curPosition + 1);
                }

                @Override
                public void onClickRight() {
                    examOverSend2();
                }
            });
            // A retake sends the errors so far, clears both sets and the marks, returns to the
            // first question and restarts the countdown at the full length.
            dialog.setMiddleBtn("重考", () -> {
                LearnApiController.getInstance().sendLearnErrorNew(dataAnswerError,dataAnswerErrorServer);
                isExamErrOverTips = true;
                dataAnswerRight = new HashSet<>();
                dataAnswerError = new HashMap<>();
                mQuesPageDatasErrors = new ArrayList<>();
                mLearnAdapter.cleanDataAnswer();
                mTopicNumAdapter.cleanDataAnswer();
                updateBehaviorTrueAndFalse();
                curPosition = 0;
                mViewPager2.setCurrentItem(0, false);
                mDownTimer.stopDown();
                mDownTimer = new DownTimer();
                mDownTimer.startDown(mDownTimerCount * 60 * 1000);
                mDownTimer.setListener(this);
            });
            dialog.show();
            return;
        }
        // Outside exams, a non-VIP user answering on the last loaded page gets the VIP dialog
        // instead of auto-advance. For example with 30 pages and curPosition 29, since 29 + 1 >=
        // 30.
        if (!isExamAll && mLearnAdapter.getItemCount() <= curPosition + 1 && !UserPreferences.isVip()) {
            startPayWithTitle();
        } else {
            //正确时自动跳转到下一题
            if (isRight) {
                //答对提示音
                if (LearnPreferences.isPlayAnswerRight()) {
                    // The check animation starts at the horizontal centre and at the y of the
                    // tapped option.
                    mViewAnswerRightAnim.show(getResources().getDisplayMetrics().widthPixels / 2, answerY);
                    final MediaPlayer player = MediaPlayer.create(mContext, R.raw.answer_right);
                    // MediaPlayer.create returns null when the sound cannot be prepared. The jump
                    // then uses the longer 650 ms delay because no sound plays. After a played
                    // sound the completion listener releases the player and waits only 250 ms.
                    if (player == null) {
                        jumpToNext(650);
                        return;
                    }
                    player.setOnCompletionListener(mp -> {
                        if (player.isPlaying()) player.stop();
                        player.release();
                        jumpToNext(250);
                    });
                    if (!player.isPlaying()) {
                        player.start();
                    }
                } else {
                    jumpToNext(650);
                }
            }
            // A wrong answer outside exams plays the explanation without the VIP dialog, and only
            // when the setting is on and the question has skill text.
            if (!isExamAll && !isRight) {
                //答错时播放技巧讲解
                if (LearnPreferences.isAnswerErrPushAudio()) {
                    if (!TextUtils.isEmpty(itemObj.getSkillText())) {
                        play(false);
                    }
                }

            }
        }
    }

    /**
     * Does nothing unless auto-next is on. The page is read when the delay ends, so a swipe during
     * the wait moves the target with it.
     */
    private void jumpToNext(int delay) {
        if (!LearnPreferences.isAutoNext()) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            curPosition = mViewPager2.getCurrentItem();
            mViewPager2.setCurrentItem(curPosition + 1);
        }, delay);
    }

    /**
     * Page size for the paged question requests. The must and all requests always ask for page 1.
     */
    private final int PAGE_SIZE = 30;
    private int mQueryPageNum = 1;
    private int nowPageNum = 3;
    private String [] classify_idsAx;

    /**
     * Request codes that route doInBackground, onSuccess and onFailure. Each must stay distinct,
     * and a code not handled here goes to the superclass.
     */
    private final int _GET_QUESTION = 28;
    private final int _GET_MUST_QUESTION_API = 38;
    private static final int _GET_ALL_QUESTION_API = 58;
    private final int _GET_CURRENT_PAGE = 118;
    private final int _API_GET_FAV = 18;
    private final int _GET_REMOTE_QUESTION = 148;
    private final int _CLEAR_LAST_INDEX = 158;
    private final int _GET_QUESTIONS = 168;
    private final int loadLearnDB = 178;
    private final int loadExamAllDB = 188;
    private final int loadExamErrorDB = 198;
    private final int clearExamDB = 208;
    private final int _GET_CARD = 108;
    private final int _GET_EXAM = 128;
    private final int closeAd = 88;
    private final int updateAd = 98;

    private int txType = 3;

    /**
     * Returns the result for each code, which then reaches onSuccess under the same code. The
     * loadLearnDB and loadExamErrorDB branches fill dataAnswerRight and dataAnswerError directly.
     * onSuccess then redraws from them.
     */
    @Override
    public Object doInBackground(int requestCode, String action) throws HttpException {
        if (requestCode == _API_GET_FAV) {
            return AxjkLearnAction.queryQuestion(-1);
        } else if (requestCode == _GET_QUESTION) {
            return AxjkAction.getPageQues(String.valueOf(learnViewModel.getNowClassifyIdA()), true, 1, PAGE_SIZE);
        } else if (requestCode == _GET_MUST_QUESTION_API || requestCode == _GET_ALL_QUESTION_API) {
            NLog.d(tagA,"当前参数的mQueryPageNum:"+mQueryPageNum+",param_classify_id:"+learnViewModel.getNowClassifyIdA());
            return AxjkAction.getPageQues(String.valueOf(learnViewModel.getNowClassifyIdA()), true, 1, PAGE_SIZE);
        } else if (requestCode == _GET_CURRENT_PAGE) {
            NLog.d(tagA,"当前参数的mQueryPageNum:"+mQueryPageNum+",classify_id:"+learnViewModel.getNowClassifyIdA());
            return AxjkAction.getPageQues(String.valueOf(learnViewModel.getNowClassifyIdA()), false, mQueryPageNum, PAGE_SIZE);
        } else if (requestCode == _GET_CARD) {
            return AxjkAction.queryCard();
        } else if (requestCode == closeAd) {
            return AxjkAction.removeAd(adLocation);
        }else if (requestCode == updateAd){
            return AxjkAction.queryAdLocations();
        }else if (requestCode ==_GET_EXAM){
             return AxjkAction.getRemoteQuestion(jkbd_ids);
        }else if (requestCode == _GET_REMOTE_QUESTION) {
            return AxjkAction.getRemoteQuestion(jkbd_ids);
        }else if (requestCode==_CLEAR_LAST_INDEX){
            return AxjkAction.clearLastIndex(learnViewModel.getNowClassifyIdA());
        }else if (requestCode==_GET_QUESTIONS){
            return AxjkAction.queryQuestionId(learnViewModel.getNowClassifyIdA());
        }else if (requestCode == loadLearnDB){
            String classifyIdsKey = AppHelper.getClassfiIds(classify_ids);
            String bind;
            if (AppHelper.isNewCreateUser()){
                bind = AppHelper.getClassfiIds(classify_idsAx);
            }else {
                bind = String.valueOf(oldAxClassifyId);
            }
            if (!TextUtils.isEmpty(classifyIdsKey)) {
                if (!AppHelper.isNewCreateUser()){
                    int decodeInt = MmkvUtil.getMMKV().decodeInt(String.valueOf(oldAxClassifyId));
                    Log.d("learnRecordBean0010=", decodeInt + "");
                    if (decodeInt==0){
                        //老用户：把旧表的做题记录迁移到新表
                        learnRecordBeans = RoomCommon.getLearnRecordDao().queryClassifyIdList(oldAxClassifyId);
                        // Each record is checked against every question, so the cost is records
                        // times questions. A record whose question is not in the list is left
                        // behind.
                        if (learnRecordBeans.size()!=0){
                            for (int i = 0; i < learnRecordBeans.size(); i++) {
                                for (int j = 0; j < mQuesPageDatas.size(); j++) {
                                    LearnRecordBean learnRecordBean = learnRecordBeans.get(i);
                                    if (String.valueOf(learnRecordBean.getQuestionId()).equals(mQuesPageDatas.get(j).getJkbdId())){
                                        BankRespLrjk.BodyDTO.RecordsDTO itemObj = mQuesPageDatas.get(j);
                                        LearnRecordBeanNew beanRecordNew = new LearnRecordBeanNew(itemObj.getId(),learnRecordBean.isRight()?1:0,
                                                AppHelper.changeTruePick2Letter(String.valueOf(learnRecordBean.getItemPick())), classifyIdsKey, learnRecordBean.isExam()?1:0);
                                        RoomCommon.updateLearnRecordDbNew(beanRecordNew);
                                        Log.d("learnRecordBean001", beanRecordNew.toString()+",pos="+j);
                                        Log.d("learnRecordBean002", learnRecordBean.toString() + "");
                                    }
                                }
                            }
                            MmkvUtil.getMMKV().encode(String.valueOf(oldAxClassifyId),1);
                        }
                    }
                }else {
                    int decodeInt = MmkvUtil.getMMKV().decodeInt(AppHelper.getClassfiIds(classify_idsAx));
                    if (decodeInt == 0){
                        List<LearnRecordBeanNew> list = RoomCommon.getLearnRecordDaoNew().queryClassifyIdList(bind);
                        if (list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < mQuesPageDatas.size(); j++) {
                                    if (list.get(i).getQuestionId().equals(mQuesPageDatas.get(j).getId())){
                                        LearnRecordBeanNew learnRecordBean = list.get(i);
                                        BankRespLrjk.BodyDTO.RecordsDTO itemObj = mQuesPageDatas.get(j);
                                        LearnRecordBeanNew beanRecordNew = new LearnRecordBeanNew(itemObj.getId(),learnRecordBean.isRight(),learnRecordBean.getItemPick(), classifyIdsKey, learnRecordBean.isExam());
                                        RoomCommon.updateLearnRecordDbNew(beanRecordNew);
                                        Log.d("learnRecordBean001", beanRecordNew.toString()+",pos="+j);
                                        Log.d("learnRecordBean002", learnRecordBean.toString() + "");
                                    }
                                }
                            }
                        }
                        MmkvUtil.getMMKV().encode(AppHelper.getClassfiIds(classify_idsAx),1);
                    }

                }
                // isRight 1 goes to the right set, any other value to the error map with its pick.
                // A question with a record of each kind lands in both.
                learnRecordBeanNews= RoomCommon.getLearnRecordDaoNew().queryClassifyIdList(classifyIdsKey);
                Log.e("learnRecordBean0013", learnRecordBeanNews.toString());
                Log.e("learnRecordBean0014", learnRecordBeans.toString());
                for (LearnRecordBeanNew beanRecordNew : learnRecordBeanNews) {
                    if (beanRecordNew.isRight() == 1) {
                        dataAnswerRight.add(beanRecordNew.getQuestionId());
                    } else {
                        dataAnswerError.put(beanRecordNew.getQuestionId(), beanRecordNew.getItemPick());
                    }
                }
                Log.e("dataAnswerRight01",dataAnswerRight.size()+"");
                Log.e("dataAnswerRight01",dataAnswerError.size()+"");
            }
        }else if (requestCode == clearExamDB){
            // Deletes the exam-flagged records when an exam starts, so earlier exams do not show
            // as answered.
            return RoomCommon.getLearnRecordDaoNew().deleteExamLearnRecord();
        }else if (requestCode == loadExamAllDB){
            RoomCommon.getLearnRecordDao().queryExamLearnRecord();
            return 0;
        }else if (requestCode == loadExamErrorDB){
            // Reloads the wrong answers of the exam records into the answer sets. Each row with
            // isRight 1 goes to the right set instead.
            List<LearnRecordBeanNew> list = RoomCommon.getLearnRecordDaoNew().queryExamLearnRecordError();
            Log.e("nan","长度："+ list.size());

            for (LearnRecordBeanNew beanLearn : list) {
                if (beanLearn.isRight()==1){
                    dataAnswerRight.add(beanLearn.getQuestionId());
                }else {
                    dataAnswerError.put(beanLearn.getQuestionId(),beanLearn.getItemPick());
                }
            }
            return 0;
        }
        return super.doInBackground(requestCode, action);
    }
    private String param_classify_ids[] = new String[1];
    List<LearnRecordBean> learnRecordBeans = new ArrayList<>();
    List<LearnRecordBeanNew> learnRecordBeanNews = new ArrayList<>();
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _GET_QUESTION) {
            PLDialogLoad.dismiss(mContext);
            learnViewModel.setRetryCount(0);
            PageQuesResponse response = (PageQuesResponse) result;
            if (response.isSucc() && response.getData() != null) {
                setPageList(response);
                return;
            }
        } else if (requestCode == _GET_MUST_QUESTION_API) {
            PLDialogLoad.dismiss(mContext);
            learnViewModel.setRetryCount(0);
            PageQuesResponse response = (PageQuesResponse) result;
            if (response.isSucc() && response.getData() != null) {
                setNewPageList(response);
                showType = EnumLearnType.TYPE_NORMAL;
                toolbar_btn_fast.setText("显示全部题目");
                setTitle(toolbar_btn_fast.getText().toString());
                refreshData();
            }
        } else if (requestCode == _GET_ALL_QUESTION_API) {
            PLDialogLoad.dismiss(mContext);
            learnViewModel.setRetryCount(0);
            PageQuesResponse response = (PageQuesResponse) result;
            if (response.isSucc() && response.getData() != null) {
                setNewPageList(response);
                showType = EnumLearnType.TYPE_NORMAL_ALL;
                toolbar_btn_fast.setText("速成600题");
                setTitle(toolbar_btn_fast.getText().toString());
                refreshData();
            }
        } else if (requestCode == _GET_CURRENT_PAGE) {
            PLDialogLoad.dismiss(mContext);
            learnViewModel.setRetryCount(0);
            PageQuesResponse response = (PageQuesResponse) result;
            if (response.isSucc() && response.getData() != null) {
                addPageList(response);
                refreshData();
            }
        } else if (requestCode == _GET_EXAM) {
            // Builds jkbd_ids as the question ids joined with commas and a trailing comma, for
            // example ids 5 and 9 give "5,9,". The grid gets them as integers, and the countdown
            // starts.
            RemoteQuesResponse response = (RemoteQuesResponse) result;
            if (response.isSucc()&& response.getData() != null) {
                StringBuilder str = new StringBuilder();
                List<Integer> alist = new ArrayList<>();
                for (BeanRemoteQuestion questionBean : response.getData()) {
                    str.append(questionBean.getId());
                    str.append(",");
                    alist.add(questionBean.getId());

                }
                jkbd_ids = str.toString();
                mTopicNumAdapter.setQUESTIONS(alist);
                setExamList();
                refreshData();

            }
        }else if (requestCode == _GET_REMOTE_QUESTION) {
            RemoteQuesResponse response = (RemoteQuesResponse) result;
            if (response.isSucc() && response.getData() != null) {
                setRemoteList(response);
                refreshData();
            }
        } else if (requestCode == _GET_CARD) {
            CardResponse response = (CardResponse) result;
            if (response.getErrcode() == 0 && response.getData() != null) {
                UserPreferences.setCardId(response.getData().getId() + "");
                if (!UserPreferences.getCardName().equals("-1")) {
                }
            }
        } else if (requestCode == closeAd) {
            // Once the server confirms the VIP ad closing, it reloads the ad locations. An empty
            // locations string is stored as "".
            BaseJavaResponse response = (BaseJavaResponse) result;
            if (response.isSucc()) {
                UtilToast.showSucc("会员永久关闭广告了");
            //关闭广告后，更新广告位状态
                request(updateAd);
            }
        } else if (requestCode == updateAd) {
            QueryAdResponse response = (QueryAdResponse) result;
            if (response.isSucc()) {
                String locations = response.getData();
                if (!TextUtils.isEmpty(locations)) {
                    UserPreferences.setAdLocation(locations);
                }else {
                    UserPreferences.setAdLocation("");
                }
            }

        }else if (requestCode == _CLEAR_LAST_INDEX){
            // A successful server reset moves the progress text and grid highlight to the first
            // question. A failed response shows an error toast.
            BaseJavaResponse response = (BaseJavaResponse) result;
            if (response.isSucc()){
                learnViewModel.setRetryCount(0);
                onItemChanged(0);
            }else {
                UtilToast.showErr("重置位置错误，请稍后再试");
            }

        }else if (requestCode==_GET_QUESTIONS){
            BeanClassifyIds beanClassifyIds = (BeanClassifyIds) result;
            if (beanClassifyIds.getErrcode()==0){
                mTopicNumAdapter.setQUESTIONS(beanClassifyIds.getData());
            }

        }else if (requestCode == loadLearnDB || requestCode == loadExamAllDB || requestCode == loadExamErrorDB){
            Log.e("dataAnswerRight02",dataAnswerRight.size()+"");
            Log.e("dataAnswerRight02",dataAnswerError.size()+"");
            updateBehaviorTrueAndFalse();

            refreshData();
        }
        super.onSuccess(requestCode, result);
    }

    /**
     * The clear-index and page requests retry while the count is 0, 1 or 2. That gives three
     * retries after the first failure, four attempts in all, and then they give up silently. A
     * success resets the count to 0.
     */
    @Override
    public void onFailure(int requestCode, int statusCode, Object error) {
        if (requestCode == _API_GET_FAV) {
            return;
        } else if (requestCode==_CLEAR_LAST_INDEX){
            int retries = learnViewModel.getRetryCountA();
            if (retries <= 2) {
                learnViewModel.setRetryCount(retries+1);
                request(_CLEAR_LAST_INDEX);
            }
        }
        else if (requestCode == _GET_QUESTION || requestCode == _GET_MUST_QUESTION_API
                || requestCode == _GET_ALL_QUESTION_API
                || requestCode == _GET_CURRENT_PAGE) {
            int retries = learnViewModel.getRetryCountA();

            if (retries <= 2) {
                learnViewModel.setRetryCount(retries+1);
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
        super.onFailure(requestCode, statusCode, error);
    }
    /**
     * Resets the position to the first question and empties the list before converting the remote
     * questions.
     */
    private void setRemoteList(RemoteQuesResponse response) {
        List<BeanRemoteQuestion> list = response.getData();
            curPosition = 0;
        mQuesPageDatas.clear();
        for (BeanRemoteQuestion remoteQuestionBean : list) {
            changeRemoteBean(remoteQuestionBean);
        }
    }

    /**
     * Restarts the countdown at the full exam length with this activity as listener. It is called
     * each time exam questions load, and the position goes back to 0.
     */
    private void setExamList() {
            curPosition = 0;
        mDownTimer = new DownTimer();
        mDownTimer.startDown(mDownTimerCount * 60 * 1000);
        mDownTimer.setListener(this);
    }
    private void setPageList(PageQuesResponse response) {
        int totalCount = response.getPage().getTotalCount();
        for (int i = 0; i < totalCount; i++) {


        }
    }

    /**
     * Takes the resume position from the response's lastIndex and empties the list. It stops when
     * totalCount is 0 or less. Otherwise it keeps the page number for later _GET_CURRENT_PAGE
     * requests and converts each remote question.
     */
    private void setNewPageList(PageQuesResponse response) {
        int totalCount = response.getPage().getTotalCount();
        int pageNum = response.getPage().getPageNum();
        int pageSize = response.getPage().getPageSize();
        curPosition = response.getData().getLastIndex();
        mQuesPageDatas.clear();
        if (totalCount <= 0)
            return;
        for (int i = 0; i < totalCount; i++) {

        }
        mQueryPageNum = pageNum;
        List<BeanRemoteQuestion> remoteList = response.getData().getList();
        if (remoteList != null && remoteList.size() > 0) {
            for (int i = 0; i < remoteList.size(); i++) {
                changeRemoteBean(remoteList.get(i));
            }
        }
    }


    /**
     * Integer.parseInt throws NumberFormatException when the answer is not a plain integer, such
     * as letters or comma-separated picks.
     */
    private BeanLearn changeRemoteBean(BeanRemoteQuestion remoteBean) {
        return new BeanLearn(remoteBean.getId(), remoteBean.getSubject(), remoteBean.getQuestionType(), remoteBean.getQimageUrl(), remoteBean.getTitle(),
                remoteBean.getOption1(), remoteBean.getOption2(), remoteBean.getOption3(), remoteBean.getOption4(), Integer.parseInt(remoteBean.getAnswer()),
                remoteBean.getQuestionKey(), remoteBean.getAnswerKey(), remoteBean.getSkillText(), remoteBean.getSkillImgUrl(), remoteBean.getOfficialExpl(),
                remoteBean.getAudioUrl(), remoteBean.getExamPoint(), null, remoteBean.getNewRuleFlag());
    }


    /**
     * Stops at the first item whose absolute index reaches totalCount. For example page 3 of size
     * 30 with 75 in total stops at i = 15, since 60 + 15 = 75.
     */
    private void addPageList(PageQuesResponse response) {
        int totalCount = response.getPage().getTotalCount();
        int pageNum = response.getPage().getPageNum();
        int pageSize = response.getPage().getPageSize();
        List<BeanRemoteQuestion> remoteList = response.getData().getList();
        if (remoteList != null && remoteList.size() > 0) {
            for (int i = 0; i < remoteList.size(); i++) {
                changeRemoteBean(remoteList.get(i));
                if ((pageNum - 1) * pageSize + i >= totalCount) {
                    return;
                }
            }
        }
    }

    /**
     * Empties the answer sets before the database load refills them, so marks from an earlier list
     * cannot carry over.
     */
    private void getEntityLearnDone() {
        dataAnswerRight = new HashSet<>();
        dataAnswerError = new HashMap<>();
        request(loadLearnDB);
    }

    /**
     * The default title says the free uses are spent. Normal practice keeps it unless free uses
     * remain. The error and collect books change only the text to members-only. Other types change
     * only the title.
     */
    private void startPayWithTitle() {
            String title = "您免费次数已用完";
            String content = "开通VIP可无限次体验技巧";

            if (showType == EnumLearnType.TYPE_NORMAL
                    || showType == EnumLearnType.TYPE_NORMAL_ALL) {
                if (LearnPreferences.getLaveFreeCount() > 0) {
                    title = "科一科四技巧开通";
                    }
                } else {
                    if (showType == EnumLearnType.TYPE_ERROR || showType == EnumLearnType.TYPE_COLLECT) {
                        content = "技巧讲解仅向会员开放，开通VIP可无限次体验技巧..";
                    } else {
                        title = "科一科四技巧开通";
                    }
                }
                OpenVipDialog.start(mContext, title, content);
    }

    UnifiedBannerView bv;
    /**
     * Destroys any old banner first. Slot 2 is used for the full list, 4 for normal practice and 5
     * for the error and collect books; other types keep the last value, initially 0. A null banner
     * hides the container. Closing the ad as a VIP also asks the server to turn this slot off.
     */
    private void showBannerAd() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        if (showType == EnumLearnType.TYPE_NORMAL_ALL) {
            adLocation = 2;
        }else if (showType == EnumLearnType.TYPE_NORMAL) {
            adLocation = 4;
        }else if (showType == EnumLearnType.TYPE_ERROR || showType == EnumLearnType.TYPE_COLLECT) {
            adLocation = 5;
        }

        this.bv = TencentAdManager.getBanner(this,bv,bannerContainer,20, new TencentAdManager.MyBannerListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("nan",adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Log.e("nan","收到广告");
                if (bannerContainer.getVisibility()==View.GONE){
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onADExposure() {
                if (bannerContainer.getVisibility()==View.GONE){
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onADClosed() {
                bannerContainer.setVisibility(View.GONE);
                if (UserPreferences.isVip()){//如果是会员 去更新广告位状态
                    request(closeAd);
                }
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        },adLocation);
        if (bv !=null){
            bv.loadAD();
        }else {
            bannerContainer.setVisibility(View.GONE);
        }
    }



    /**
     * Both onPause and onDestroy call release. It acts only once the activity is finishing, so an
     * ordinary pause releases nothing.
     */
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

    /**
     * Back first collapses an open grid sheet. In an exam it then asks before leaving, instead of
     * closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                tv_remove_learn_history.setVisibility(View.GONE);
                return true;
            }
            if (showType == EnumLearnType.TYPE_EXAM_NOR) {

                examOverSendTips(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs once while finishing. It unregisters the page callback and frees audio. For normal
     * practice past the first question with a positive classify id, it sends the current question
     * as progress. For practice and exams with wrong answers, it sends them and the queued ECAdd
     * batch. Finally it stops any countdown.
     */
    private void release() {
        if (mIsRelease) return;
        if (isFinishing()) {
            mIsRelease = true;
            mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
            UtilInstanceAudio.release();
            if ((showType == EnumLearnType.TYPE_NORMAL || showType == EnumLearnType.TYPE_NORMAL_ALL) && curPosition > 0
                    && learnViewModel.getNowClassifyIdA() > 0) {
                if (mQuesPageDatas != null && curPosition < mQuesPageDatas.size()) {
                    final String questionId = "" + mQuesPageDatas.get(curPosition).getId();
                    LearnApiController.getInstance().sendLearnProgress(learnViewModel.getNowClassifyIdA(), questionId);
                }
            }
            if (showType == EnumLearnType.TYPE_NORMAL || showType == EnumLearnType.TYPE_NORMAL_ALL || showType == EnumLearnType.TYPE_EXAM_NOR) {
                int errorsSize = dataAnswerError.size();
                NLog.d("info","当前页面错题总数："+errorsSize+",服务器的错题总数："+dataAnswerErrorServer.size());
                if (errorsSize > 0) {
                    LearnApiController.getInstance().sendLearnErrorNew(dataAnswerError, dataAnswerErrorServer);
                    updataWrong();//sync 用户做的题
                }
            }
            if (mDownTimer != null) mDownTimer.stopDown();
        }
    }

    /**
     * The error book does not re-upload its own wrong answers. Elsewhere the whole queue goes up
     * in one call when it is non-empty.
     */
    private void updataWrong(){
        if (showType==EnumLearnType.TYPE_ERROR){
            return;
        }
        if (errorAddAlls!=null&&errorAddAlls.size()>0) {
            HttpRequest.getInstance().getECAddAll(errorAddAlls);
        }

    }
    private List<CommonVo.ECAdd> errorAddAlls = new ArrayList<>();
    /**
     * Replaces idsDtos with the response and redraws only when it holds entries and the grid
     * adapter exists. Failures are ignored.
     */
    private void getBanksIdsQuery(int classify_id) {
        HttpRequest.getInstance().getBanksIdsQuery(classify_id , new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String content) {
                idsDtos = JsonUtils.fromJsonList(content, QuestionBankIdsDto.class);
                if (idsDtos!=null&& idsDtos.size()>0&&mTopicNumAdapter!=null){
                    refreshData();
                }

            }

            @Override
            public void onError(String error) {
            }
        });
    }
    /**
     * Same as getBanksIdsQuery, but keyed by an array of classify ids.
     */
    private void getBanksIdsQueryLrjk(String [] classify_id) {
        HttpRequest.getInstance().getBanksIdsQueryLrjk(classify_id , new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String content) {
                idsDtos = JsonUtils.fromJsonList(content, QuestionBankIdsDto.class);
                if (idsDtos!=null&& idsDtos.size()>0&&mTopicNumAdapter!=null){
                    refreshData();
                }

            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Type 0 entries add to errorQuestionIds. Type 1 entries mark mapCollect by questionId2, which
     * refreshData passes to the adapter for the collect marks.
     */
    private void getECInfo(int type) {
        HttpRequest.getInstance().getECInfo(
                new ApiInter.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        List<ECInfodto> ecInfodtos = JsonUtils.fromJsonList(content,ECInfodto.class);
                        if (ecInfodtos == null) {
                            return;
                        }
                        for (ECInfodto dto : ecInfodtos){
                            if (dto.getType()==0){
                                errorQuestionIds.add(dto.getQuestionId());
                            }else if (dto.getType()==1){
                                mapCollect.put(dto.getQuestionId2(),true);
                            }
                        }
                        refreshData();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }
    /**
     * Filled from the type-0 entries in getECInfo.
     */
    private HashSet<Integer> errorQuestionIds = new HashSet<>();
    /**
     * Question ids marked as collected, set by getECInfo and handed to the pager adapter in
     * refreshData.
     */
    private HashMap<Long,Boolean> mapCollect = new HashMap<>();
    private HashMap<String,Boolean> mapCollectKc = new HashMap<>();
    /**
     * whichList chooses the book: getData passes 0 for errors and 1 for collects. A null parse
     * leaves the screen unchanged, and errors are ignored.
     */
    private void getECInfoList(int type,int whichList) {
        HttpRequest.getInstance().getECInfoList(type,whichList,new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String content) {
                Log.e("onSuccess",content);
                List<BankRespLrjk.BodyDTO.RecordsDTO> recordsDTOS = JsonUtils.fromJsonList(content,BankRespLrjk.BodyDTO.RecordsDTO.class);
                if (recordsDTOS == null) {
                    return;
                }else {
                    showRecords(recordsDTOS);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

}
