/*
 * Builds and drives the app's home screen: it wires the study cards, subject radio buttons, video
 * grid, article list, support button and coach-upgrade dialogs, then keeps them in sync with
 * values stored in the preference classes. Work runs through two channels. The first is
 * request(code), whose codes are the same ones doInBackground uses to pick a blocking call and
 * onSuccess/onFailure use to route its result. The second is the HttpRequest callbacks used for
 * articles, videos and live rooms. Fields such as param_classify_id and param_learn_type are set
 * just before a request and read back by both the background and result handlers. Loading user
 * info always leads into loading the video list. The coach upgrade runs as apply, then verify
 * dialog, then result check, then a pass or fail dialog.
 */
package com.jx885.axjk.proxy.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.ArticleResponse;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.http.response.QueryLiveRoomResponse;
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse;
import com.jx885.axjk.proxy.http.response.VerifyResultResponse;
import com.jx885.axjk.proxy.model.bodydto.ArticleListDto;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;
import com.jx885.axjk.proxy.model.bodydto.VideoListDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.article.ArticleActivity;
import com.jx885.axjk.proxy.ui.article.ArticleAdapter;
import com.jx885.axjk.proxy.ui.dialog.DialogCustomize;
import com.jx885.axjk.proxy.ui.dialog.DialogInviteCodeInput;
import com.jx885.axjk.proxy.ui.dialog.DialogLogin;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdate;
import com.jx885.axjk.proxy.ui.dialog.DialogVerify;
import com.jx885.axjk.proxy.ui.dialog.DialogVideoPlay;
import com.jx885.axjk.proxy.ui.exam.ExamReadyActivity;
import com.jx885.axjk.proxy.ui.exam.ExamStatActivityNew;
import com.jx885.axjk.proxy.ui.k2k3.VideoK2K3ListActivity;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew;
import com.jx885.axjk.proxy.ui.learn.LearnCityActivity;
import com.jx885.axjk.proxy.ui.learn.LearnClassifyActivity;
import com.jx885.axjk.proxy.ui.learn.LearnClassifyActivityNew;
import com.jx885.axjk.proxy.ui.learn.LearnClassifyActivityNewFL;
import com.jx885.axjk.proxy.ui.learn.LearnFastTipsActivity;
import com.jx885.axjk.proxy.ui.learn.ReadyBeforeExamActivity;
import com.jx885.axjk.proxy.ui.learn.ReadyBeforeExamActivityNew;
import com.jx885.axjk.proxy.ui.learn.ReadyBeforeLearnActivityNew;
import com.jx885.axjk.proxy.ui.live.LiveActivity;
import com.jx885.axjk.proxy.ui.proxy.DialogApplyProxy;
import com.jx885.axjk.proxy.ui.proxy.ProxyApplySuccActivity;
import com.jx885.axjk.proxy.ui.signs.SignsActivity;
import com.jx885.axjk.proxy.ui.spread.MaterialVideoPlayActivityNew;
import com.jx885.axjk.proxy.ui.video.vip.VipVideoListActivity;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.axjk.proxy.ui.view.RedAlertView;
import com.jx885.axjk.proxy.ui.view.ThirdFunView;
import com.jx885.axjk.proxy.ui.view.UiUtils;
import com.jx885.axjk.proxy.ui.view.ViewVersionKM;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.axjk.proxy.viewModel.FragmentHomeMainViewModel;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.Common;
import com.jx885.library.util.MyStatusBarUtils;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.FullGridView;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumClassifyId;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both the view click listener and the radio group listener, so one onClick and one
 * onCheckedChanged serve every card, button and subject tab on this screen.
 */
public class FragmentHomeMain extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public final static String TAG = FragmentHomeMain.class.getSimpleName();
    /**
     * Request codes are matched by value in doInBackground, onSuccess and onFailure, so every code
     * must stay distinct. The codes in use are 18, 28, 41, 48, 58, 78, 88, 98, 108, 118, 128, 138
     * and 148, and _QUERY_CARD and _GET_CLASSIFY_QUESTION_41 are declared further down.
     */
    private final int _QUERY_USER_INFO = 18;
    private final int _GET_VIDEO = 28;
    private final int _GET_CLASSIFY_QUESTION = 48;
    private static final int _GET_BEFORE_EXAM = 98;
    private static final int _GET_ARTICLE = 58;
    private static final int _GET_LIVE_LIST = 88;
    private static final int _UP_LOAD_INFO = 78;
    private static final int APPLY_PROXY_2 = 108;
    /**
     * _CHECK_RESULT is sent from the verify dialog's button, while _CHECK_RESULT_FIRST is sent
     * once at startup. Both hit the same endpoint, but only the second clears the stored "need
     * check" flag on success.
     */
    private static final int _CHECK_RESULT = 118;
    private static final int _VERIFY_SUCCESS = 128;
    private static final int _CHECK_RESULT_FIRST = 138;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NestedScrollView mScrollView;
    private CircleImageView user_info_head;
    private TextView user_info_name, tv_video_category;
    private TextView tv_fun_600, user_info_tips, tv_exam_already;
    private RelativeLayout rl_faxian_title, rl_live_guide;
    private RedAlertView redAlertView;
    private ImageView iv_gif_live;

    private RadioGroup radio_group_km;
    private RadioButton rbKm1, rbKm4, rbMfxc;
    private View actionbar_layout_mine, tv_manfen_tips;
    private DialogCustomize mDialogVerifySuccess, mDialogVerifyFailed;
    private DialogVerify mDialogVerify;
    private DialogUpdate mDialogUpdate;
    private ArticleAdapter mArticleAdapter;
    private RecyclerView rv_article;
    private FragmentHomeMainViewModel viewModel;

    /**
     * Holds the parameters for the question requests. onClick sets them before calling request,
     * and doInBackground and onSuccess read them back, because request passes only a code.
     */
    private EnumLearnType param_learn_type;
    private int param_classify_id;
    /**
     * Filled from AxjkUtils for the pre-exam and overcome cards. An empty array means there are no
     * questions, and the click stops with an alert.
     */
    private String[] param_classify_ids;
    private TextView tv_article_more;
    private FullGridView mGridViewVideo;

    /**
     * Stays null until getVideoList succeeds. It lives as long as the fragment instance, so
     * onActivityCreated can reuse it instead of fetching again when the view is rebuilt.
     */
    private List<VideoListDto> videoListDtos;
    private ViewVersionKM mViewVersionKM;
    private TextView toolbar_btn_open_member;
    private TextView tv_kf;
    private MaterialButton enterCoach;
    private ConstraintLayout homeKf;
    private TextView toolbar_Text_kf;
    private final int _GET_CLASSIFY_QUESTION_41 = 41;
    /**
     * Read only by setTabLayoutMargin. Callers set it through isTabLayoutMargin first and then
     * call setTabLayoutMargin, or the margin keeps its old value.
     */
    private boolean isShowTabMargin;
    private LinearLayout ll_scroll;

    /**
     * Inflates the layout, caches every view this class touches later and attaches the shared
     * click and checked listeners. It loads no data; that starts in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        // The view model is scoped to this fragment, so its one-shot car-animation flag outlives
        // view re-creation as long as the fragment itself lives.
        viewModel = new ViewModelProvider(this).get(FragmentHomeMainViewModel.class);
        // Sets the status bar spacer to a fixed 30 pixels, since layout params heights are in raw
        // pixels, not dp.
        view.findViewById(R.id.actionbar_statusbar).getLayoutParams().height = 30;
        enterCoach = view.findViewById(R.id.enterCoach);
        enterCoach.setOnClickListener(this);
        toolbar_Text_kf = view.findViewById(R.id.toolbar_Text_kf);
        homeKf = view.findViewById(R.id.homeKf);
        homeKf.setOnClickListener(this);
        rl_faxian_title = view.findViewById(R.id.rl_faxian_title);
        iv_gif_live = view.findViewById(R.id.iv_gif_live);
        redAlertView = view.findViewById(R.id.redAlertView);
        mGridViewVideo = view.findViewById(R.id.mGridViewVideo);

        radio_group_km = view.findViewById(R.id.radio_group_km);
        rbKm1 = view.findViewById(R.id.btn_km1);
        rbKm4 = view.findViewById(R.id.btn_km4);
        rbMfxc = view.findViewById(R.id.btn_mfxc);
        //视频分类
        tv_video_category = view.findViewById(R.id.tv_video_category);

        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mScrollView = view.findViewById(R.id.mScrollView);
        user_info_head = view.findViewById(R.id.user_info_head);
        user_info_name = view.findViewById(R.id.user_info_name);
        user_info_tips = view.findViewById(R.id.user_info_tips);
        tv_exam_already = view.findViewById(R.id.tv_exam_already);
        rl_live_guide = view.findViewById(R.id.rl_live_guide);
        ll_scroll = view.findViewById(R.id.ll_scroll);
        tv_manfen_tips = view.findViewById(R.id.tv_manfen_tips);
        toolbar_btn_open_member = view.findViewById(R.id.toolbar_btn_open_member);
        tv_kf = view.findViewById(R.id.toolbar_btn_kf);

        View card600 = view.findViewById(R.id.inc_fun_600);
        View cardExam = view.findViewById(R.id.inc_fun_exam);
        View cardExamResult = view.findViewById(R.id.inc_fun_exam_result);
        View cardErrorCollect = view.findViewById(R.id.inc_fun_error_collect);
        card600.setOnClickListener(this);
        cardExam.setOnClickListener(this);
        cardExamResult.setOnClickListener(this);
        cardErrorCollect.setOnClickListener(this);
        rl_live_guide.setOnClickListener(this);

        // The four cards come from the same included layout, so each label and icon is found
        // inside its own card with the shared ids tv_second_fun and iv_second_fun. tv_fun_600 is
        // kept as a field because refreshBankCount later rewrites its text with the real count.
        tv_fun_600 = card600.findViewById(R.id.tv_second_fun);
        TextView tv_second_fun_exam = cardExam.findViewById(R.id.tv_second_fun);
        TextView tv_second_fun_exam_result = cardExamResult.findViewById(R.id.tv_second_fun);
        TextView tv_second_fun_error_collect = cardErrorCollect.findViewById(R.id.tv_second_fun);
        tv_fun_600.setText("速成600题");
        tv_second_fun_exam.setText("模拟考试");
        tv_second_fun_exam_result.setText("模拟成绩");
        tv_second_fun_error_collect.setText("错题·收藏");
        ImageView iv_second_fun_600 = card600.findViewById(R.id.iv_second_fun);
        ImageView iv_second_fun_exam = cardExam.findViewById(R.id.iv_second_fun);
        ImageView iv_second_fun_exam_result = cardExamResult.findViewById(R.id.iv_second_fun);
        ImageView iv_second_fun_error_collect = cardErrorCollect.findViewById(R.id.iv_second_fun);

        iv_second_fun_600.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.fun_600, null));
        iv_second_fun_exam.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.fun_exam, null));
        iv_second_fun_exam_result.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.fun_result, null));
        iv_second_fun_error_collect.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.fun_collect_error, null));


        ThirdFunView thirdFunPre = view.findViewById(R.id.third_pre_exam);
        ThirdFunView thirdOvercome = view.findViewById(R.id.third_come_over);
        ThirdFunView thirdClassify = view.findViewById(R.id.third_classify);
        ThirdFunView thirdSign = view.findViewById(R.id.third_sign);
        thirdFunPre.setOnClickListener(this);
        thirdOvercome.setOnClickListener(this);
        thirdClassify.setOnClickListener(this);
        thirdSign.setOnClickListener(this);

        tv_kf.setOnClickListener(this);
        actionbar_layout_mine = view.findViewById(R.id.actionbar_layout_mine);
        actionbar_layout_mine.setOnClickListener(this);
        view.findViewById(R.id.btn_km2).setOnClickListener(this);
        view.findViewById(R.id.btn_km3).setOnClickListener(this);
        view.findViewById(R.id.btn_fun_learn_all).setOnClickListener(this);
        view.findViewById(R.id.btn_fun_exam).setOnClickListener(this);
        toolbar_btn_open_member.setOnClickListener(this);
        // The checked listener is attached here, before onActivityCreated calls setChecked. Those
        // calls therefore reach onCheckedChanged, which stays silent when the stored subject
        // already matches.
        radio_group_km.setOnCheckedChangeListener(this);
        View layout_article = view.findViewById(R.id.layout_article);
        tv_article_more = layout_article.findViewById(R.id.tv_faxian_more);
        // Records the click with the tracker first, as onClick does, then opens the full article
        // list.
        tv_article_more.setOnClickListener(v -> {
            Tracker.onClick(v);
            ArticleActivity.start(getActivity());
        });
        rv_article = layout_article.findViewById(R.id.rv_faxian);

        // The spinner is pulled from 0 to 100 pixels below the top. Scale mode is on, so it grows
        // as it drops.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);//设置起点和终点
        mSwipeRefreshLayout.setColorSchemeResources(R.color.material_blue, R.color.material_green, R.color.material_red, R.color.material_yellow);
        // A pull forces a fresh user-info and video fetch. A temp user sends no request, so
        // nothing would stop the spinner, and it is cleared here right away.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            getUserInfo(true);
            if (DefaultPreferences.isTempUser()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mViewVersionKM = view.findViewById(R.id.mViewVersionKM);
        return view;
    }

    /**
     * Pixel sizes from Common.getPixels(300) and getPixels(400), set in onActivityCreated.
     * VideoAdapter uses them to tell Glide a fixed size for each cover.
     */
    private int imageW;
    private int imageH;

    /**
     * Runs the startup sequence once the host activity exists: status bar colour, user UI, subject
     * tab, video grid, card query, login prompt, pending coach-check, coach views, tab margin and
     * articles, in that order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyStatusBarUtils statusBarUtils = new MyStatusBarUtils();
        statusBarUtils.setColor(getContext(), Color.parseColor("#ffffffff"));
        imageW = Common.getPixels(300);
        imageH = Common.getPixels(400);
        refreshUserData();
        // The car animation is a one-shot. The flag is cleared before starting, so a later rebuild
        // of the view under the same view model does not replay it.
        Boolean value = viewModel.isLoadCarAnimation.getValue();
        if (value != null && value) {
            viewModel.isLoadCarAnimation.setValue(false);
            mViewVersionKM.startProgressCar2();
        }
        // When the bank is switched inside mViewVersionKM, the "速成N题" count is recomputed for the
        // new bank.
        mViewVersionKM.setOnSwitchBankListener(() -> refreshBankCount());

        // Maps the stored subject to a tab. A value of 1 selects rbKm1 and 4 selects rbKm4, while
        // any other value, including the 5 written for the full-marks mode, selects rbMfxc, shows
        // its tip and hides the bank switch.
        int learnKMType = LearnPreferences.getLearnKMType();
        if (learnKMType == 1) {
            rbKm1.setChecked(true);
            tv_manfen_tips.setVisibility(View.GONE);
            mViewVersionKM.setHideSwitchBank(false);
        } else if (learnKMType == 4) {
            rbKm4.setChecked(true);
            tv_manfen_tips.setVisibility(View.GONE);
            mViewVersionKM.setHideSwitchBank(false);
        } else {
            rbMfxc.setChecked(true);
            tv_manfen_tips.setVisibility(View.VISIBLE);
            mViewVersionKM.setHideSwitchBank(true);
        }

        // With a list already loaded, the grid is rebound without a network call. Otherwise
        // getUserInfo(false) fetches user info, and its success path then loads the videos.
        if (videoListDtos != null && videoListDtos.size() > 0) {
            tv_video_category.setVisibility(View.VISIBLE);
            mGridViewVideo.setAdapter(new VideoAdapter());
        } else {
            getUserInfo(false);
        }

        // Agents open the material player and everyone else gets a playback dialog with the item's
        // URL and title. position indexes videoListDtos directly, which matches the adapter
        // because the adapter reads the same list.
        mGridViewVideo.setOnItemClickListener((adapter, v, position, id) -> {
            Tracker.onItemClick(adapter, v, position, id);
            if (UserPreferences.isAgent()) {
                MaterialVideoPlayActivityNew.start(getActivity(), videoListDtos.get(position));
            } else {
                new DialogVideoPlay(getActivity(), videoListDtos.get(position).getUrl(), videoListDtos.get(position).getTitle(), true).show();
            }
        });
        request(_QUERY_CARD);

        // The login prompt appears only for a temp user who has accepted the rules. The first-open
        // flag is cleared before the upload request, so the open info is sent at most once even if
        // that request fails.
        if (DefaultPreferences.isTempUser() && ((MainActivity) getActivity()).isAgreeRule()) {
            showLoginDialog();
            if (DefaultPreferences.isFirstOpen()) {//首次打开设为否
                DefaultPreferences.setFirstOpen(false);
                request(_UP_LOAD_INFO);
            }
        }

        // A non-zero verify time means a coach application is still pending. The check repeats on
        // each launch until a successful response clears needCheckResult.
        if (UserPreferences.getVerifyTime() != 0 && UserPreferences.needCheckResult()) {
            request(_CHECK_RESULT_FIRST);
        }
        initIsCoach();
        // 根据用户类型,自定义边距
        setTabLayoutMargin();
        initView();
    }

    /**
     * 初始化一些控件等数据内容
     */
    private void initView() {
        // Glide plays the animated live badge from a bundled mipmap.
        Glide.with(this).load(R.mipmap.live).into(iv_gif_live);
        StaticParamPreferences.getArticleShow();
        refreshArticle();
    }

    /**
     * 初始化是否为代理<br>
     * 是的话,隐藏他的在线客服,显示教练小码<br>
     * 不是,显示他的在线客服<br>
     */
    private void initIsCoach() {
        // Agents see the coach entry instead of the home support button. The toolbar label depends
        // on the stored user type string, and the red dot flickers every 400 ms until support has
        // been opened once, which the homeKf click records.
        if (UserPreferences.isAgent()) {
            homeKf.setVisibility(View.GONE);
            enterCoach.setVisibility(View.VISIBLE);
            if (TextUtils.equals("教练", UserPreferences.getUserTypeString())) {
                toolbar_Text_kf.setText("教练客服");
            } else {
                toolbar_Text_kf.setText("客服");
            }
            //代理就不显示"开通会员"
            toolbar_btn_open_member.setVisibility(View.GONE);
            if (!DefaultPreferences.isHasOpenKf()) {
                redAlertView.setVisibility(View.VISIBLE);
                UiUtils.INSTANCE.startFlick(redAlertView, 400L);
            }
        } else {
            homeKf.setVisibility(View.VISIBLE);
            enterCoach.setVisibility(View.GONE);
            toolbar_Text_kf.setText("客服");
        }
    }

    /**
     * 登录弹出框
     */
    private void showLoginDialog() {
        // Each call builds a new dialog. Confirming hands off to MainActivity's login flow, and
        // both buttons cancel the dialog.
        DialogLogin dialogLogin = new DialogLogin(requireContext());
        dialogLogin.setOnLoginListener(new DialogLogin.OnLoginListener() {
            @Override
            public void onConfirm() {
                ((MainActivity) requireActivity()).startLogin();
                dialogLogin.cancel();
            }

            @Override
            public void onCancel() {
                dialogLogin.cancel();
            }
        });
        dialogLogin.show();
    }

    /**
     * 刷新文章信息
     */
    public void refreshArticle() {
        getArticleList();
        mArticleAdapter = new ArticleAdapter(getContext());
        // The extra query parameter is appended as "&", so a link such as "…?id=5" becomes
        // "…?id=5&showTitle=1" before opening the article web page.
        mArticleAdapter.setItemAction((view, position, link, title, cover, id) -> {
            link = link + "&showTitle=1";
            WebActivity.startWebActivityInArticle(mContext, link, title, cover, id);
        });
        rv_article.setAdapter(mArticleAdapter);
        rv_article.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Focus is moved to ll_scroll and away from the RecyclerView. Otherwise a focused list
        // inside the NestedScrollView can make it scroll down to the list when data loads.
        rv_article.setFocusable(false);
        ll_scroll.setFocusable(true);
        ll_scroll.requestFocus();
    }

    /**
     * Settings may change on other screens, so each resume re-reads the stored subject and car
     * type and redraws the bank count, subject tab and car type label.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBankCount();
        refreshKm();
        mViewVersionKM.setCarTypeShow();
    }

    /**
     * 设置km
     */
    private void refreshKm() {
        // Same mapping as in onActivityCreated: 1 and 4 select their own tabs, and every other
        // value selects the full-marks tab.
        int learnKMType = LearnPreferences.getLearnKMType();
        if (learnKMType == 1) {
            rbKm1.setChecked(true);
            tv_manfen_tips.setVisibility(View.GONE);
            mViewVersionKM.setHideSwitchBank(false);
        } else if (learnKMType == 4) {
            rbKm4.setChecked(true);
            tv_manfen_tips.setVisibility(View.GONE);
            mViewVersionKM.setHideSwitchBank(false);
        } else {
            rbMfxc.setChecked(true);
            tv_manfen_tips.setVisibility(View.VISIBLE);
            mViewVersionKM.setHideSwitchBank(true);
        }
    }

    /**
     * isForceGetUserApi goes to queryUserInfo and is cleared only after a successful user payload.
     * isForceGetVideoApi goes to the _GET_VIDEO query, which is only sent when the user-info
     * request fails.
     */
    private boolean isForceGetUserApi = false;
    private boolean isForceGetVideoApi = false;

    /**
     * Always forces the user query. force only controls the video flag: pull-to-refresh passes
     * true and startup passes false. A temp user triggers no request.
     */
    void getUserInfo(boolean force) {
        isForceGetUserApi = true;
        isForceGetVideoApi = force;
        if (!DefaultPreferences.isTempUser()) {
            request(_QUERY_USER_INFO);
        }
    }

    /**
     * 刷新用户数据
     * 用户部分不一样,需要分别处理
     */
    void refreshUserData() {
        // Called from onActivityCreated and after user info is saved, so it can run before the
        // view is attached to an activity. The null check stops the MainActivity casts below.
        if (getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).refreshNavigation();
        boolean isVip = UserPreferences.isVip();
        // Agents get a top margin for the user-type tab and a "合作教练" badge, and MainActivity is
        // switched out of agent mode. Non-agents have the tab hidden and the margin removed.
        if (UserPreferences.isAgent()) {
            // 设置是否修改边距, 修改tab的显示/隐藏
            isTabLayoutMargin(true);
            setTabLayoutMargin();
            //代理就不显示"开通会员"
            toolbar_btn_open_member.setVisibility(View.GONE);
            user_info_tips.setText("合作教练");
            user_info_tips.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            user_info_tips.setBackgroundResource(R.drawable.shape_fff7e7_r5);
            user_info_tips.setTextColor(getResources().getColor(R.color.bg_tip));
            ((MainActivity) getActivity()).switchAgentState(false);
        } else {
            // 设置是否修改边距, 修改tab的显示/隐藏
            ((MainActivity) getActivity()).tab_user_type.setVisibility(View.GONE);
            isTabLayoutMargin(false);
            setTabLayoutMargin();

            // Paying members who are not lifetime members see the button relabelled for renewal,
            // and lifetime members have it hidden. Non-members see the open-member button and
            // their phone number in grey 14dp text with a phone icon.
            if (isVip) {
                if (!UserPreferences.isVipForever()) {
                    toolbar_btn_open_member.setVisibility(View.VISIBLE);
                    toolbar_btn_open_member.setText("会员续费");
                } else {
                    toolbar_btn_open_member.setVisibility(View.GONE);
                }
                //会员到期时间只保留前10位
                String onDate = UserPreferences.getOnDate();
                Log.e("onDate", onDate);
                // Shows only the first 10 characters of the stored expiry text, so a 19-character
                // value is cut to its first 10. Shorter values are shown whole.
                if (onDate.length() >= 10) {
                    onDate = onDate.substring(0, 10);
                }
                user_info_tips.setText("VIP " + onDate);
            } else {
                toolbar_btn_open_member.setText("开通会员");
                // 普通用户显示"开通会员",隐藏"会员续费"
                toolbar_btn_open_member.setVisibility(View.VISIBLE);
                user_info_tips.setText(UserPreferences.getPhone());
                user_info_tips.setTextColor(getResources().getColor(R.color.text_999));
                user_info_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                user_info_tips.setBackgroundResource(R.drawable.trans);
                user_info_tips.setPadding(0, 0, 0, 0);
                user_info_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_left_phone_grey, 0, 0, 0);
            }
        }

        refreshUser();
        refreshExamS95TimeAlready();

        // Opens phone binding for a logged-in user who has no phone, when the guide preference
        // allows it, and stores the time it was shown.
        if (!DefaultPreferences.isTempUser() && TextUtils.isEmpty(UserPreferences.getPhone()) && HelpGuidePreferences.isShowBindPhone()) {
            BindPhoneActivity.start();
            HelpGuidePreferences.setShowBindPhoneTime();
        }

        // Runs again after the agent state may have changed, so the support and coach buttons
        // match the user info just saved.
        initIsCoach();
    }

    /**
     * 是否显示已有模拟成绩的标记
     */
    void refreshExamS95TimeAlready() {
        // The "already taken" mark depends on a stored flag. onCheckedChanged also calls this
        // after every subject switch.
        if (UserPreferences.isLocExamRecordAlready()) {
            tv_exam_already.setVisibility(View.VISIBLE);
        } else {
            tv_exam_already.setVisibility(View.GONE);
        }
    }

    void refreshUser() {
        // A temp user sees a login prompt, the default avatar and no tips line. Logged-in agents
        // are labelled by phone and others by name. Glide falls back to the default head if the
        // avatar fails to load.
        if (DefaultPreferences.isTempUser()) {
            user_info_name.setText("一键登录");
            user_info_head.setImageResource(R.mipmap.ic_default_head);
            user_info_tips.setVisibility(View.GONE);
        } else {
            user_info_tips.setVisibility(View.VISIBLE);
            if (UserPreferences.isAgent()) {
                user_info_name.setText(UserPreferences.getPhone());
            } else {
                user_info_name.setText(UserPreferences.getName());
            }
            Glide.with(user_info_head.getContext())
                    .load(UserPreferences.getAvatarUrl())
                    .error(R.mipmap.ic_default_head).into(user_info_head);
        }
    }

    /**
     * Overwrites only the tips line. A later refreshUserData call replaces it with whatever is
     * stored.
     */
    void refreshPhone(String phone) {
        user_info_tips.setText(phone);
    }

    void refreshCity(String city) {
        mViewVersionKM.showText(city);
    }

    /**
     * 刷新练习题库
     */
    private void refreshBankCount() {
        // The count comes from the stored car type and subject. If getMustCount returns 600, the
        // card reads "速成600题".
        int kmType = LearnPreferences.getLearnKMType();
        EnumCarType carType = LearnPreferences.getLearnCarTypeEnum();
        int must = EnumClassifyId.getMustCount(carType, kmType);
        tv_fun_600.setText("速成" + must + "题");
    }

    void ScrollToTop() {
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss. Only the first returned room is opened,
     * with the stored car type plus one and the subject. An empty or unparsable list closes the
     * loader and does nothing else.
     */
    private void httpGetLiveList() {
        PLDialogLoad.show(getContext());
        HttpRequest.getInstance().postLiveList(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), new ApiInter.OnRequestListener() {
            @Override
            public void onError(String error) {
                PLDialogLoad.dismiss(getContext());
                ToastUtils.makeToast(error);
            }

            @Override
            public void onSuccess(String result) {
                PLDialogLoad.dismiss(getContext());
                LiveListDto data = LiveListDto.resolve(result);
                if (data != null && data.getData().size() > 0) {
                    LiveActivity.start(mContext, data.getData().get(0), LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType());
                }
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _GET_VIDEO) {
            return AxjkAction.queryVideos(0, 1, isForceGetVideoApi);
        } else if (requestCode == _QUERY_USER_INFO) {
            return AxjkAction.queryUserInfo(getActivity(), isForceGetUserApi);
        } else if (requestCode == _GET_CLASSIFY_QUESTION || requestCode == _GET_BEFORE_EXAM) {
            if (param_learn_type == EnumLearnType.TYPE_EXPERIENCE) {
                return AxjkLearnAction.queryQuestionByClassify(param_classify_id);
            }
            return AxjkLearnAction.queryQuestionByClassifyAndCity(param_classify_id);
        } else if (requestCode == _GET_ARTICLE) {
            return AxjkAction.queryFaxianArticle(1, 3);
        } else if (requestCode == _UP_LOAD_INFO) {
            return AxjkAction.sendUserOpenInfo(0);
        } else if (requestCode == _GET_LIVE_LIST) {
            return AxjkAction.getRoomList(null, null, null);
        } else if (requestCode == APPLY_PROXY_2) {//审核接口
            return AxjkAction.applyProxy2();
        } else if (requestCode == _CHECK_RESULT || requestCode == _CHECK_RESULT_FIRST) {
            return AxjkAction.queryVerifyResult();
        } else if (requestCode == _VERIFY_SUCCESS) {
            return AxjkAction.queryUserInfo(getActivity(), true);
        } else if (requestCode == _QUERY_CARD) {
            return AxjkAction.queryCard();
        } else if (requestCode == _GET_CLASSIFY_QUESTION_41) {
            return AxjkLearnAction.queryQuestionByClassify(param_classify_id);
        } else {
            return super.doInBackground(requestCode, id);
        }
    }

    /**
     * Card request code, matched in doInBackground and onSuccess. It is 148, distinct from the
     * codes declared above.
     */
    private final int _QUERY_CARD = 148;

    @Override
    public void onSuccess(int requestCode, Object obj) {
        if (requestCode == _GET_VIDEO) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (requestCode == _QUERY_USER_INFO || requestCode == _VERIFY_SUCCESS) {
            // A successful payload is stored, the UI is redrawn and the force flag is cleared.
            // Whatever the payload, a logged-in user then loads the video list through
            // HttpRequest.
            if (obj != null) {
                GetUserInfoResponse res = (GetUserInfoResponse) obj;
                if (res.isSucc() && res.getData() != null) {
                    UserPreferences.setLoginUser(res.getData());
                    refreshUserData();
                    isForceGetUserApi = false;
                }
            }
            if (!DefaultPreferences.isTempUser()) {
                getVideoList();
            }
        } else if (requestCode == _CHECK_RESULT || requestCode == _CHECK_RESULT_FIRST) {
            if (obj != null) {
                VerifyResultResponse res = (VerifyResultResponse) obj;
                if (res.isSucc()) {
                    if (res.getData() != null && res.getData().size() > 0) {
                        List<Integer> array = res.getData();
                        // Only the last entry of the returned list counts. For [2, 1] the state is
                        // 1, so the verify dialog closes and the pass dialog and tab margin
                        // follow. A 2 shows the fail dialog, and any other value leaves the verify
                        // dialog open.
                        int verifyState = array.get(array.size() - 1);
                        if (verifyState == 1) {
                            dismissVerifyDialog();
                            showVerifySuccessDialog();
                            isTabLayoutMargin(true);
                            setTabLayoutMargin();
                        } else if (verifyState == 2) {
                            dismissVerifyDialog();
                            showVerifyFailedDialog();
                        }
                    }
                    // The startup flag is cleared only when the response succeeds, so a failed
                    // check is retried on the next launch.
                    if (requestCode == _CHECK_RESULT_FIRST) {
                        UserPreferences.setNeedCheckResult(false);
                    }
                } else {
                    Toast.makeText(getActivity(), res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == _GET_CLASSIFY_QUESTION || requestCode == _GET_BEFORE_EXAM) {
            PLDialogLoad.dismiss(mContext);
            QueryQuestionIdResponse res = (QueryQuestionIdResponse) obj;
            if (res.isSucc()) {
                // An empty or missing question list shows the "no questions" alert and opens
                // nothing.
                if (res.getData() == null || res.getData().getList() == null || !(res.getData().getList().size() > 0)) {
                    UtilToast.showAlert("没有题目哟\n请咨询客服");
                    return;
                }
                // Lifetime members go straight into learning at the stored before-exam classify
                // id. Everyone else goes to the ready screen with the last index. Both paths
                // return here.
                if (requestCode == _GET_BEFORE_EXAM) {
                    if (UserPreferences.isVipForever()) {
                        param_classify_id = AxjkUtils.getBeforeExamClassifyId();
                        LearnActivity.startNormalByPage(mContext, param_classify_id, res.getData().getListToString(),true);
                    } else {
                        ReadyBeforeExamActivity.start(mContext, param_classify_id, res.getData().getLastIndex(), res.getData().getListToString());
                        return;
                    }
                    return;
                }
                // The experience type starts learning without a classify id. Other types pass
                // param_classify_id and page mode true.
                if (param_learn_type == EnumLearnType.TYPE_EXPERIENCE) {
                    LearnActivity.start(mContext, param_learn_type, res.getData().getListToString());//不传ID
                } else {
                    LearnActivity.startNormalByPage(mContext, param_classify_id, res.getData().getListToString(), true);
                    NLog.d("Hyttt2", "执行,参数-> param_classify_id:" + param_classify_id + "\nres.getData().getLastIndex():" + res.getData().getLastIndex() + "\nres.getData().getListToString():" + res.getData().getListToString());
                }
            } else {
                UtilToast.showAlert(res.getMsg());
            }
        } else if (requestCode == _GET_ARTICLE) {
            ArticleResponse res = (ArticleResponse) obj;
            if (res.isSucc()) {
                // An empty article list returns before the base class sees it. A failed or
                // non-empty result is passed on to super.onSuccess.
                if (res.getData() == null || res.getData().size() == 0) {
                    return;
                }
                res.getData();
            }
            super.onSuccess(requestCode, obj);
        } else if (requestCode == _GET_LIVE_LIST) {
            QueryLiveRoomResponse res = (QueryLiveRoomResponse) obj;
            if (res.isSucc() && (res.getData() != null && res.getData().size() > 0)) {
                PLDialogLoad.dismiss(getContext());
            }
        } else if (requestCode == _QUERY_CARD) {
            // Errcode 0 with a data body stores the card id as a string via "" + id. Anything else
            // leaves the stored id as it was.
            CardResponse res = (CardResponse) obj;
            if (res.getErrcode() == 0 && res.getData() != null) {
                NLog.d("TAG", "获取到了用户卡片:id" + res.getData().getId() + "userId" + res.getData().getUserId() + "name" + res.getData().getName());
                UserPreferences.setCardId("" + res.getData().getId());
            }
        } else if (requestCode == APPLY_PROXY_2) {
            // Both dialogs are closed first, whatever the outcome. On success the verify deadline
            // is set to now plus 10 × 60 × 1000 = 600,000 ms, which is ten minutes, and the
            // waiting dialog opens.
            dismissUpdateDialog();
            dismissVerifyDialog();
            BaseJavaResponse res = (BaseJavaResponse) obj;
            if (res.isSucc()) {
                long verify_time = System.currentTimeMillis() + 10 * 60 * 1000;
                UserPreferences.setVerifyTime(verify_time);
                showVerifyDialog();
            } else {
                // A server message containing "重复申请" is shown as is, and any other failure gets a
                // generic "申请失败".
                if (res.getMsg().contains("重复申请")) {
                    UtilToast.show(res.getMsg());
                } else {
                    UtilToast.show("申请失败");
                }
            }
        } else if (requestCode == _GET_CLASSIFY_QUESTION_41) {//直播跳转界面
            PLDialogLoad.dismiss(mContext);
            QueryQuestionIdResponse res = (QueryQuestionIdResponse) obj;
            if (res.isSucc()) {
                if (res.getData() == null || res.getData().getList() == null || !(res.getData().getList().size() > 0)) {
                    UtilToast.showAlert("没有题目哟\n请咨询客服");
                    return;
                }
                LearnActivity.startNormalByPage(mContext, param_classify_id, res.getData().getListToString(), false);
            } else {
                UtilToast.showAlert(res.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int code, Object message) {
        if (requestCode == _GET_VIDEO) {
            mSwipeRefreshLayout.setRefreshing(false);
            tv_video_category.setVisibility(View.GONE);
            mGridViewVideo.setVisibility(View.GONE);
            return;
        } else if (requestCode == _QUERY_USER_INFO) {
            if (!DefaultPreferences.isTempUser()) {
                request(_GET_VIDEO);
            }
            return;
        } else if (requestCode == _GET_LIVE_LIST) {
            PLDialogLoad.dismiss(getContext());
            UtilToast.showErr("暂时没有直播");
        } else if (requestCode == _GET_ARTICLE) {
            // A failed article request hides both the section title and the list.
            rl_faxian_title.setVisibility(View.GONE);
            rv_article.setVisibility(View.GONE);
        } else if (requestCode == APPLY_PROXY_2) {
            Toast.makeText(getActivity(), "申请失败", Toast.LENGTH_SHORT).show();
        }
        super.onFailure(requestCode, code, message);
    }

    /**
     * Shows the section on success and keeps at most three items. With five articles, subList(0,
     * 3) keeps indices 0 to 2, as a view over the parsed list.
     */
    private void getArticleList() {
        HttpRequest.getInstance().getArticleList(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String error) {
                rl_faxian_title.setVisibility(View.GONE);
                rv_article.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                rl_faxian_title.setVisibility(View.VISIBLE);
                rv_article.setVisibility(View.VISIBLE);
                List<ArticleListDto> articleDto = JsonUtils.fromJsonList(result, ArticleListDto.class);
                List<ArticleListDto> listDtos = new ArrayList<>();
                if (articleDto.size() > 3) {
                    listDtos = articleDto.subList(0, 3);
                } else {
                    listDtos = articleDto;
                }
                mArticleAdapter.setData(listDtos);
            }
        });
    }

    /**
     * Requests videos with type 2 for the stored subject. Each success replaces videoListDtos and
     * sets a new adapter. Every outcome stops the refresh spinner, and an empty result hides the
     * grid and its header.
     */
    private void getVideoList() {
        HttpRequest.getInstance().getVideoList(2, LearnPreferences.getLearnKMType(), new ApiInter.OnRequestListener() {
            @Override
            public void onError(String error) {
                mSwipeRefreshLayout.setRefreshing(false);
                tv_video_category.setVisibility(View.GONE);
                mGridViewVideo.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                videoListDtos = JsonUtils.fromJsonList(result, VideoListDto.class);
                if (videoListDtos != null && videoListDtos.size() > 0) {
                    mGridViewVideo.setAdapter(new VideoAdapter());
                    tv_video_category.setVisibility(View.VISIBLE);
                    mGridViewVideo.setVisibility(View.VISIBLE);
                } else {
                    tv_video_category.setVisibility(View.GONE);
                    mGridViewVideo.setVisibility(View.GONE);
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() != R.id.btn_fun_exam) {
            if (!((MainActivity) getActivity()).isAgreeRule()) {
                ((MainActivity) getActivity()).showRuleDialog();
                return;
            }
        }
        // There is no return here, so after MainActivity switches to agent mode the click goes on
        // through the checks below, including the invite-code prompt.
        if (v.getId() == R.id.enterCoach) {
            ((MainActivity) getActivity()).switchAgentState(true);
        }
        if (v.getId() == R.id.actionbar_layout_mine) {
            if (DefaultPreferences.isTempUser()) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).startLogin();
            } else {
                AccountActivity.start(getActivity());
            }
            return;
        }
        // Free questions always use the FREE classify with the experience type, and the loader
        // stays up until onSuccess dismisses it.
        if (v.getId() == R.id.btn_question_free) {
            PLDialogLoad.show(mContext);
            param_classify_id = EnumClassifyId.FREE.getClassifyId();
            param_learn_type = EnumLearnType.TYPE_EXPERIENCE;
            request(_GET_CLASSIFY_QUESTION);
            return;
        }
        // Once a code is entered, the dialog callback calls onClick again with the same view,
        // which repeats every gate above. If an invite code is still needed, the prompt shows
        // again.
        if (AxjkUtils.isNeedInputInvite()) {
            new DialogInviteCodeInput(getActivity(), (dialog, inviteCode) -> {
                onClick(v);
            }).show();
            return;
        }
        //开通会员-去付费
        if (v.getId() == R.id.toolbar_btn_open_member) {
            BaseLoginActivity.gotoPay();
            return;
        }
        //2科视频
        if (v.getId() == R.id.btn_km2) {
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).startLogin();
            } else {
                VideoK2K3ListActivity.start(getActivity(), 2);
            }
            return;
        }
        //3科视频
        if (v.getId() == R.id.btn_km3) {
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).startLogin();
            } else {
                VideoK2K3ListActivity.start(getActivity(), 3);
            }
            return;
        }
        // Opens the learning screen for the whole bank and stores the classify id for the current
        // car type and subject, with the matching learn type.
        if (v.getId() == R.id.btn_fun_exam) {
            ReadyBeforeLearnActivityNew.start(requireContext(), EnumLearnType.TYPE_NORMAL_ALL);
            param_classify_id = EnumClassifyId.getClassifyIdForCarAndSubject(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
            param_learn_type = EnumLearnType.TYPE_NORMAL_ALL;
            return;
        }
        if (v.getId() == R.id.btn_classify_elective) {
            LearnClassifyActivity.start(getActivity(), LearnClassifyActivity.TYPE.ElectLearn);
            return;
        }
        if (v.getId() == R.id.btn_classify_city) {
            // The full-marks subject has no local bank, and among car types only the small car has
            // one.
            if (LearnPreferences.getLearnKMTypeIsManfen()) {
                UtilToast.showInfo("没有地方题库");
            } else if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.car) {
                LearnCityActivity.start(getActivity());
            } else {
                UtilToast.showInfo("仅小车有地方题库");
            }
            return;
        }

        // Temp users are sent to login, or just told to log in if the host is not MainActivity.
        // Members open the paid video list, and others get the first live room through
        // httpGetLiveList.
        if (v.getId() == R.id.btn_fun_learn_all) {//视频学习
            if (DefaultPreferences.isTempUser()) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).startLogin();
                } else {
                    UtilToast.showInfo("请登录再看哟~");
                }
            } else {
                if (UserPreferences.isVip()) {//付费过
                    Intent intent = new Intent(getContext(), VipVideoListActivity.class);
                    startActivity(intent);
                } else {
                    httpGetLiveList();
                }
            }
            return;
        }
        if (v.getId() == R.id.btn_share_free) {
            Activity activity = getActivity();
            if (activity != null) {
                // Members and agents both share a card. Otherwise, on the two channels checked
                // here, the proxy dialog opens. Its callback marks the user as an agent only when
                // it gets exactly two values and the first is true, and then posts
                // APPLY_PROXY_SUCC on the event bus. All other users go to the open-member page.
                if (UserPreferences.isVip()) {//分享卡片
                    AxjkUtils.shareToStudent(getActivity());
                    return;
                }
                if (UserPreferences.isAgent()) {//分享卡片
                    AxjkUtils.shareToStudent(getActivity());
                    return;
                }
                boolean channelDouyin = AxjkUtils.isChannelDouyin();
                boolean channelKuaishou = AxjkUtils.isChannelKuaishou();
                if (channelDouyin || channelKuaishou) {
                    new DialogApplyProxy(getActivity(), os -> {
                        if (os.length == 2) {
                            if ((boolean) os[0]) {
                                UserPreferences.setAgent(1);
                                ProxyApplySuccActivity.start(mContext);
                                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.APPLY_PROXY_SUCC));
                            }
                        }
                    }).show();
                    return;
                }
                OpenVipActivity.start(getActivity());
                return;

            }
            return;
        }

        if (v.getId() == R.id.inc_fun_600) {
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).startLogin();
            } else {
                // Non-members see the fast-learning tips screen, and members open the must-learn
                // classify list.
                boolean vip = UserPreferences.isVip();
                if (!vip) {
                    LearnFastTipsActivity.start(false);
                } else {
                    LearnClassifyActivityNew.start(getActivity(), LearnClassifyActivityNew.TYPE.MustLearn);
                }
            }
            return;
        }
        if (v.getId() == R.id.inc_fun_exam) {
            if (DefaultPreferences.isTempUser()) {
                ((MainActivity) requireActivity()).startLogin();
            } else {
                ExamReadyActivity.start(getActivity());
            }
            return;
        }
        if (v.getId() == R.id.inc_fun_exam_result) {
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).startLogin();
            } else {
                ExamStatActivityNew.startMine(getActivity());
            }
            return;
        }
        if (v.getId() == R.id.inc_fun_error_collect) {
            if (DefaultPreferences.isTempUser()) {
                ((MainActivity) requireActivity()).startLogin();
            } else {
                ErrorAndCollectActivityNew.start(getContext());
            }
            return;
        }

        // The ids are read before the login check. A temp user goes straight to the ready screen,
        // and an empty id array stops with an alert.
        if (v.getId() == R.id.third_pre_exam) {
            param_classify_ids = AxjkUtils.getBeforeExamClassifyIdLrjk();
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                ReadyBeforeExamActivityNew.start(mContext);
            } else {
                if (param_classify_ids.length == 0) {
                    UtilToast.showAlert("没有题目哟\n请咨询客服");
                    return;
                }
                if (UserPreferences.isVip()) {//会员
                    // A member who is not newly created resumes at the stored before-exam
                    // position, and a new user gets 0. isContinue is true only for a non-zero
                    // position.
                    int learnPositionByExist = !AppHelper.isNewCreateUser() ? AxjkUtils.getBeforeExamClassifyId() : 0;
                    boolean isContinue = 0 != learnPositionByExist;
                    LearnActivityNew.startByPreExam(getActivity(), param_classify_ids, learnPositionByExist, isContinue, EnumLearnType.TYPE_NORMAL, "pre_exam");
                } else {//非会员
                    ReadyBeforeExamActivityNew.start(mContext);
                }
            }
            return;
        }
        if (v.getId() == R.id.third_come_over) {
            param_classify_ids = AxjkUtils.getOvercomeClassifyIdsLrjk();
            // A temp user is sent to the open-member page. Other users go to the difficult-problem
            // learning, with the same resume rule as the pre-exam card and no member check.
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                OpenVipActivity.start(getActivity());
            } else {
                if (param_classify_ids.length == 0) {
                    UtilToast.showAlert("没有题目哟\n请咨询客服");
                    return;
                }
                int learnPositionByExist = !AppHelper.isNewCreateUser() ? AxjkUtils.getOvercomeClassifyId() : 0;
                boolean isContinue = 0 != learnPositionByExist;
                LearnActivityNew.startByDifficultProblem(getActivity(), param_classify_ids, learnPositionByExist, isContinue, EnumLearnType.TYPE_NORMAL, "difficult_problem");
            }

            return;
        }
        if (v.getId() == R.id.third_classify) {
            LearnClassifyActivityNewFL.start(getActivity(), LearnClassifyActivityNewFL.TYPE.KnowledgePoint);
            return;
        }
        if (v.getId() == R.id.third_sign) {
            SignsActivity.start(getActivity());
            return;
        }
        if (v.getId() == R.id.homeKf) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).startChatService();
            }
            // The first open stops the red dot's flicker, hides it and stores that support has
            // been opened, so initIsCoach does not show it again.
            if (!DefaultPreferences.isHasOpenKf()) {
                UiUtils.INSTANCE.stopFlick(redAlertView);
                redAlertView.setVisibility(View.GONE);
                DefaultPreferences.setOpenKf(true);
            }
            return;
        }
        // 如果点击了直播的控件
        if (v.getId() == R.id.rl_live_guide) {
            // The live guide loads the classify id from get41ClassifyId under request code 41. Its
            // onSuccess branch closes the loader and opens learning.
            PLDialogLoad.show(mContext);
            param_classify_id = AxjkUtils.get41ClassifyId();
            request(_GET_CLASSIFY_QUESTION_41);
            return;
        }
    }


    /**
     * Closes any showing instance first, so only one update dialog is on screen. Cancelling also
     * clears the show-open-coach flag, and confirming sends the coach application.
     */
    private void showUpdateDialog() {
        dismissUpdateDialog();
        mDialogUpdate = new DialogUpdate(requireActivity())
                .setonCancelListener(() -> {
                    DefaultPreferences.setShowOpenCoach(false);
                    mDialogUpdate.dismiss();
                })
                .setOnConfirmListener(() -> {
                    request(APPLY_PROXY_2);
                });
        mDialogUpdate.show();
    }

    /**
     * Builds the waiting dialog shown after an application. Its buttons subscribe through the
     * WeChat SDK, open support, or send _CHECK_RESULT. Dismissing it deletes the dialog's timer.
     */
    private void showVerifyDialog() {
        mDialogVerify = new DialogVerify(requireActivity()).setAddWxListener(new DialogVerify.AddWxListener() {
            @Override
            public void addWx() {
                IWXAPI api = WXAPIFactory.createWXAPI(requireActivity(), Common.getWeixinAppId(), true);
                api.registerApp(Common.getWeixinAppId());
                SubscribeMessage.Req req = new SubscribeMessage.Req();
                // Scene 0 is passed with the template id to the SDK's subscribe-message request.
                req.scene = 0;//订阅的场景
                req.templateID = "YOUR_TEMPLATE_ID";//模板id
                api.sendReq(req);
            }

            @Override
            public void startKf() {
                ((MainActivity) requireActivity()).startChatService();
            }

            @Override
            public void checkResult() {
                request(_CHECK_RESULT);
            }
        });
        mDialogVerify.setOnDismissListener(dialog -> mDialogVerify.deleteTimer());
        mDialogVerify.show();
    }

    /**
     * Sets the verify time to 0 so the startup check stops, and re-reads user info through
     * _VERIFY_SUCCESS to pick up the coach role. Confirming selects tab index 1 in MainActivity's
     * user-type tabs.
     */
    public void showVerifySuccessDialog() {
        UserPreferences.setVerifyTime(0);
        request(_VERIFY_SUCCESS);
        mDialogVerifySuccess = new DialogCustomize(getActivity())
                .setTitle("审核通过")
                .setContent("恭喜你，成功升级为教练版本")
                .setConfirmButton("我知道了", () -> {
                    ((MainActivity) getActivity()).tab_user_type.getTabAt(1).select();
                })
                .setKFListener(false, null);
        mDialogVerifySuccess.show();
        DefaultPreferences.setShowOpenCoach(false);
    }

    /**
     * Also sets the verify time to 0, so a rejection is not checked again. The dialog's support
     * button opens the chat service.
     */
    public void showVerifyFailedDialog() {
        UserPreferences.setVerifyTime(0);
        mDialogVerifyFailed = new DialogCustomize(getActivity())
                .setTitle("审核不通过")
                .setContent("系统无法确认您的教练身份，驳回您的升级请求。\n若您是教练，可联系客服确认身份后升级为教练版")
                .setConfirmButton("我知道了", null)
                .setKFListener(true, () -> {
                    ((MainActivity) requireActivity()).startChatService();
                });
        mDialogVerifyFailed.show();
        DefaultPreferences.setShowOpenCoach(false);
    }

    /**
     * Both dismiss helpers do nothing when the dialog was never built or is already hidden, so the
     * result handlers can call them at any time.
     */
    public void dismissUpdateDialog() {
        if (mDialogUpdate != null && mDialogUpdate.isShowing()) {
            mDialogUpdate.dismiss();
        }
    }

    public void dismissVerifyDialog() {
        if (mDialogVerify != null && mDialogVerify.isShowing()) {
            mDialogVerify.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Tracker.onCheckedChanged(group, checkedId);
        if (group == radio_group_km) {
            if (checkedId == R.id.btn_km1) {
                if (LearnPreferences.getLearnKMType() != 1) {
                    LearnPreferences.setLearnKMType(1);
                    tv_manfen_tips.setVisibility(View.GONE);
                    mViewVersionKM.setHideSwitchBank(false);
                    refreshBankCount();
                    UtilToast.showSucc("已切换至科目一");
                }
            } else if (checkedId == R.id.btn_km4) {
                if (LearnPreferences.getLearnKMType() != 4) {
                    LearnPreferences.setLearnKMType(4);
                    tv_manfen_tips.setVisibility(View.GONE);
                    mViewVersionKM.setHideSwitchBank(false);
                    refreshBankCount();
                    UtilToast.showSucc("已切换至科目四");
                }
            } else if (checkedId == R.id.btn_mfxc) {
                if (LearnPreferences.getLearnKMType() != 5) {
                    LearnPreferences.setLearnKMType(5);
                    tv_manfen_tips.setVisibility(View.VISIBLE);
                    mViewVersionKM.setHideSwitchBank(true);
                    refreshBankCount();
                    UtilToast.showSucc("已切换至\n扣满12分");
                }
            }
            refreshExamS95TimeAlready();
        }
    }

    public void freshServiceName(String name) {
        toolbar_Text_kf.setText(name);
    }

    /**
     * Consumes the stored push flag. If it is true, the flag is reset and the pass dialog shows;
     * otherwise the fail dialog shows.
     */
    public void checkPushVerify() {
        boolean pushSuccess = UserPreferences.isVerifyPushSuccess();
        if (pushSuccess) {
            UserPreferences.setVerifyPushSuccess(false);
            showVerifySuccessDialog();
        } else {
            showVerifyFailedDialog();
        }
    }

    /**
     * 设置是否给顶部栏留出tab的边距
     */
    public void isTabLayoutMargin(boolean isShow) {
        isShowTabMargin = isShow;
    }

    /**
     * Assumes actionbar_layout_mine sits in a ConstraintLayout. It applies a 30dp top margin when
     * the flag is set and 0 otherwise, and reassigns the params so the view lays out again.
     */
    public void setTabLayoutMargin() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) actionbar_layout_mine.getLayoutParams();
        int margin = isShowTabMargin ? Common.dip2px(30) : 0;
        layoutParams.setMargins(0, margin, 0, 0);
        actionbar_layout_mine.setLayoutParams(layoutParams);
    }

    /**
     * 视频列表的adapter
     */
    public class VideoAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        VideoAdapter() {
            super();
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells before the first load.
            return videoListDtos == null ? 0 : videoListDtos.size();
        }

        @Override
        public VideoListDto getItem(int position) {
            return videoListDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the DTO's own id, so the grid's item ids follow server ids, not positions.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            HolderView holderView;
            View view;
            // Recycled cells reuse the holder stored in the tag, and only new cells are inflated
            // and looked up.
            if (convertView == null) {
                holderView = new HolderView();
                view = inflater.inflate(R.layout.listview_home_skill_video, null);
                holderView.cover = view.findViewById(R.id.cover);
                view.setTag(holderView);
            } else {
                view = convertView;
                holderView = (HolderView) view.getTag();
            }
            // Glide loads each cover at imageW by imageH pixels, the sizes computed in
            // onActivityCreated.
            Glide.with(holderView.cover.getContext()).load(videoListDtos.get(position).getCover()).override(imageW, imageH).into(holderView.cover);
            return view;
        }

        private class HolderView {
            private ImageView cover;
        }
    }

}
