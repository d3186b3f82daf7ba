/*
 * Shows the student's "mine" tab: a profile header and menu rows built from stored user, default
 * and guide preferences, with every click routed through onClick. Network work is keyed by the
 * integer request codes below: request(code) leads to doInBackground, which picks the call for
 * that code, and its result is handled in onSuccess or onFailure under the same code. Binding a
 * coach chains two requests: the dialog stores the phone in mBindPhone, _BIND_COACH sends it, and
 * on success _QUERY_CARD_LATER stores the card id and re-runs setMineBtnCard. isTabLayoutMargin
 * must be called before onActivityCreated for setTabLayoutMargin to apply its flag.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.BuildConfig;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.OssAction;
import com.jx885.axjk.proxy.http.response.BindCoachResponse;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dev.DevSettingsActivity;
import com.jx885.axjk.proxy.ui.dialog.DialogBindCoach;
import com.jx885.axjk.proxy.ui.dialog.DialogInviteCodeInput;
import com.jx885.axjk.proxy.ui.dialog.DialogShare;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateApp;
import com.jx885.axjk.proxy.ui.proxy.DialogApplyProxy;
import com.jx885.axjk.proxy.ui.proxy.ProxyApplySuccActivity;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.model.BeanVersion;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.PLViewButtonLine;

import org.greenrobot.eventbus.EventBus;

public class FragmentHomeMineStudent extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentHomeMineStudent.class.getSimpleName();
    /**
     * Request codes shared by request, doInBackground, onSuccess and onFailure; each value only
     * has to differ from the others so the three callbacks pick the same branch.
     */
    private final int _QUERY_PARENT_KF = 18;
    private final int _GET_VERSION = 28;
    private final int _BIND_COACH = 39;
    private final int _QUERY_CARD_LATER = 58;
    private TextView mineNicknameRemark;
    private PLViewButtonLine mine_btn_member;
    private PLViewButtonLine mine_btn_kf;
    private PLViewButtonLine mine_btn_card;
    private CircleImageView mineHead;
    private Button btn_dev;
    private TextView mine_nickname;
    private TextView tv_exam_already;
    private ConstraintLayout layout_mine;
    /**
     * Read only by setTabLayoutMargin, so a change made after onActivityCreated has no effect
     * until that method is called again.
     */
    private boolean isShowTabMargin;
    private ScrollView mScrollView;
    private DialogBindCoach mDialogBindCoach;
    /**
     * Written by the bind-coach dialog callback just before request(_BIND_COACH) and read by
     * doInBackground, so it always holds the last phone that passed the 11-character check.
     */
    private String mBindPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_student, container, false);
        mScrollView = view.findViewById(R.id.mScrollView);
        mineNicknameRemark = view.findViewById(R.id.mine_nickname_remark);
        layout_mine = view.findViewById(R.id.layout_mine);
        mineHead = view.findViewById(R.id.mine_head);
        mine_nickname = view.findViewById(R.id.mine_nickname);
        mine_btn_member = view.findViewById(R.id.mine_btn_member);
        tv_exam_already = view.findViewById(R.id.tv_exam_already);
        mine_btn_card = view.findViewById(R.id.mine_btn_card);
        PLViewButtonLine mine_btn_apply_proxy = view.findViewById(R.id.mine_btn_apply_proxy);
        PLViewButtonLine btn_app_update = view.findViewById(R.id.btn_app_update);
        // The row's description shows the running version with a "v" prefix, so a version of 3.2.0
        // reads "v3.2.0".
        btn_app_update.setTextDesc("v" + Common.thisVersion());

        mine_btn_kf = view.findViewById(R.id.mine_btn_kf);
        // The parent's service info is fetched only when no service phone is cached, the user has
        // a parent user id and is not a temporary user. Once onSuccess caches the phone, later
        // views skip the request.
        if (!TextUtils.isEmpty(UserPreferences.getCServicePhoneParent())) {
            mine_btn_kf.setTextDesc("");
        } else {
            if (TextUtils.isEmpty(UserPreferences.getParentUserId()) || DefaultPreferences.isTempUser()) {
                mine_btn_kf.setTextDesc("");
            } else {
                mine_btn_kf.setTextDesc("");
                request(_QUERY_PARENT_KF);
            }
        }

        view.findViewById(R.id.layout_mine).setOnClickListener(this);
        view.findViewById(R.id.mine_btn_invite).setOnClickListener(this);
        view.findViewById(R.id.mine_btn_about).setOnClickListener(this);
        view.findViewById(R.id.btn_app_clean).setOnClickListener(this);
        view.findViewById(R.id.mine_btn_fast_learn).setOnClickListener(this);
        view.findViewById(R.id.mine_btn_card).setOnClickListener(this);
        view.findViewById(R.id.mine_btn_setting).setOnClickListener(this);
        mine_btn_member.setOnClickListener(this);
        mine_btn_kf.setOnClickListener(this);
        mine_btn_apply_proxy.setOnClickListener(this);
        btn_app_update.setOnClickListener(this);
        // Runs before btn_dev is looked up, which is fine because refreshData never touches
        // btn_dev. btn_dev is first used in onResume, which runs after onCreateView.
        refreshData();

        btn_dev = view.findViewById(R.id.btn_dev);

        // The top spacer covers the status bar plus the Common.getPixels(22) margin. For example,
        // a 63 px status bar and a 66 px margin give a 129 px spacer. The params are edited in
        // place before the view is attached, so the first layout pass already uses the new
        // heights.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int margin = Common.getPixels(22);
        View view_vip_top = view.findViewById(R.id.view_vip_top);
        ViewGroup.LayoutParams layoutParamsvt = view_vip_top.getLayoutParams();
        layoutParamsvt.height = statusBarHeight + margin;
        View view_vip_bottom = view.findViewById(R.id.view_vip_bottom);
        ViewGroup.LayoutParams layoutParams = view_vip_bottom.getLayoutParams();
        layoutParams.height = margin;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView so that a flag set by isTabLayoutMargin after the
        // view was built is still applied.
        setTabLayoutMargin();
        setMineBtnCard();
    }

    /**
     * Chooses the card row's label from the account state: a card id other than "-1" means a card
     * is held, while "-1" with no parent, not an agent and the bind prompt still enabled means the
     * bind-coach label. Every branch sets the row to GONE. Temporary users are left untouched.
     */
    public void setMineBtnCard() {
        if (!DefaultPreferences.isTempUser()) {
            if (!UserPreferences.getCardId().equals("-1")) {
                mine_btn_card.setVisibility(View.GONE);
                mine_btn_card.setText("不过包退卡");
            } else {
                if (!UserPreferences.hasParentUserId() && !UserPreferences.isAgent() && HelpGuidePreferences.isShowBindDialog()) {
                    mine_btn_card.setVisibility(View.GONE);
                    mine_btn_card.setText(getString(R.string.bind_coach));
                } else {
                    mine_btn_card.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When App.isPengl() is true the developer button shows which server is in use. Types 1 to
        // 3 map to test, development and manual entry, and any other value is labelled production.
        if (App.isPengl()) {
            int serverType = DefaultPreferences.getServerType();
            String serverLabel = "生产环境";
            if (serverType == 1) serverLabel = "测试环境";
            else if (serverType == 2) serverLabel = "开发环境";
            else if (serverType == 3) serverLabel = "手动输入服务器";
            btn_dev.setText(serverLabel + " | \n点击进入开发者设置");
            btn_dev.setVisibility(View.VISIBLE);
            btn_dev.setOnClickListener(this);
        } else
            btn_dev.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Repaints the header and the membership row from preferences only, with no network call. For
     * a VIP user the row shows the expiry date from UserPreferences.getOnDate(); otherwise it
     * offers to open a membership with an empty description.
     */
    void refreshData() {
        refreshUser();
        refreshPhone(UserPreferences.getPhone());
        if (UserPreferences.isVip()) {
            mine_btn_member.setText("会员有效期");
            mine_btn_member.setTextDesc(UserPreferences.getOnDate());
        } else {
            mine_btn_member.setText("开通会员");
            mine_btn_member.setTextDesc("");
        }
        refreshExamS95TimeAlready();
    }

    void refreshExamS95TimeAlready() {
        tv_exam_already.setVisibility(UserPreferences.isLocExamRecordAlready() ? View.VISIBLE : View.GONE);
    }

    /**
     * Temporary users get a fixed "one-tap login" label and the default avatar. Other users get
     * their stored name, and Glide falls back to the default avatar if the URL fails to load.
     */
    void refreshUser() {
        if (DefaultPreferences.isTempUser()) {
            mine_nickname.setText("一键登录");
            mineHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            mine_nickname.setText(UserPreferences.getName());
            Glide.with(mineHead.getContext()).load(UserPreferences.getAvatarUrl()).error(R.mipmap.ic_default_head).into(mineHead);
        }
    }

    /**
     * An empty phone is hidden for temporary users but shows a "tap to bind phone" prompt for
     * registered users. A non-empty phone is shown as is.
     */
    void refreshPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            if (DefaultPreferences.isTempUser()) {
                mineNicknameRemark.setVisibility(View.GONE);
            } else {
                mineNicknameRemark.setText("点击绑定手机");
                mineNicknameRemark.setVisibility(View.VISIBLE);
            }
        } else {
            mineNicknameRemark.setText(phone);
            mineNicknameRemark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is passed to the app-log tracker before any branch runs, so early returns
        // further down still get recorded.
        Tracker.onClick(view);
        int id = view.getId();
        if (id == R.id.mine_btn_about) {//关于我们
            AboutActivity.start(getActivity());
        } else if (id == R.id.btn_dev) {//开发者设置
            DevSettingsActivity.start(mContext);
        } else if (id == R.id.mine_btn_kf) {// 客服中心
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).startChatService();
        } else if (id == R.id.mine_btn_fast_learn) {// 学员模式 - 新手速学
            // The guide page is addressed relative to the OSS base path returned by
            // BaseAction.getOSSPath(), so it follows whichever server that path points at.
            String url = BaseAction.getOSSPath() + "axjk/html/help/05-stuFastLearn.html";
            WebActivity.start(getActivity(), url, true, false);
        } else if (id == R.id.btn_app_update) {
            if (getActivity() == null) {
                return;
            }
            getVersionCodeNew();
        } else if (id == R.id.btn_app_clean) {
            UtilToast.showSucc("清理成功");
        } else if (id == R.id.mine_btn_apply_proxy) {
            // The dialog reports through an Object array. Only a two-element result is acted on,
            // and its first element is read as a Boolean telling whether to continue. Continuing
            // marks the user as agent 1, opens the success screen and broadcasts APPLY_PROXY_SUCC
            // so other EventBus subscribers can refresh.
            DialogApplyProxy dialog = new DialogApplyProxy(getActivity(), results -> {
                if (results.length == 2) {
                    boolean isContinue = (Boolean) results[0];
                    if (isContinue) {
                        UserPreferences.setAgent(1);
                        ProxyApplySuccActivity.start(mContext);
                        EventBus.getDefault().post(new DataSynEvent(DataSynEvent.APPLY_PROXY_SUCC));
                    }
                }
            });
            dialog.show();
        } else if (id == R.id.layout_mine) {
            // Temporary users are sent to login instead of the account page. The instanceof check
            // avoids a cast failure when the host is not MainActivity.
            if (DefaultPreferences.isTempUser()) {
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.startLogin();
                }
                return;
            }
            AccountActivity.start(getActivity());
        } else if (id == R.id.mine_btn_invite) {
            // Share type 1 goes to the student share and type 2 to the second moments-style share
            // with argument 1. Any other type does nothing.
            DialogShare dlgShare = new DialogShare(getActivity(), type -> {
                if (type == 1) {
                    AxjkUtils.shareToStudent(getActivity());
                } else if (type == 2) {
                    AxjkUtils.shareToStudentPyq2(getActivity(), 1);
                }
            });
            dlgShare.show();
        } else if (id == R.id.mine_btn_member) {
            // Only a VIP who is also forever-VIP is stopped with a toast. Time-limited VIPs can
            // still reach the renewal flow.
            if (UserPreferences.isVip() && UserPreferences.isVipForever()) {
                UtilToast.showSucc("你已经是\n永久会员啦");
                return;
            }
            if (AxjkUtils.isNeedInputInvite()) {//需要输入邀请码弹窗
                // The entered invite code is not used here: any confirm from the dialog opens the
                // VIP page.
                DialogInviteCodeInput dialogInviteCodeInput = new DialogInviteCodeInput(getActivity(), (dialog, inviteCode) -> {
                    OpenVipActivity.start(mContext);
                });
                dialogInviteCodeInput.show();
            } else {
                BaseLoginActivity.gotoPay();
            }
        } else if (id == R.id.mine_btn_card) {
            if (DefaultPreferences.isTempUser()) {
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.startLogin();
                }
                return;
            }
            // This mirrors setMineBtnCard. A stored card opens the card page. Otherwise the bind
            // dialog is shown only for a non-agent with no parent user id while the guide flag
            // still allows it, and each failed condition returns silently.
            if (!UserPreferences.getCardId().equals("-1")) {
                startActivity(new Intent(getContext(), BuGuoCardActivity.class));
            } else {
                if (UserPreferences.isAgent()) {
                    return;
                }
                if (UserPreferences.hasParentUserId()) {
                    return;
                }
                if (!HelpGuidePreferences.isShowBindDialog()) {
                    return;
                }
                showBindDialog();
            }
        } else {
            if (id == R.id.mine_btn_setting) {
                SettingActivity.start(mContext);
            }
        }
    }

    private void showBindDialog() {
        // An open dialog is dismissed before its reference is replaced, so it is not left on
        // screen unreachable by the later dismiss calls in onSuccess.
        if (mDialogBindCoach != null && mDialogBindCoach.isShowing()) {
            mDialogBindCoach.dismiss();
        }
        mDialogBindCoach = new DialogBindCoach(getActivity());
        mDialogBindCoach.setOnConfirmListener(inputPhone -> {
            // Only exactly 11 characters are accepted. For example, a 10-digit input gets the
            // "wrong phone number" toast and no request is sent.
            if (TextUtils.isEmpty(inputPhone) || inputPhone.length() != 11) {
                UtilToast.show("电话号码错误");
                return;
            }
            mBindPhone = inputPhone;
            request(_BIND_COACH);
            // The prompt is disabled as soon as the request is sent. onSuccess and onFailure set
            // it back to true when binding fails, so the user can try again.
            HelpGuidePreferences.setShowBindDialog(false);
        });
        mDialogBindCoach.show();
    }


    void ScrollToTop() {
        // Guards against calls made before onCreateView has assigned the scroll view.
        if (mScrollView != null)
            mScrollView.scrollTo(0, 0);
    }

    @Override
    public Object doInBackground(int what, String where) throws HttpException {
        if (what == _QUERY_PARENT_KF) {
            return AxjkAction.queryUserInfo(getActivity(), true);
        } else if (what == _GET_VERSION) {
            return OssAction.getVersion();
        } else if (what == _BIND_COACH) {
            return AxjkAction.bindCoach(mBindPhone);
        } else if (what == _QUERY_CARD_LATER) {
            return AxjkAction.queryCard();
        }
        return super.doInBackground(what, where);
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == _QUERY_PARENT_KF) {
            GetUserInfoResponse response = (GetUserInfoResponse) result;
            // A missing response, a failed status or absent data all take the else branch. A
            // non-empty service phone is cached so onCreateView does not query again.
            if (response != null && response.isSucc() && response.getData() != null) {
                String cservicePhone = response.getData().getCservicePhone();
                if (TextUtils.isEmpty(cservicePhone)) {
                    mine_btn_kf.setTextDesc("");
                } else {
                    UserPreferences.setCServicePhoneParent(cservicePhone);
                    mine_btn_kf.setTextDesc("");
                }
            } else {
                mine_btn_kf.setTextDesc("");
            }
        } else if (what == _GET_VERSION) {
            BeanVersion version = (BeanVersion) result;
            int curCode = BuildConfig.VERSION_CODE;
            // An update dialog appears only when the server's version code is strictly greater
            // than the build's. For example, 120 against 118 shows the dialog, while 118 against
            // 118 shows the "already latest" toast.
            if (version.getVersionCode() > curCode) {
                NLog.d("Hyt", "获取的版本:" + version.getVersionCode() + ",当前版本:" + curCode);
                DialogUpdateApp dlg_update = new DialogUpdateApp(getActivity(), version);
                dlg_update.show();
            } else {
                UtilToast.showSucc("已经是最新版本啦");
            }
        } else if (what == _BIND_COACH) {//绑定教练返回
            BindCoachResponse response = (BindCoachResponse) result;
            if (response != null && response.isSucc()) {
                UtilToast.show("绑定成功");
                if (mDialogBindCoach != null && mDialogBindCoach.isShowing()) {
                    mDialogBindCoach.dismiss();
                }
                String coachId = response.getData();
                if (!TextUtils.isEmpty(coachId)) {
                    UserPreferences.setCoachId(coachId);
                }
                request(_QUERY_CARD_LATER);
            } else if (response != null && response.getErrcode() == 4) {
                UtilToast.show("绑定成功");
                if (mDialogBindCoach != null && mDialogBindCoach.isShowing()) {
                    mDialogBindCoach.dismiss();
                }
                request(_QUERY_CARD_LATER);
            } else {
                UtilToast.show("绑定失败");
                HelpGuidePreferences.setShowBindDialog(true);
                if (mDialogBindCoach != null && mDialogBindCoach.isShowing()) {
                    mDialogBindCoach.dismiss();
                }
            }
        } else if (what == _QUERY_CARD_LATER) {
            CardResponse response = (CardResponse) result;
            if (response.getData() != null && response.getErrcode() == 0) {
                NLog.d("TAG", "获取到了用户卡片:id" + response.getData().getId() + "userId" + response.getData().getUserId() + "name" + response.getData().getName());
                // The numeric id is stored as a string, so id 57 becomes "57". Any value other
                // than "-1" then turns off the bind prompt before the row is re-evaluated, and
                // every branch ends in setMineBtnCard.
                UserPreferences.setCardId(response.getData().getId() + "");
                if (!UserPreferences.getCardId().equals("-1")) {
                    HelpGuidePreferences.setShowBindDialog(false); //缓存不用提示弹窗
                    setMineBtnCard();
                } else {
                    setMineBtnCard();
                }
            } else {
                setMineBtnCard();
            }
        }
        // Called after every branch, including unknown codes, so the base class's handling always
        // follows this class's.
        super.onSuccess(what, result);
    }

    @Override
    public void onFailure(int what, int e_code, Object result) {
        if (what == _QUERY_PARENT_KF) {
            // Returns early, so a failed service-info query skips the base class's failure
            // handling; other codes reach super.onFailure.
            mine_btn_kf.setTextDesc("");
            return;
        } else if (what == _BIND_COACH) {
            UtilToast.show("网络异常");
            // Re-enables the prompt that the dialog callback turned off, so the card row can offer
            // binding again.
            HelpGuidePreferences.setShowBindDialog(true);
            setMineBtnCard();
        }
        super.onFailure(what, e_code, result);
    }

    public void isTabLayoutMargin(boolean isShow) {
        isShowTabMargin = isShow;
    }

    public void setTabLayoutMargin() {
        // Casts to RelativeLayout params, so layout_mine has to sit directly in a RelativeLayout.
        // The top margin is 30 dp when the flag is set and 0 otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_mine.getLayoutParams();
        layoutParams.setMargins(0, isShowTabMargin ? Common.dip2px(30.0F) : 0, 0, 0);
        layout_mine.setLayoutParams(layoutParams);
    }

    private void getVersionCode() {
        HttpRequest.getInstance().versionCode();
    }

    private void getVersionCodeNew() {
        // The update check goes through the HttpRequest singleton with the host activity, not
        // through this fragment's request codes.
        HttpRequest.getInstance().versionCodeNew(getActivity(), true);
    }
}
