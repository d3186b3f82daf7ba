/*
 * Drives the app's real screens under Robolectric against an in-process test backend to check the
 * start-up shell, the login routes (one-tap, SMS code, WeChat), account editing, logout, account
 * cancellation and coach binding. Each test resets the app's static stores and EventBus in
 * freshApp and starts the backend. It then either seeds a session through loggedIn, which writes a
 * user and a server-issued token into the app's preferences, or leaves the install a temp user.
 * Screens are reached as a user reaches them: a click queues a started intent, startedIntent takes
 * it from the shadow application, and open builds the activity from it and keeps its controller.
 * tearDown uses those controllers to unregister screens from EventBus, and tests use them to
 * pause, resume or deliver new intents. Edits to the store's JSON objects are made while holding
 * the store's monitor, and server parameters a test changes are put back in tearDown or a finally
 * block.
 */
package com.jx885.axjk.proxy.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.api.ApiConst;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.custom.CustomTabActivity;
import com.jx885.axjk.proxy.ui.dialog.ChangePhoneDialog;
import com.jx885.axjk.proxy.ui.dialog.DialogBindCoach;
import com.jx885.axjk.proxy.ui.dialog.DialogInviteCodeInput;
import com.jx885.axjk.proxy.ui.dialog.DialogKF;
import com.jx885.axjk.proxy.ui.dialog.DialogLogin;
import com.jx885.axjk.proxy.ui.dialog.DialogTipsInviteCode;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateAppNew;
import com.jx885.axjk.proxy.ui.k2k3.VideoK2K3ListActivity;
import com.jx885.axjk.proxy.ui.order.InAndOutActivity;
import com.jx885.axjk.proxy.ui.order.OrderLevel1Activity;
import com.jx885.axjk.proxy.ui.order.WithdrawActivity;
import com.jx885.axjk.proxy.ui.proxy.ProxyListActivity;
import com.jx885.axjk.proxy.ui.spread.MaterialActivity;
import com.jx885.axjk.proxy.ui.spread.MyQRCodeActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;
import com.jx885.axjk.proxy.wxapi.WXEntryActivity;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogChoice;
import com.jx885.library.dialog.PLDialogInput;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BasePreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.ACache;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The shell, login and account jobs from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    /**
     * Every controller built by open, in build order. tearDown walks it to unregister screens from
     * EventBus, and controllerOf finds a screen's controller here to drive its lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The backend started for this test. Its store holds the users, tokens and server parameters
     * that tests seed and inspect.
     */
    private BackendServer server;
    /**
     * Read after freshApp and the backend start. Used for the shadow package manager, the queue of
     * started activities and permission grants.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // freshApp has to run before anything touches preferences or EventBus, so the app's static
        // stores bind to this test's Application and not to the previous test's.
        freshApp();
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Screens still registered on EventBus would otherwise receive events posted in later
        // tests.
        for (ActivityController<?> c : opened) {
            if (EventBus.getDefault().isRegistered(c.get())) {
                EventBus.getDefault().unregister(c.get());
            }
        }
        // Puts back the three server flags that tests switch, with the values every test expects
        // at its start: WeChat sign-up off, invite codes off, auto agent on.
        server.store().wechatSignUp = false;
        server.store().setParam("useInviteCode", "false");
        server.store().setParam("autoKtAgent", "true");
        // A reply still on its way would reach the next test's main looper before it has an Application.
        AsyncTaskManager.getInstance(null).cancelRequest();
    }

    /**
     * Opens the first discovery article in WebActivity and feeds the app's custom-scheme links
     * straight to its WebViewClient. Each event name must start its screen, the invite and support
     * events must show their dialogs, and an event holding a URL must open a web page.
     */
    @Test
    public void webPageLinksOpenTheAppsScreens() {
        loggedIn("15770000003", true);
        MainActivity main = main();
        RecyclerView articles = main.findViewById(R.id.rv_faxian);
        // The article list fills from the backend asynchronously, so the test waits for a first
        // row before clicking.
        TestBackend.waitFor(() -> articles.getChildCount() > 0);
        articles.getChildAt(0).performClick();
        WebActivity web = started(WebActivity.class);
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // events and targets are parallel arrays: events[i] must start targets[i]. Both the poster
        // event and the video event lead to MaterialActivity.
        String[] events = {"spread_poster", "spread_video", "my_qrcode", "my_custom", "my_proxy", "my_order", "balance_sheet"};
        Class<?>[] targets = {MaterialActivity.class, MaterialActivity.class, MyQRCodeActivity.class,
                CustomTabActivity.class, ProxyListActivity.class, OrderLevel1Activity.class, InAndOutActivity.class};
        for (int i = 0; i < events.length; i++) {
            client.shouldOverrideUrlLoading(page, "qnmaxjk://jx885.com/?event=" + events[i]);
            // startedIntent drops any earlier intents in the queue until it finds this class, so
            // each check starts from a fresh point in the queue.
            startedIntent(targets[i]);
        }
        client.shouldOverrideUrlLoading(page, "qnmaxjk://jx885.com/?event=spread_invite");
        shown(DialogTipsInviteCode.class);
        client.shouldOverrideUrlLoading(page, "qnmaxjk://jx885.com/?event=dialog_kf");
        shown(DialogKF.class);
        // When the event value is itself a URL, a web page opens on it. The assertion expects the
        // url extra to end with an empty unionId parameter appended to the path.
        client.shouldOverrideUrlLoading(page, "qnmaxjk://jx885.com/?event=" + server.baseUrl() + "axwebsite/my");
        assertTrue(startedIntent(WebActivity.class).getStringExtra("url").endsWith("axwebsite/my?unionId="));
    }

    /**
     * Raises the server's version for the launch-time check so the update dialog appears with the
     * new number. It then lowers the version back before the manual check from the Mine tab, which
     * must report the app is current.
     */
    @Test
    public void updateCheckShowsANewerVersionAndAManualCheckSaysTheAppIsCurrent() {
        JsonObject version = server.store().version();
        // Edited while holding the store's monitor, as is every edit of store JSON in these tests.
        synchronized (server.store()) {
            version.addProperty("versionNo", "3.1.0");
        }
        MainActivity main;
        try {
            main = main();
            Dialog update = shown(DialogUpdateAppNew.class);
            assertTrue(TestBackend.texts(update.getWindow().getDecorView()).contains("v3.1.0"));
            update.cancel();
        } finally {
            // Restored in finally so that a failed dialog check still leaves the version the
            // manual check below expects.
            synchronized (server.store()) {
                version.addProperty("versionNo", "3.0.9");
            }
        }
        // The update button is looked up by id after switching to the Mine tab, and the test waits
        // until it exists before clicking.
        main.findViewById(R.id.navigation_mine).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.btn_app_update) != null);
        main.findViewById(R.id.btn_app_update).performClick();
        TestBackend.waitFor(() -> "已经是最新版本啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A nickname changed on the server after login shows in the header at start-up, next to the
     * ad-location and static-parameter sync. A pause and resume fetches the static parameters
     * again, which shows up as the changed support phone.
     */
    @Test
    public void startAndResumeSyncUserInfoAdLocationsAndStaticParams() {
        String id = loggedIn("15770000005", false);
        synchronized (server.store()) {
            server.store().user(id).addProperty("nickName", "改过名");
        }
        MainActivity main = main();
        // One wait covers all three results, so the check does not depend on which reply lands
        // first.
        TestBackend.waitFor(() -> TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("改过名")
                && "[]".equals(UserPreferences.getAdLocation()) && "13900000099".equals(StaticParamPreferences.getKFPhone()));
        server.store().setParam("KFPhone", "13900000098");
        try {
            // controllerOf finds this screen's controller so the lifecycle can be driven. The
            // resume is what the second support-phone value is expected to follow.
            controllerOf(main).pause().resume();
            TestBackend.waitFor(() -> "13900000098".equals(StaticParamPreferences.getKFPhone()));
        } finally {
            // Restored in finally so the seeded support phone stays as the next launch's wait
            // expects it.
            server.store().setParam("KFPhone", "13900000099");
        }
    }

    /** A phone whose model is named in Chinese still reaches the server: its header carries '?' for those letters. */
    @Test
    public void aModelNamedInChineseStillSyncsTheStaticParams() {
        // ShadowBuild changes Build.MODEL for this test. No user is logged in here, so the only
        // sync that must complete is the static-parameter one for a temp user.
        ShadowBuild.setModel("红米 Note 12");
        main();
        TestBackend.waitFor(() -> "13900000099".equals(StaticParamPreferences.getKFPhone()));
    }

    /**
     * An agent session shows the coach tab title and the home coach entry. After the server
     * expires every token, the next resume logs the app out to a new temp user: student tab title,
     * the user-type tab hidden, and the support entry in place of the coach entry.
     */
    @Test
    public void expiredLoginLogsOutToANewTempUserAndTheStudentTabs() {
        loggedIn("15770000006", true);
        MainActivity main = main();
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        TestBackend.waitFor(() -> TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("15770000006"));
        assertEquals("教练后台", tabs.findItem(R.id.navigation_mine).getTitle().toString());
        main.findViewById(R.id.navigation_main).performClick();
        assertTrue(main.findViewById(R.id.enterCoach).isShown());
        // Nothing changes in the app until it next calls the server, which the pause and resume
        // below bring about.
        server.store().expireTokens();
        controllerOf(main).pause().resume();
        TestBackend.waitFor(() -> TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("一键登录"));
        assertTrue(DefaultPreferences.isTempUser());
        assertEquals("学员后台", tabs.findItem(R.id.navigation_mine).getTitle().toString());
        // tab_user_type is a field of MainActivity that the test reads directly.
        assertEquals(View.GONE, main.tab_user_type.getVisibility());
        main.findViewById(R.id.navigation_main).performClick();
        assertFalse(main.findViewById(R.id.enterCoach).isShown());
        assertTrue(main.findViewById(R.id.homeKf).isShown());
    }

    @Test
    public void tempUserIsPromptedToLogIn() {
        // With no login stored the install is a temp user, and the launch shows the login prompt.
        // Its confirm button must start the SMS screen and close the prompt.
        MainActivity main = main();
        Dialog prompt = shown(DialogLogin.class);
        assertTrue(TestBackend.texts(prompt.getWindow().getDecorView()).contains("登录"));
        prompt.findViewById(R.id.loginTvConfirm).performClick();
        startedIntent(SmsLoginActivity.class);
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void oneTapLoginFailsOverToSmsLogin() {
        // setNextToken is not called, so the one-tap attempt fails. The app then starts SMS login
        // as a new task and hides its progress view again.
        MainActivity main = main();
        main.findViewById(R.id.actionbar_layout_mine).performClick();
        Intent sms = startedIntent(SmsLoginActivity.class);
        assertTrue((sms.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(View.GONE, main.findViewById(R.id.view_progress).getVisibility());
    }

    /** With the carrier's token for a number, one tap logs that number in. */
    @Test
    public void oneTapLoginWithTheCarriersTokenLogsIn() {
        MainActivity main = main();
        String phone = "15770000011";
        synchronized (server.store()) {
            // The next one-tap attempt receives the server's carrier token for this phone, read
            // while holding the store's monitor.
            PhoneNumberAuthHelper.setNextToken(server.store().carrierToken(phone));
        }
        main.findViewById(R.id.actionbar_layout_mine).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains(phone));
        // The app's stored user id must equal the id the server has for that phone, so the login
        // landed on that server account.
        assertEquals(serverUser(phone).get("userId").getAsString(), DefaultPreferences.getUserIdString());
    }

    /** With the server's autoKtAgent on, as seeded, the login applies for the new user, who becomes an agent. */
    @Test
    public void smsCodeLogsInAndTheHeaderShowsTheUser() {
        MainActivity main = main();
        SmsLoginActivity sms = smsScreen(main);
        String phone = "15770000012";
        String code = sendCode(sms, phone);
        // The countdown text on the send button shows that the code request was accepted and
        // resending is locked.
        assertTrue(((TextView) sms.findViewById(R.id.btn_send)).getText().toString().startsWith("请等候("));
        logIn(sms, code);
        TestBackend.waitFor(sms::isFinishing);
        // The screen closing is not enough: the header text updates afterwards, so the test waits
        // for the agent label itself.
        TestBackend.waitFor(() -> TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("合作教练"));
        assertTrue(TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains(phone));
        // isAgent 1 on the server shows that the auto-agent application ran for this new user.
        assertEquals(1, serverUser(phone).get("isAgent").getAsInt());
    }

    @Test
    public void agentLoggingInGetsTheCoachView() {
        MainActivity main = main();
        SmsLoginActivity sms = smsScreen(main);
        String phone = "15770000013";
        synchronized (server.store()) {
            // newUser creates the account ahead of login, so the login finds an existing agent
            // instead of making a new user.
            server.store().newUser(phone).addProperty("isAgent", 1);
        }
        logIn(sms, sendCode(sms, phone));
        TestBackend.waitFor(sms::isFinishing);
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertEquals("推广", tabs.findItem(R.id.navigation_open).getTitle().toString());
        assertEquals("教练后台", tabs.findItem(R.id.navigation_mine).getTitle().toString());
        assertTrue(TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("合作教练"));
    }

    @Test
    public void smsScreenRefusesBadNumbersAndShowsTheServersMessageForAWrongCode() {
        SmsLoginActivity sms = smsScreen(main());
        sms.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.et_phone)).setText("1577000");
        sms.findViewById(R.id.btn_send).performClick();
        assertEquals("无效的手机号码", ShadowToast.getTextOfLatestToast());
        String code = sendCode(sms, "15770000014");
        // Worked example: code 123456 becomes 123457, and 999999 wraps to 0 through the modulo and
        // pads back to 000000. The wrong code always has six digits and always differs from the
        // real one.
        logIn(sms, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        TestBackend.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!sms.isFinishing() && DefaultPreferences.isTempUser());

        // A reply that is not JSON, such as a gateway's error page, ends the wait and keeps the screen.
        String appPath = ApiConst.BASE_APP, loginPath = ApiConst.LOGIN_PHONE;
        // Blanking BASE_APP and swapping LOGIN_PHONE makes the login request hit a path that
        // answers with an HTML page. These are mutable statics shared by every request, so they
        // are restored in finally.
        ApiConst.BASE_APP = "";
        ApiConst.LOGIN_PHONE = "/axjk/html/help/05-stuFastLearn.html";
        try {
            sms.findViewById(R.id.btn_fixed).performClick();
            // The latest dialog shown is the one raised for the request. Its closing means the
            // failure path ended the wait.
            TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ApiConst.BASE_APP = appPath;
            ApiConst.LOGIN_PHONE = loginPath;
        }
        assertTrue(!sms.isFinishing() && DefaultPreferences.isTempUser());
    }

    @Test
    public void weChatLoginBindsAPhoneAndLogsIn() {
        MainActivity main = studentMain();
        SmsLoginActivity sms = smsScreen(main);
        // The WeChat package has to be in the shadow package manager before the WeChat button is
        // tapped.
        weChatInstalled();
        // The agreement is ticked here before the WeChat tap, so logIn below is told not to tap it
        // again.
        sms.findViewById(R.id.img_check_protocol).performClick();
        sms.findViewById(R.id.img_btn_wechat).performClick();
        weChatReplies("wxu_i7_15", "微信小林");
        // The SMS screen is started again after the WeChat reply and receives that start as a new
        // intent, which switches it to the bind-phone title checked next.
        newIntent(sms);
        assertEquals("为了账号安全，请绑定手机号", ((TextView) sms.findViewById(R.id.tv_title)).getText().toString());
        String phone = "15770000015";
        logIn(sms, sendCode(sms, phone), false);
        TestBackend.waitFor(sms::isFinishing);
        synchronized (server.store()) {
            assertEquals("wxu_i7_15", server.store().userByPhone(phone).get("unionId").getAsString());
        }
        String header = TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine));
        assertTrue(header, header.contains("微信小林") && header.contains(phone));
    }

    @Test
    public void weChatBindWithAWrongCodeEndsTheWaitWithTheServersMessage() {
        SmsLoginActivity sms = smsScreen(main());
        weChatInstalled();
        sms.findViewById(R.id.img_check_protocol).performClick();
        sms.findViewById(R.id.img_btn_wechat).performClick();
        weChatReplies("wxu_i7_16", "微信小周");
        newIntent(sms);
        String code = sendCode(sms, "15770000016");
        logIn(sms, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000), false);
        // String.valueOf avoids a null dereference while no toast exists yet, and contains allows
        // extra wording around the message.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误或已过期"));
        assertTrue(!loading());
    }

    @Test
    public void returningWeChatUserLogsStraightIn() {
        MainActivity main = main();
        SmsLoginActivity sms = smsScreen(main);
        weChatInstalled();
        sms.findViewById(R.id.img_check_protocol).performClick();
        sms.findViewById(R.id.img_btn_wechat).performClick();
        weChatReplies("wxu_demo_20001", "林教练");
        newIntent(sms);
        TestBackend.waitFor(sms::isFinishing);
        assertEquals("2000001", DefaultPreferences.getUserIdString());
        assertTrue(TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("13900000001"));
    }

    @Test
    public void knownNumberWithoutAccountSignsUpThroughWeChat() {
        MainActivity main = studentMain();
        SmsLoginActivity sms = smsScreen(main);
        weChatInstalled();
        // Set back to false in tearDown.
        server.store().wechatSignUp = true;
        String phone = "15770000017";
        logIn(sms, sendCode(sms, phone));
        TestBackend.waitFor(() -> !loading());
        weChatReplies("wxu_i7_17", "微信晓雯");
        TestBackend.waitFor(sms::isFinishing);
        synchronized (server.store()) {
            assertEquals("wxu_i7_17", server.store().userByPhone(phone).get("unionId").getAsString());
        }
        String header = TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine));
        assertTrue(header, header.contains("微信晓雯") && header.contains(phone));
    }

    @Test
    public void userWithoutPhoneBindsOne() {
        loggedIn("", false);
        MainActivity main = main();
        BindPhoneActivity bind = started(BindPhoneActivity.class);
        String phone = "15770000021";
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(sendCode(bind, phone));
        bind.findViewById(R.id.btn_fixed).performClick();
        TestBackend.waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, serverUser(phone).get("phone").getAsString());
        assertTrue(TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains(phone));
    }

    @Test
    public void userChangesTheBoundPhone() {
        String id = loggedIn("15770000022", false);
        AccountActivity account = account(main());
        account.findViewById(R.id.account_phone).performClick();
        Dialog change = shown(ChangePhoneDialog.class);
        String phone = "15770000023";
        ((EditText) change.findViewById(R.id.et_phone)).setText(phone);
        change.findViewById(R.id.btn_send).performClick();
        // Here the code is the one the server recorded for the dialog's own request, not one made
        // by sendSmsCode as elsewhere.
        TestBackend.waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) change.findViewById(R.id.et_smscode)).setText(server.lastSmsCode(phone));
        change.findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitFor(() -> !change.isShowing());
        assertEquals("手机号码更换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.texts(account.findViewById(R.id.account_phone)).contains(phone));
        synchronized (server.store()) {
            assertEquals(phone, server.store().user(id).get("phone").getAsString());
        }
    }

    @Test
    public void agentEditsTheAccount() {
        String id = loggedIn("15770000024", true);
        AccountActivity account = account(main());
        account.findViewById(R.id.account_nickname).performClick();
        input("林小教");
        TestBackend.waitFor(() -> TestBackend.texts(account.findViewById(R.id.account_nickname)).contains("林小教"));
        account.findViewById(R.id.account_school_name).performClick();
        input("安心驾校");
        // No wait here: input already waited for the dialog to close, and the row is read right
        // away.
        assertTrue(TestBackend.texts(account.findViewById(R.id.account_school_name)).contains("安心驾校"));
        weChatInstalled();
        account.findViewById(R.id.account_weixin).performClick();
        weChatReplies("wxu_i7_24", "林小教");
        TestBackend.waitFor(() -> TestBackend.texts(account.findViewById(R.id.account_weixin)).contains("已绑定"));
        synchronized (server.store()) {
            assertEquals("林小教", server.store().user(id).get("nickName").getAsString());
            assertEquals("wxu_i7_24", server.store().user(id).get("unionId").getAsString());
        }
    }

    /** The avatar row offers the camera and the album; a picked photo is uploaded and becomes the avatar. */
    @Test
    public void userChangesTheAvatarFromTheAlbum() throws Exception {
        String id = loggedIn("15770000040", false);
        AccountActivity account = account(main());
        // ossToken is private and is set after the screen opens. The test waits, through
        // reflection, until it is non-null before starting the pick.
        Field token = AccountActivity.class.getDeclaredField("ossToken");
        token.setAccessible(true);
        TestBackend.waitFor(() -> {
            try {
                return token.get(account) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Granted ahead of the tap so the album choice is not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.findViewById(R.id.account_head).performClick();
        PLDialogChoice choice = shown(PLDialogChoice.class);
        ((ViewGroup) choice.findViewById(R.id.layout_btns)).getChildAt(1).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(account.getCacheDir(), "me.jpg");
        // Three bytes are enough, as the upload only needs a file that exists.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Hands the picked file's Uri back to the activity's result handler as a gallery would.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store()) {
            // The new avatar URL on the server must contain coachAlbum2/.
            assertTrue(server.store().user(id).get("headImgUrl").getAsString().contains("coachAlbum2/"));
        }
    }

    /** Binding a WeChat that another account holds, to withdraw to it, says so and ends the wait. */
    @Test
    public void withdrawalBindingAWeChatHeldElsewhereSaysSo() {
        synchronized (server.store()) {
            // A second account already holds this union id, so binding the same WeChat for
            // withdrawal has to be refused.
            server.store().newUser("15770000041").addProperty("unionId", "wxu_i26_41");
        }
        loggedIn("15770000042", true);
        // startWx starts the withdrawal screen, and started then takes its intent from the queue.
        WithdrawActivity.startWx(app);
        Activity withdraw = started(WithdrawActivity.class);
        TestBackend.waitFor(() -> withdraw.findViewById(R.id.btn_bind_wx) != null && withdraw.findViewById(R.id.btn_bind_wx).isShown());
        weChatInstalled();
        withdraw.findViewById(R.id.btn_bind_wx).performClick();
        weChatReplies("wxu_i26_41", "小林");
        TestBackend.waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userLogsOut() {
        loggedIn("15770000025", true);
        MainActivity main = main();
        AccountActivity account = account(main);
        account.findViewById(R.id.account_logout).performClick();
        TestBackend.waitFor(account::isFinishing);
        assertTrue(DefaultPreferences.isTempUser());
        assertTrue(TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine)).contains("一键登录"));
        // The MMKV copy of the token that loggedIn wrote must be emptied as well, not only the
        // preferences.
        assertEquals("", MmkvUtil.getMMKV().decodeString("key_sp_authorization", ""));
    }

    @Test
    public void userCancelsTheAccountFromAboutAndFromSettings() {
        String first = loggedIn("15770000026", false);
        MainActivity main = main();
        main.findViewById(R.id.navigation_mine).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.mine_btn_about) != null);
        main.findViewById(R.id.mine_btn_about).performClick();
        AboutActivity about = started(AboutActivity.class);
        about.findViewById(R.id.about_btn_writeoff).performClick();
        shown(PLDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(about::isFinishing);
        assertTrue(DefaultPreferences.isTempUser());

        // A second session on the same MainActivity. The Mine tab is still selected from the first
        // part, so the settings button is reachable without switching tabs.
        String second = loggedIn("15770000027", false);
        main.findViewById(R.id.mine_btn_setting).performClick();
        started(SettingActivity.class).findViewById(R.id.rl_account).performClick();
        SettingSubActivity sub = started(SettingSubActivity.class);
        sub.findViewById(R.id.rl_write_off).performClick();
        shown(PLDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(sub::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DefaultPreferences.isTempUser());
        synchronized (server.store()) {
            // A cancelled account keeps its record, and its phone gets the del_ prefix.
            assertEquals("del_15770000026", server.store().user(first).get("phone").getAsString());
            assertEquals("del_15770000027", server.store().user(second).get("phone").getAsString());
        }
    }

    @Test
    public void studentEntersACoachsInviteCode() {
        server.store().setParam("useInviteCode", "true");
        String id = loggedIn("15770000028", false);
        MainActivity main = main();
        // The flag comes with the static-parameter sync, so the test waits for it before tapping a
        // subject button.
        TestBackend.waitFor(StaticParamPreferences::isUseInviteCode);
        main.findViewById(R.id.btn_km2).performClick();
        Dialog invite = shown(DialogInviteCodeInput.class);
        // Digits are typed on the dialog's own keyboard view. No confirm is tapped: the test waits
        // for the dialog to close after the sixth digit.
        for (char c : "520001".toCharArray()) {
            click(invite.findViewById(R.id.mViewKeyboard), String.valueOf(c));
        }
        TestBackend.waitFor(() -> !invite.isShowing());
        assertEquals("感谢您的支持", ShadowToast.getTextOfLatestToast());
        started(VideoK2K3ListActivity.class);
        synchronized (server.store()) {
            // The assertion ties code 520001 to the seeded coach 2000001.
            assertEquals("2000001", server.store().user(id).get("parentUserId").getAsString());
        }
    }

    @Test
    public void studentBindsToACoachByPhoneAfterLogin() {
        MainActivity main = studentMain();
        SmsLoginActivity sms = smsScreen(main);
        String phone = "15770000029";
        logIn(sms, sendCode(sms, phone));
        TestBackend.waitFor(sms::isFinishing);
        // On a server that opens no agent, the new student is offered the bind-coach dialog once
        // login finishes.
        Dialog bind = shown(DialogBindCoach.class);
        ((EditText) bind.findViewById(R.id.et_bind_coach)).setText("13900000001");
        bind.findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitFor(() -> !bind.isShowing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // 13900000001 belongs to seeded user 2000001, who becomes the student's parent.
        assertEquals("2000001", serverUser(phone).get("parentUserId").getAsString());
    }

    @Test
    public void bindCoachRefusesAShortNumberAndAStudentsNumber() {
        MainActivity main = studentMain();
        SmsLoginActivity sms = smsScreen(main);
        logIn(sms, sendCode(sms, "15770000030"));
        TestBackend.waitFor(sms::isFinishing);
        Dialog bind = shown(DialogBindCoach.class);
        EditText coach = bind.findViewById(R.id.et_bind_coach);
        // Ten digits, refused on the client with a toast and no wait.
        coach.setText("1390000000");
        bind.findViewById(R.id.tv_confirm).performClick();
        assertEquals("电话号码错误", ShadowToast.getTextOfLatestToast());
        // A full-length number of a user the server will not accept as a coach. The dialog closes
        // with a failure toast and parentUserId stays empty.
        coach.setText("13900000003");
        bind.findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitFor(() -> !bind.isShowing());
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", serverUser("15770000030").get("parentUserId").getAsString());
    }

    @Test
    public void unknownInviteCodeShowsTheServersMessage() {
        server.store().setParam("useInviteCode", "true");
        loggedIn("15770000031", false);
        MainActivity main = main();
        TestBackend.waitFor(StaticParamPreferences::isUseInviteCode);
        main.findViewById(R.id.btn_km3).performClick();
        Dialog invite = shown(DialogInviteCodeInput.class);
        for (char c : "999999".toCharArray()) {
            click(invite.findViewById(R.id.mViewKeyboard), String.valueOf(c));
        }
        TestBackend.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(invite.isShowing() && StaticParamPreferences.isUseInviteCode());
    }

    /**
     * Robolectric makes a new Application per test, but the app's stores keep the files they opened first and
     * EventBus keeps earlier screens: start each test from a fresh install.
     */
    private static void freshApp() throws Exception {
        // mPref is a field of BasePreferences, so one Field object can clear it on every singleton
        // found below.
        Field pref = BasePreferences.class.getDeclaredField("mPref");
        pref.setAccessible(true);
        for (Class<?> c : new Class<?>[]{BaseDefaultPreferences.class, BaseUserPreferences.class,
                HelpGuidePreferences.class, LearnPreferences.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose type is a BasePreferences subtype are cleared.
                // f.get(null) reads the singleton, and its mPref is set to null.
                if (Modifier.isStatic(f.getModifiers()) && BasePreferences.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    pref.set(f.get(null), null);
                }
            }
        }
        // ACache keeps its instances in a static map. Clearing it drops caches made under the
        // previous Application.
        Field caches = ACache.class.getDeclaredField("instances");
        caches.setAccessible(true);
        ((Map<?, ?>) caches.get(null)).clear();
        // Nulling defaultInstance makes EventBus.getDefault create a new bus, without the
        // subscribers left by earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * A later launch of an install that agreed to the terms: the flag and XLog as the agreement leaves them (the
     * SDKs stay off: the learn module's ObjectBox store is opened by no test), the launcher, the main screen. For a
     * logged-in user it waits for the home screen's start-up sync (user info, then the videos), which would
     * otherwise still be answering after a test's own steps.
     */
    private MainActivity main() {
        // The agreement flag must be set before the splash is built, as the launch reads it.
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        XLogUtils.initXLog(app);
        // The splash is built from an explicit intent, and started then waits for the MainActivity
        // it launches.
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        MainActivity main = started(MainActivity.class);
        // A temp user has no start-up sync to wait for. For a logged-in user, the video category
        // row turning visible marks the end of that sync.
        if (!DefaultPreferences.isTempUser()) {
            TestBackend.waitFor(() -> main.findViewById(R.id.tv_video_category).getVisibility() == View.VISIBLE);
        }
        return main;
    }

    /** main() for a server that opens no agent at login (autoKtAgent off), so a new user stays a student. */
    private MainActivity studentMain() {
        // Set before main() so the launch-time static-parameter sync carries it. The wait confirms
        // the app stored the off value.
        server.store().setParam("autoKtAgent", "false");
        MainActivity main = main();
        TestBackend.waitFor(() -> !StaticParamPreferences.isAutoKtAgent());
        return main;
    }

    /** A user stored as the app's login success path stores one, with a token the server issued; returns the id. */
    private String loggedIn(String phone, boolean agent) {
        BeanUserInfo user;
        String token;
        synchronized (server.store()) {
            // newUser returns the server's JSON for a new user. The phone may be empty, which
            // gives a user with no number.
            JsonObject u = server.store().newUser(phone);
            u.addProperty("isAgent", agent ? 1 : 0);
            // The same JSON is mapped into the app's BeanUserInfo, so the app and the server hold
            // the same fields. The token is issued in the same locked block.
            user = new Gson().fromJson(u, BeanUserInfo.class);
            token = server.store().issueToken(user.getUserId());
        }
        // The token goes to the MMKV key and to DefaultPreferences, then the id and the user
        // object are stored.
        MmkvUtil.getMMKV().encode("key_sp_authorization", token);
        DefaultPreferences.setToken(token);
        DefaultPreferences.setUserIdString(user.getUserId());
        UserPreferences.setLoginUser(user);
        // Ends with the HttpRequest getToken call for this user id.
        HttpRequest.getInstance().getToken(user.getUserId());
        return user.getUserId();
    }

    private JsonObject serverUser(String phone) {
        // Looks the user up by phone while holding the store's monitor.
        synchronized (server.store()) {
            return server.store().userByPhone(phone);
        }
    }

    /** The home header opens the account screen of a logged-in user. */
    private AccountActivity account(MainActivity main) {
        // The header opens AccountActivity only when a user is logged in. For a temp user the same
        // click leads to login, as smsScreen shows.
        main.findViewById(R.id.actionbar_layout_mine).performClick();
        return started(AccountActivity.class);
    }

    /** Types into the input dialog on screen and confirms. */
    private static void input(String text) {
        // Waits for the input dialog opened by the previous click.
        PLDialogInput dialog = shown(PLDialogInput.class);
        // The field is found by walking the dialog's view tree for its first EditText.
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Callers rely on this wait: once the dialog has closed, the edit has been submitted.
        TestBackend.waitFor(() -> !dialog.isShowing());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, root before children: returns root if it matches, else the first match
        // among the children in index order. Returns null when the tree has none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing exactly this text. */
    private static void click(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the query, ignoring case, so the filter
        // keeps only exact matches. The cast assumes every match is a TextView, and get throws if
        // none shows exactly this text.
        views.stream().filter(v -> text.equals(((TextView) v).getText().toString())).findFirst().get().performClick();
    }

    /** Waits for the app to start this screen and opens it with the app's intent. */
    private <T extends Activity> T started(Class<T> type) {
        // The screen is built by this test from the app's own intent, so its extras and flags are
        // the ones the app set.
        return open(type, startedIntent(type));
    }

    private Intent startedIntent(Class<?> type) {
        // A one-element array lets the lambda pass its result out.
        Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
            // Each poll takes intents from the shadow app's queue until one matches. Intents that
            // do not match are discarded, and the loop stops at the first match, leaving later
            // ones queued.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // On a mismatch the slot is set back to null so the loop condition keeps taking
                // intents.
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The header's login: one-tap fails here, so the app falls back to its SMS screen. */
    private SmsLoginActivity smsScreen(MainActivity main) {
        // No token was set with setNextToken, so the one-tap attempt fails and SMS login starts.
        main.findViewById(R.id.actionbar_layout_mine).performClick();
        return started(SmsLoginActivity.class);
    }

    /**
     * Asks for a code as the user does. On a test server (ServerType 2, 3) the app sends no request and only counts
     * down, so the server makes the code the user gets.
     */
    private String sendCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // The app validates the number first. Too short or empty numbers get a toast, and the
        // countdown never starts.
        screen.findViewById(R.id.btn_send).performClick();
        TextView send = screen.findViewById(R.id.btn_send);
        // The countdown text confirms the app accepted the number before the server is asked for a
        // code.
        TestBackend.waitFor(() -> send.getText().toString().startsWith("请等候"));
        // The server makes and records a code for this phone, and that code is what the test
        // types.
        return server.sendSmsCode(phone);
    }

    private void logIn(SmsLoginActivity sms, String code) {
        // Ticks the agreement by default, which suits every route where nothing has ticked it yet.
        logIn(sms, code, true);
    }

    private void logIn(SmsLoginActivity sms, String code, boolean tickAgreement) {
        if (tickAgreement) {
            // img_check_protocol is tapped once, so callers pass false when the agreement was
            // already tapped for WeChat.
            sms.findViewById(R.id.img_check_protocol).performClick();
        }
        ((EditText) sms.findViewById(R.id.et_smscode)).setText(code);
        sms.findViewById(R.id.btn_fixed).performClick();
    }

    private void weChatInstalled() {
        // A minimal PackageInfo whose applicationInfo carries the same package name.
        // installPackage registers it with the shadow package manager.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat's answer to the sign-in, as the WeChat app hands it to the app's WXEntryActivity: an auth response
     * with a code, and the profile that Umeng would fetch with it (read by the stand-in of its callback screen).
     */
    private void weChatReplies(String unionId, String name) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // code and openId are built from unionId, so each WeChat identity gives its own values.
        resp.code = "code-" + unionId;
        resp.openId = "open-" + unionId;
        Bundle reply = new Bundle();
        // toBundle writes the auth response. The keys added after it put the profile fields in the
        // same bundle.
        resp.toBundle(reply);
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token");
        reply.putString("unionid", unionId);
        reply.putString("screen_name", name);
        reply.putString("profile_image_url", "");
        reply.putString("sex", "1");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = reply;
        // send starts the app's entry activity with this bundle. The shadow app queues that start,
        // and it is opened as WXEntryActivity.
        MMessageActV2.send(app, args);
        open(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The screen the app starts again once the server knows the WeChat user: single-top, so it gets a new intent. */
    private void newIntent(SmsLoginActivity sms) {
        Intent again = startedIntent(SmsLoginActivity.class);
        // Delivering the intent through the existing controller reaches the open screen's
        // new-intent handling instead of building a second screen.
        controllerOf(sms).newIntent(again);
    }

    private ActivityController<?> controllerOf(Activity activity) {
        // Matches by identity against opened. get throws if the activity was not built by open.
        return opened.stream().filter(c -> c.get() == activity).findFirst().get();
    }

    private static boolean loading() {
        // True while any shown PLDialogLoad is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PLDialogLoad && d.isShowing());
    }

    /** Waits for a dialog of this type on screen; the last one shown. */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        TestBackend.waitFor(() -> {
            // getShownDialogs lists dialogs in the order they were shown, so inserting each match
            // at index 0 puts the last shown first. An empty poll leaves found empty, and the wait
            // goes on.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found.add(0, type.cast(d));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible. The controller is
        // kept for tearDown and controllerOf.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }
}
