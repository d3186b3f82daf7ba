/*
 * Hosts the app's main screen: a bottom navigation bar swaps five home fragments into one
 * container, and a two-tab switch chooses between the student and coach layouts. The chosen layout
 * is kept both in mUserTypeString and in UserPreferences; the navigation titles and the fragment
 * choice are derived from those values together with UserPreferences.isAgent(). Network work runs
 * through request(code): doInBackground maps each code to an AxjkAction call, and onSuccess and
 * onFailure act on the result by the same code. Events arriving in onMessageEventPosting refresh
 * whichever fragment is visible. Launch and later intents are both passed through parseIntent and
 * then jumpToFragment.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.controller.SendApiController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.OssAction;
import com.jx885.axjk.proxy.http.response.AliCustomerResponse;
import com.jx885.axjk.proxy.http.response.BindCoachResponse;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.QueryAdResponse;
import com.jx885.axjk.proxy.model.kv.AppKv;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.CgRuleDialog;
import com.jx885.axjk.proxy.ui.dialog.DialogBindCoach;
import com.jx885.axjk.proxy.ui.dialog.DialogCoachHint;
import com.jx885.axjk.proxy.ui.dialog.DialogCoachKF;
import com.jx885.axjk.proxy.ui.dialog.DialogCustomize;
import com.jx885.axjk.proxy.ui.dialog.DialogInviteCodeInput;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateApp;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.library.http.model.BeanVersion;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * App主页
 */
public class MainActivity extends BaseLoginActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    private BottomNavigationView navigation;

    /**
     * Each fragment field starts null and is created on first use by its changeFragmentX method.
     * changeFragment may swap it for the instance already registered under the same tag. Every
     * caller checks for null and isVisible() before using one.
     */
    private FragmentHomeMain fMain;
    private FragmentHomeMineAgent fMineAgent;
    private FragmentHomeMineStudent fMineStudent;
    private FragmentHomeVip fVip;
    private FragmentHomePromote fPromote;
    /**
     * navigationViewVip is inflated once in initView. refreshNavigation attaches it to the first
     * navigation item only for VIP users.
     */
    private BottomNavigationMenuView navigationMenuView;
    private View navigationViewVip;

    /**
     * These request codes go to request() and are routed by doInBackground and onSuccess.
     * _QUERY_CARD and _QUERY_CARD_LATER make the same call and differ only in how a missing card
     * is handled: the first may open the bind dialog, the second only refreshes the student page's
     * card button.
     */
    private final int _QUERY_CARD = 42;
    private static final int _GET_ALI_CUSTOM_ENCRYPT = 12;
    private final int _QUERY_CARD_LATER = 44;
    public static final int _BIND_COACH = 43;
    private static final int _SEND_CARD = 1888;
    private static final int _OPEN_AGENCY = 22;
    private static final int GET_AD = 11;

    private String mCinfo;
    private DialogBindCoach mDialogBindCoach;
    /**
     * Kept so that a repeated 1104 event dismisses the previous notice before a new one is built.
     */
    private DialogCustomize mDialogCustomize;
    /**
     * Assigned only by getVersion's success callback.
     */
    BeanVersion version;

    /**
     * The layout chosen on the switch. It is written together with
     * UserPreferences.setUserTypeString in switchAgentState and in the tab listener.
     * changeMineByType and changeOpenByType read this field, while refreshNavigation reads the
     * stored preference.
     */
    private String mUserTypeString = "学员";
    public TabLayout tab_user_type;
    /**
     * Kept in a field so switchAgentState can detach it while it selects the coach tab in code.
     */
    private TabLayout.OnTabSelectedListener mUserTypeListener;

    /**
     * True for 2 seconds after the first back press. A second press inside that window finishes
     * the activity.
     */
    private boolean isQuit = false;
    public boolean isGetVerifyPush = false;
    /**
     * Set by event 1103 and consumed once by the next onResume.
     */
    private boolean isFromWeb = false;

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance to the front, where it
     * receives onNewIntent instead of being recreated.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. jumpToFragment below calls
        // navigation.getMenu(), so navigation must already be assigned from this layout by
        // initView at that point.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        parseIntent("onCreate", getIntent());
        // Picks the first fragment from the launch extras. Without extras, the main fragment is
        // shown.
        jumpToFragment(getIntent().getExtras());

        getPushInfo();
        getVersionNew();

        // The ad result is stored in UserPreferences when onSuccess handles GET_AD.
        request(GET_AD);
        initTabLayout();

        // Every launch starts with the stored type reset to 学员. Only agents are moved back to 教练
        // by the call below, so non-agents never keep a stale coach type.
        UserPreferences.setUserTypeString("学员");
        if (!DefaultPreferences.isTempUser()) {
            if (UserPreferences.isAgent()) {//教练信息存在
                // false keeps the fragment jumpToFragment just chose; the switch shows with 教练版
                // selected, the bottom menu is retitled and the coach type stored.
                switchAgentState(false);
            }
        }
    }

    /**
     * Switches the bottom menu titles to the coach wording. The current fragment is only swapped
     * when refreshFragment is true. The switch shows and follows: its coach tab is selected
     * without running its listener.
     */
    public void switchAgentState(boolean refreshFragment) {
        tab_user_type.setVisibility(View.VISIBLE);
        // If the listener stayed attached, select() would run its index 1 branch and call
        // changeMineByType even when refreshFragment is false.
        tab_user_type.removeOnTabSelectedListener(mUserTypeListener);
        tab_user_type.getTabAt(1).select();
        tab_user_type.addOnTabSelectedListener(mUserTypeListener);
        mUserTypeString = "教练";
        UserPreferences.setUserTypeString("教练");
        // These are the same titles the listener's coach branch sets. refreshNavigation can later
        // overwrite them from UserPreferences.
        navigation.getMenu().findItem(R.id.navigation_open).setTitle("推广");
        navigation.getMenu().findItem(R.id.navigation_mine).setTitle("教练后台");

        if (refreshFragment) {
            changeMineByType();
            if (fMain != null && fMain.isVisible()) {
                fMain.freshServiceName("教练客服");
            }
        }
    }

    /**
     * Tab position matters: position 0 is 学员版 and position 1 is 教练版. The listener,
     * switchAgentState and event 1000 all select tabs by position.
     */
    private void initTabLayout() {
        tab_user_type = findViewById(R.id.tab_user_type);
        tab_user_type.addTab(tab_user_type.newTab());
        tab_user_type.addTab(tab_user_type.newTab());
        Objects.requireNonNull(tab_user_type.getTabAt(0)).setCustomView(getItemView(0));
        Objects.requireNonNull(tab_user_type.getTabAt(1)).setCustomView(getItemView(1));
        tab_user_type.addOnTabSelectedListener(mUserTypeListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Position 0 returns to the main fragment. Position 1 calls changeMineByType,
                // which now sees 教练 and opens the coach page only if UserPreferences.isAgent() is
                // true; otherwise it opens the student page.
                if (index == 0) {
                    mUserTypeString = "学员";
                    UserPreferences.setUserTypeString("学员");
                    navigation.getMenu().findItem(R.id.navigation_open).setTitle("开通会员");
                    navigation.getMenu().findItem(R.id.navigation_mine).setTitle("学员后台");
                    changeFragmentMain();
                    if (fMain != null && fMain.isVisible()) {
                        fMain.freshServiceName("客服");
                    }
                } else if (index == 1) {
                    mUserTypeString = "教练";
                    UserPreferences.setUserTypeString("教练");
                    navigation.getMenu().findItem(R.id.navigation_open).setTitle("推广");
                    navigation.getMenu().findItem(R.id.navigation_mine).setTitle("教练后台");
                    changeMineByType();
                    if (fMain != null && fMain.isVisible()) {
                        fMain.freshServiceName("教练客服");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Logged-in non-agents get the switch hidden and locked to the student tab. Temp users and
        // agents keep it visible.
        if (!UserPreferences.isAgent() && !DefaultPreferences.isTempUser()) {
            tab_user_type.getTabAt(0).select();
            tab_user_type.setVisibility(View.GONE);
        }
    }

    private View getItemView(int index) {
        // Inflated with a null parent; the tab supplies the container when setCustomView attaches
        // it. An index other than 0 or 1 returns the layout unchanged.
        View item = LayoutInflater.from(this).inflate(R.layout.item_tab_user, null);
        TextView tv = item.findViewById(R.id.tv_tab_item);
        LinearLayout ll_tab_user = item.findViewById(R.id.ll_tab_user);
        if (index == 0) {
            ll_tab_user.setBackground(getResources().getDrawable(R.drawable.shape_primary_r8_left));
            tv.setText("学员版");
        } else if (index == 1) {
            ll_tab_user.setBackground(getResources().getDrawable(R.drawable.shape_primary_r8_right));
            tv.setText("教练版");
        }
        return item;
    }

    /**
     * eventMsg must be non-null. Only the exact string "1" counts as success; any other value,
     * such as "0" or "", stores false.
     */
    private void setVerifyPush(String eventMsg) {
        if (eventMsg.equals("1")) {
            UserPreferences.setVerifyPushSuccess(true);
        } else {
            UserPreferences.setVerifyPushSuccess(false);
        }

        if (fMain != null && fMain.isVisible()) {
            fMain.checkPushVerify();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A return from the web flow triggers one refresh of the main fragment. The flag is
        // cleared even when fMain is null, so the refresh is not retried later.
        if (isFromWeb) {
            if (fMain != null) {
                fMain.getUserInfo(false);
                fMain.refreshUserData();
            }
            isFromWeb = false;
        }
        getPushInfo();
        // Static parameters are fetched again on every resume.
        SendApiController.getInstance().getStaticParam();
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {

        // Each code maps to exactly one AxjkAction call, and the returned object must match the
        // cast in onSuccess for the same code. _BIND_COACH reads mBindPhone, which showBindDialog
        // sets before it calls request. Unknown codes are left to the base class.
        if (requestCode == GET_AD) {
            return AxjkAction.queryAdLocations();
        } else if (requestCode == _GET_ALI_CUSTOM_ENCRYPT) {
            return AxjkAction.getAliCustomEncrypt(mCinfo);
        } else if (requestCode == _OPEN_AGENCY) {
            return AxjkAction.applyProxy(0);
        } else if (requestCode == _BIND_COACH) {
            return AxjkAction.bindCoach(mBindPhone);
        } else if (requestCode == _SEND_CARD) {
            return AxjkAction.sendCard();
        } else if (requestCode == _QUERY_CARD || requestCode == _QUERY_CARD_LATER) {
            return AxjkAction.queryCard();
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // super.onSuccess runs after every branch, including codes this method does not handle.
        if (requestCode == GET_AD) {
            QueryAdResponse response = (QueryAdResponse) obj;
            // A successful reply with null or empty data stores "". A reply that is not successful
            // leaves the previous ad location unchanged.
            if (response.isSucc()) {
                String data = response.getData();
                if (!TextUtils.isEmpty(data)) {
                    UserPreferences.setAdLocation(data);
                } else {
                    UserPreferences.setAdLocation("");
                }
            }
        } else if (requestCode == _GET_ALI_CUSTOM_ENCRYPT) {
            AliCustomerResponse response = (AliCustomerResponse) obj;
            if (response.isSucc()) {
                String data = response.getData();
                if (!TextUtils.isEmpty(data)) {
                    WebActivity.start(this, data);
                }
            }
        } else if (requestCode == _OPEN_AGENCY) {
            // The response object is not inspected: any success callback for this code marks the
            // user as agent 1 and rebuilds the navigation titles.
            UserPreferences.setAgent(1);
            refreshNavigation();
            if (fMain != null && fMain.isVisible()) {
                fMain.refreshUserData();
            }
        } else if (requestCode == _BIND_COACH) {
            BindCoachResponse response = (BindCoachResponse) obj;
            // The coach id is stored only when non-empty. The follow-up query uses
            // _QUERY_CARD_LATER, so a missing card updates the card button instead of reopening
            // the bind dialog.
            if (null != response && response.isSucc()) {
                UtilToast.show("绑定成功");
                if (mDialogBindCoach != null && mDialogBindCoach.isShowing()) {
                    mDialogBindCoach.dismiss();
                }
                String data = response.getData();
                if (!TextUtils.isEmpty(data)) {
                    UserPreferences.setCoachId(data);
                }
                request(_QUERY_CARD_LATER);

            } else if (null != response && response.getErrcode() == 4) {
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
        } else if (requestCode == _QUERY_CARD || requestCode == _QUERY_CARD_LATER) {
            CardResponse response = (CardResponse) obj;
            // The id is stored as text and then compared with "-1". For example, id 57 is stored
            // as "57", clears the bind-dialog flag and refreshes the card button, while id -1 is
            // treated like a missing card.
            if (response.getErrcode() == 0 && response.getData() != null) {
                NLog.d("TAG", "获取到了用户卡片:id" + response.getData().getId() + "userId" + response.getData().getUserId() + "name" + response.getData().getName());
                UserPreferences.setCardId(response.getData().getId() + "");
                if (!UserPreferences.getCardId().equals("-1")) {
                    HelpGuidePreferences.setShowBindDialog(false);
                    if (fMineStudent != null && fMineStudent.isVisible()) {
                        fMineStudent.setMineBtnCard();
                    }
                } else {
                    // _QUERY_CARD opens the bind dialog only when the user has no parent user id
                    // and the flag allows it. _QUERY_CARD_LATER only refreshes the student page if
                    // it is visible.
                    if (requestCode == _QUERY_CARD) {
                        if (!UserPreferences.hasParentUserId() && HelpGuidePreferences.isShowBindDialog()) {
                            showBindDialog();
                        }
                    } else {
                        if (fMineStudent != null && fMineStudent.isVisible()) {
                            fMineStudent.setMineBtnCard();
                        }
                    }
                }
            } else {
                if (requestCode == _QUERY_CARD) {
                    if (!UserPreferences.hasParentUserId() && HelpGuidePreferences.isShowBindDialog()) {
                        showBindDialog();
                    }
                } else {
                    if (fMineStudent != null && fMineStudent.isVisible()) {
                        fMineStudent.setMineBtnCard();
                    }
                }
            }
        }
        super.onSuccess(requestCode, obj);
    }

    /**
     * Holds an 11-character number from the bind dialog. It is read off the main thread by
     * doInBackground for _BIND_COACH.
     */
    private String mBindPhone;

    @Override
    public void onFailure(int requestCode, int errCode, Object arg) {
        // A failed bind re-enables the dialog flag and refreshes the card button. Every other code
        // is handled only by the base class.
        if (requestCode == _BIND_COACH) {
            HelpGuidePreferences.setShowBindDialog(true);
            if (fMineStudent != null && fMineStudent.isVisible()) {
                fMineStudent.setMineBtnCard();
            }
        }
        super.onFailure(requestCode, errCode, arg);
    }

    @Override
    public void initView() {
        super.initView();

        // view_progress is not declared in this class; it is assigned here from the layout.
        view_progress = findViewById(R.id.view_progress);
        navigation = findViewById(R.id.navigation);
        // A null tint list keeps each icon's own colors instead of the navigation bar's tint.
        navigation.setItemIconTintList(null);
        // Returning false leaves the previous item selected. The mine and open tabs both need the
        // agreement flag read by isAgreeRule and show the rule dialog until it is set; the main
        // tab has no such check.
        navigation.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_main) {
                changeFragmentMain();
                return true;
            }
            if (itemId == R.id.navigation_mine) {
                if (!isAgreeRule()) {
                    showRuleDialog();
                    return false;
                }
                changeMineByType();
                return true;
            }
            if (itemId == R.id.navigation_open) {
                if (!isAgreeRule()) {
                    showRuleDialog();
                    return false;
                }
                changeOpenByType();
                return true;
            }

            return false;
        });
        navigation.setOnNavigationItemReselectedListener(item -> {
            // Reselecting the mine tab scrolls the student page to the top. Agents get no action.
            if (item.getItemId() == R.id.navigation_mine) {
                if (!UserPreferences.isAgent() && fMineStudent != null) {
                    fMineStudent.ScrollToTop();
                }
            }
        });

        // The first child of the BottomNavigationView is cast to its menu view; refreshNavigation
        // walks this view's children.
        navigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        // Inflated without attaching it (attachToRoot false), so refreshNavigation can add it to
        // an item itself.
        navigationViewVip = LayoutInflater.from(this).inflate(R.layout.navigation_view_vip, navigationMenuView, false);

        refreshNavigation();
    }

    public void refreshNavigation() {
        int childCount = navigationMenuView.getChildCount();

        // The badge is first removed from every item. Adding a view that already has a parent
        // throws IllegalStateException, and this removal lets the method be called again.
        for (int i = 0; i < childCount; i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) navigationMenuView.getChildAt(i);
            itemView.removeView(navigationViewVip);
        }

        MenuItem menuItemVip = navigation.getMenu().findItem(R.id.navigation_open);
        MenuItem menuItemMine = navigation.getMenu().findItem(R.id.navigation_mine);

        // The open tab's title follows these cases. VIP agent with stored type 教练: 推广. Lifetime
        // VIP non-agent: the tab is hidden. VIP agent with any other type: 开通会员. Other VIP
        // non-agents: 会员续费. Non-VIP: 开通会员. Only VIPs get the badge on item 0.
        if (UserPreferences.isVip()) {

            if (UserPreferences.isAgent() && TextUtils.equals("教练", UserPreferences.getUserTypeString())) {
                menuItemVip.setTitle("推广");
                menuItemVip.setVisible(true);
            } else {
                if (UserPreferences.isVipForever() && !UserPreferences.isAgent()) {
                    menuItemVip.setVisible(false);
                } else {

                    if (UserPreferences.isAgent()) {
                        menuItemVip.setTitle("开通会员");
                        menuItemVip.setVisible(true);
                    } else {
                        menuItemVip.setTitle("会员续费");
                        menuItemVip.setVisible(true);
                    }
                }
            }

            BottomNavigationItemView itemView = (BottomNavigationItemView) navigationMenuView.getChildAt(0);
            itemView.addView(navigationViewVip);
        } else {
            menuItemVip.setTitle("开通会员");
            menuItemVip.setVisible(true);
        }

        // Uses the stored type string, so the mine title can differ from mUserTypeString until the
        // two are written together again.
        if (UserPreferences.isAgent() && TextUtils.equals("教练", UserPreferences.getUserTypeString())) {
            menuItemMine.setTitle("教练后台");
        } else {
            menuItemMine.setTitle("学员后台");
        }
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        // Event 1001 returns before super, so the base class never sees it. Every other id,
        // handled here or not, is passed to super.onMessageEventPosting at the end. Only the
        // APPLY_PROXY_SUCC branch moves its work onto the UI thread.
        switch (event.getEventId()) {
            case 1001:
                // 退出登录后不再交给父类处理
                AxjkUtils.logout(this);
                return;
            case DataSynEvent.APPLY_PROXY_SUCC:
                runOnUiThread(() -> {
                    if (fMain != null) {
                        fMain.getUserInfo(false);
                    }
                });

                break;
            case DataSynEvent.REFRESH_BALANCE:
                if (fMineAgent != null) {
                    fMineAgent.request(FragmentHomeMineAgent.QUERY_INCOME);
                }
                break;
            case 1007:
            case 1101:
                if (fMain != null) {
                    fMain.getUserInfo(false);
                    fMain.refreshUserData();
                }
                if (fMineStudent != null) {
                    fMineStudent.refreshData();
                }

                break;
            case 1000:
                // The listener is attached here, so select() runs the student branch and shows the
                // main fragment when tab 1 was selected. When tab 0 is already selected, only the
                // empty onTabReselected runs.
                tab_user_type.setVisibility(View.GONE);
                tab_user_type.getTabAt(0).select();
                if (fMineStudent != null && fMineStudent.isVisible()) {
                    fMineStudent.refreshData();
                    fMineStudent.isTabLayoutMargin(false);
                    fMineStudent.setTabLayoutMargin();
                    fMineStudent.setMineBtnCard();
                }
                if (fMain != null && fMain.isVisible()) {
                    fMain.refreshUserData();
                    fMain.isTabLayoutMargin(false);
                    fMain.setTabLayoutMargin();
                }
                break;
            case 1002:// 重新获取 token 刷新页面
                AppKv.setLogFileName("");
                // Non-agents re-query their card, which may open the bind dialog. Agents get the
                // coach layout without a fragment swap; the visible-fragment checks below then
                // move an agent from the VIP page to promote and from the student mine page to the
                // coach mine page.
                if (!UserPreferences.isAgent()) {
                    request(_QUERY_CARD);
                } else {
                    switchAgentState(false);
                }

                if (fVip != null && fVip.isVisible()) {
                    if (!UserPreferences.isAgent()) {
                        fVip.setUserInfo();
                        fVip.refreshPayButton();
                        fVip.startpay();
                        fVip.isTabLayoutMargin(false);
                        fVip.setTabLayoutMargin();
                    } else {
                        fVip.isTabLayoutMargin(true);
                        fVip.setTabLayoutMargin();
                        changeFragmentPromote();
                    }
                }
                if (fMineStudent != null && fMineStudent.isVisible()) {
                    if (!UserPreferences.isAgent()) {
                        fMineStudent.refreshData();
                        fMineStudent.isTabLayoutMargin(false);
                        fMineStudent.setTabLayoutMargin();
                    } else {
                        fMineStudent.isTabLayoutMargin(true);
                        fMineStudent.setTabLayoutMargin();
                        changeFragmentMineAgent();
                    }
                }
                if (fMain != null && fMain.isVisible()) {
                    fMain.refreshUserData();
                    if (!UserPreferences.isAgent()) {
                        fMain.isTabLayoutMargin(false);
                        fMain.setTabLayoutMargin();
                    } else {
                        fMain.isTabLayoutMargin(true);
                        fMain.setTabLayoutMargin();
                    }
                }
                break;
            case DataSynEvent.JUMP_TO_AGENT:
                // The coach page is opened only while the main page or the student mine page is
                // showing.
                if (fMain != null && fMain.isVisible()) {
                    changeFragmentMineAgent();
                }
                if (fMineStudent != null && fMineStudent.isVisible()) {
                    changeFragmentMineAgent();
                }
                break;
            case 1005:
                if (fMain != null && fMain.isVisible()) {
                    // The event data must be a String for this cast.
                    fMain.refreshPhone((String) event.getData());
                }
                if (fMineStudent != null && fMineStudent.isVisible()) {
                    fMineStudent.refreshPhone((String) event.getData());
                }
                break;
            case 1006:
                if (fMain != null && fMain.isVisible()) {
                    fMain.refreshUser();
                }
                if (fMineStudent != null && fMineStudent.isVisible()) {
                    fMineStudent.refreshUser();
                }
                break;
            case DataSynEvent.EXAM_S95TIME_ALREADY:
                if (fMain != null && fMain.isVisible()) {
                    fMain.refreshExamS95TimeAlready();
                }
                if (fMineStudent != null && fMineStudent.isVisible()) {
                    fMineStudent.refreshExamS95TimeAlready();
                }
                break;
            case DataSynEvent.PICK_CITY:
                if (fMain != null && fMain.isVisible()) {
                    fMain.refreshCity((String) event.getData());
                }
                break;
            case 1013:
                Log.e(TAG, "收到审核推送: ");
                isGetVerifyPush = true;
                setVerifyPush((String) event.getData());
                if (fMain != null && fMain.isVisible()) {
                    fMain.checkPushVerify();
                }
                break;
            case 1104:

                try {
                    // The data is expected as two parts joined by '&'. For example, "a&b" sends
                    // ("a", "b"). Data with no '&' throws ArrayIndexOutOfBoundsException, which is
                    // caught and printed, and the notice below is still shown.
                    String data = (String) event.getData();
                    String[] datas = data.split("&");
                    SendApiController.sendWxSubMsg(datas[0], datas[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mDialogCustomize != null && mDialogCustomize.isShowing()) {
                    mDialogCustomize.dismiss();
                }

                if (null != fMain && fMain.isVisible()) {
                    fMain.dismissVerifyDialog();
                }
                mDialogCustomize = new DialogCustomize(MainActivity.this)
                        .setTitle("通知")
                        .setContent("客服微信二维码已发送至微信，请在微信“服务通知”中，识别二维码添加客服的微信")
                        .setConfirmButton("好的", new DialogCustomize.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // WeChat's launcher activity is started only when WeChat is
                                // installed; otherwise confirming starts nothing here.
                                if (Common.isWeixinInstalled()) {
                                    Intent intent = new Intent();
                                    ComponentName weixinComponent = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction("android.intent.action.MAIN");
                                    intent.addCategory("android.intent.category.LAUNCHER");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(weixinComponent);
                                    startActivity(intent);
                                }
                            }
                        })
                        .setKFListener(false, null);
                mDialogCustomize.show();
                break;
            case 1103:
                isFromWeb = true;
                break;
        }

        super.onMessageEventPosting(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the onCreate intent handling for the new intent. setIntent is not called, so
        // getIntent() still returns the launch intent.
        parseIntent("onNewIntent", intent);
        jumpToFragment(intent.getExtras());

        getPushInfo();

        super.onNewIntent(intent);
    }

    private void parseIntent(String from, Intent intent) {
        Log.e("push_splashActivity_" + from, "parseIntent: ");

        // The event type, message and id are stored even when some of them are null. The push
        // report is uploaded only when the id is non-empty.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String eventType = bundle.getString("eventType");
            String eventMsg = bundle.getString("eventMsg");
            String pushId = bundle.getString("id");
            NLog.e("push_other_parseIntent", "eventType:" + eventType + "eventMsg:" + eventMsg);
            DefaultPreferences.setPushEventInfo(eventType, eventMsg, pushId);

            if (!TextUtils.isEmpty(pushId)) {
                uploadPushInfo(pushId);
            }
        }
        Log.e("splashActivity_" + from, "end");
    }

    @Override
    public void onBackPressed() {
        // No super call is made, so the fragment back stack built by changeFragment is never
        // popped by the back key. For example, presses at 0 s and 1.5 s finish the activity, while
        // a press at 2.5 s shows the toast again.
        if (isQuit) {
            finish();

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Toast.makeText(this, "再点击一次退出", Toast.LENGTH_SHORT).show();
            isQuit = true;
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(() -> isQuit = false, 2000); // 如果2秒钟内没有再次按下返回键，则取消退出状态
        }
    }

    private void getPushInfo() {
    }

    private void jumpToFragment(Bundle extras) {

        if (extras != null) {
            String clickEvent = extras.getString("clickEvent");
            // With extras, "main_mine" opens the mine page by type. Any other value, including
            // null, shows the main page and passes clickEvent to App.jumpToActivity.
            if (TextUtils.equals(clickEvent, "main_mine")) {
                changeMineByType();
            } else {
                changeFragmentMain();
                NLog.e("SplashActivity2 jumpToFragment" + clickEvent);
                App.jumpToActivity(this, clickEvent);
            }
        } else {
            changeFragmentMain();
        }
    }

    private void uploadPushInfo(String pushId) {
        // Formats the current time in the default time zone, for example "2000-01-01 08:30:00".
        // The push info must be set before uploadPushInfo sends it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = sdf.format(new Date(System.currentTimeMillis()));

        SendApiController.getInstance().setPushInfo(
                pushId,
                null,
                nowDate);
        SendApiController.getInstance().uploadPushInfo();
    }


    /**
     * Each changeFragmentX method follows the same pattern: create the fragment if needed, replace
     * it in, check the matching navigation item, then set the fragment's tab-layout margin from
     * UserPreferences.isAgent().
     */
    void changeFragmentMine() {
        if (fMineStudent == null) {
            fMineStudent = new FragmentHomeMineStudent();
        }
        changeFragment(fMineStudent, FragmentHomeMineStudent.TAG);
        navigation.getMenu().findItem(R.id.navigation_mine).setChecked(true);
        if (UserPreferences.isAgent()) {
            fMineStudent.isTabLayoutMargin(true);
        } else {
            fMineStudent.isTabLayoutMargin(false);
        }

    }

    void changeFragmentMineAgent() {
        if (fMineAgent == null) {
            fMineAgent = new FragmentHomeMineAgent();
        }
        changeFragment(fMineAgent, FragmentHomeMineAgent.TAG);
        navigation.getMenu().findItem(R.id.navigation_mine).setChecked(true);
    }

    private void changeFragmentMain() {
        if (fMain == null) {
            fMain = new FragmentHomeMain();
        }
        changeFragment(fMain, FragmentHomeMain.TAG);
        navigation.getMenu().findItem(R.id.navigation_main).setChecked(true);
        if (UserPreferences.isAgent()) {
            fMain.isTabLayoutMargin(true);
        } else {
            fMain.isTabLayoutMargin(false);
        }
    }

    void changeFragmentVip() {
        if (fVip == null) {
            fVip = new FragmentHomeVip();
        }
        changeFragment(fVip, FragmentHomeVip.TAG);
        navigation.getMenu().findItem(R.id.navigation_open).setChecked(true);
        if (UserPreferences.isAgent()) {
            fVip.isTabLayoutMargin(true);
        } else {
            fVip.isTabLayoutMargin(false);
        }
    }

    void changeFragmentPromote() {
        if (fPromote == null) {
            fPromote = new FragmentHomePromote();
        }
        changeFragment(fPromote, FragmentHomePromote.TAG);
        navigation.getMenu().findItem(R.id.navigation_open).setChecked(true);
    }

    private void changeMineByType() {
        // Both conditions are required. An agent with the student tab selected still gets the
        // student mine page.
        if (TextUtils.equals("教练", mUserTypeString) && UserPreferences.isAgent()) {
            changeFragmentMineAgent();
        } else {
            changeFragmentMine();
        }
    }

    private void changeOpenByType() {
        if (TextUtils.equals("教练", mUserTypeString) && UserPreferences.isAgent()) {
            changeFragmentPromote();
        } else {
            changeFragmentVip();
        }
    }

    /**
     * Returns early when the activity is finishing or the fragment is already visible. This stops
     * reselection from stacking duplicate transactions.
     */
    public void changeFragment(Fragment fragment, String tag) {
        if (isFinishing()) {
            return;
        }
        if (fragment != null && fragment.isVisible()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // For a fragment without arguments, an instance already registered under the tag is
        // preferred, and the matching field is re-pointed at it. Only the main and both mine
        // fields are re-pointed this way; fVip and fPromote are not.
        if (fragment != null && fragment.getArguments() == null) {
            Fragment findFragment = getSupportFragmentManager().findFragmentByTag(tag);
            fragment = (findFragment != null) ? findFragment : fragment;

            if (fragment instanceof FragmentHomeMineAgent) {
                fMineAgent = (FragmentHomeMineAgent) fragment;
            } else if (fragment instanceof FragmentHomeMineStudent) {
                fMineStudent = (FragmentHomeMineStudent) fragment;
            } else if (fragment instanceof FragmentHomeMain) {
                fMain = (FragmentHomeMain) fragment;
            }
        }

        if (fragment == null) {
            return;
        }

        fragmentTransaction.replace(R.id.tabcontent, fragment, tag);

        fragmentTransaction.addToBackStack(tag);
        // commitAllowingStateLoss lets the swap run even after state has been saved, without
        // throwing, at the cost of that transaction not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    void getVersionNew() {
        HttpRequest.getInstance().versionCodeNew(this, false);
    }

    /**
     * Saves the remote version code and the fetch time. The update dialog opens only when the
     * remote code is greater, for example 120 against an installed 118.
     */
    void getVersion() {
        AsyncTaskManager asyncTaskManager = AsyncTaskManager.getInstance(this);
        asyncTaskManager.request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return OssAction.getVersion();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                BeanVersion version = (BeanVersion) result;
                if (version != null) {
                    MainActivity.this.version = version;
                    DefaultPreferences.setUpdateVersionCode(MainActivity.this.version.getVersionCode());
                    DefaultPreferences.setGetVersionTime();

                    if (MainActivity.this.version.getVersionCode() > Common.thisVersionCode()) {
                        new DialogUpdateApp(mContext, MainActivity.this.version).show();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private void showDelayedTips() {
        // The invite flag is cleared inside the 800 ms callback, just before the dialog is shown.
        // The temp-user first-login flag is cleared without showing anything.
        if (HelpGuidePreferences.isShowFirstStudentInviteCodeTips() && AxjkUtils.isNeedInputInvite()) {
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(() -> {
                HelpGuidePreferences.unShowFirstStudentInviteCodeTips();
                new DialogInviteCodeInput(this, null).show();
            }, 800);
        }

        if (DefaultPreferences.isTempUser() && HelpGuidePreferences.isShowFirstLogin()) {
            HelpGuidePreferences.unShowFirstLogin();
        }
    }

    private void showBindDialog() {
        if (mDialogBindCoach != null && mDialogBindCoach.isShowing()) {
            mDialogBindCoach.dismiss();
        }

        // Only emptiness and an exact length of 11 are checked, so any 11 characters pass. A valid
        // number is stored in mBindPhone before _BIND_COACH is requested.
        mDialogBindCoach = new DialogBindCoach(this).setOnConfirmListener(phone -> {
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                UtilToast.show("电话号码错误");
            } else {
                mBindPhone = phone;
                request(_BIND_COACH);
            }
        });
        mDialogBindCoach.show();
    }

    public void startChatService() {
        AxjkUtils.startWebKf(this);
    }

    private void showCoachKfDialog() {
        String kfAgentWx = StaticParamPreferences.getKFAgentWx();
        DialogCoachKF mDialogCoachKF;
        // An empty stored handle falls back to "demo_kf_wx".
        mDialogCoachKF = !kfAgentWx.equals("") ? new DialogCoachKF(MainActivity.this, kfAgentWx)
                : new DialogCoachKF(MainActivity.this, "demo_kf_wx");
        mDialogCoachKF.show();
    }

    public void showCoachHint() {
        new DialogCoachHint(this).show();
    }

    public boolean isAgreeRule() {
        // Defaults to false until showRuleDialog's callback stores true under the same key. The
        // navigation listener uses this value to gate the mine and open tabs.
        return MmkvUtil.getMMKV().decodeBool("key_mmkv_static_agree_dialog", false);
    }

    public void showRuleDialog() {
        CgRuleDialog dialog = new CgRuleDialog(this);
        // Accepting stores the agreement and requests a token. UserPreferences.cTemp() runs on
        // both accept and cancel.
        dialog.setDialogInter(new CgRuleDialog.DialogInter() {
            @Override
            public void callback(String sex) {
                MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
                HttpRequest.getInstance().httpGetToken();
                UserPreferences.cTemp();
            }

            @Override
            public void cancel() {
                UserPreferences.cTemp();
            }
        });
        dialog.show();
    }

}
