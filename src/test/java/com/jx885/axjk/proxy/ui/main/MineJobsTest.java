/*
 * Runs the student's Mine tab and the VIP purchase screen under Robolectric against a local
 * BackendServer reached through TestBackend. Each test logs a user in, builds MainActivity,
 * switches to the Mine tab with mine and, for purchase flows, follows the started intent into
 * OpenVipActivity with openVip. Checks read the UI (toasts, views, started intents) and the server
 * store's orders and upload log, which are read while holding the store's lock. The teardown sets
 * useWeixin back to true after every test, because one test turns it off and the store is reached
 * again through TestBackend.start().
 */
package com.jx885.axjk.proxy.ui.main;

import static com.jx885.axjk.proxy.TestBackend.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.proxy.ProxyApplySuccActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** VIP purchase and the student's Mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineJobsTest {

    /**
     * Plain student account used by most tests; LAPSED is a separate account, so the purchase test
     * can check what a user whose VIP has run out sees.
     */
    private static final String STUDENT = "2000003";
    /** Bought 30 days of VIP that have run out. */
    private static final String LAPSED = "2000006";

    @After
    public void tearDown() {
        // Undoes the "false" set by inviteFriendsSharesToWechatAndCountsTheShare, so later tests
        // share through the default path again.
        TestBackend.start().store().setParam("useWeixin", "true");
    }

    @Test
    public void buyingVipShowsServerPricesAndThePayStandInsAnswerUnpaid() {
        BackendServer s = TestBackend.start();
        Activity vip = openVip(s, LAPSED);
        View root = vip.getWindow().getDecorView();
        TestBackend.show("open-vip", vip);
        // The plan list must hold exactly the three plans the server returns.
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter().getItemCount());
        // Counting orders first lets the two new orders be picked out by index even if earlier
        // tests left orders in the store.
        int orders = orders(s).size();
        // With the first payment method chosen, the payment fails and the test waits for the
        // failure toast saying the user cancelled.
        vip.findViewById(R.id.rb_pay_zfb).performClick();
        vip.findViewById(R.id.tv_vip_pay).performClick();
        TestBackend.waitFor(() -> "支付失败\n用户取消".equals(ShadowToast.getTextOfLatestToast()));
        vip.findViewById(R.id.rb_pay_wx).performClick();
        vip.findViewById(R.id.tv_vip_pay).performClick();
        // Both clicks must have created an order on the server before the second toast is checked.
        TestBackend.waitFor(() -> orders(s).size() == orders + 2);
        TestBackend.waitFor(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // With 5 orders before, subList(5, 7) holds exactly the two orders made here; each must be
        // for LAPSED and must not have reached state "paid".
        for (JsonObject order : orders(s).subList(orders, orders + 2)) {
            assertEquals(LAPSED, order.get("toUser").getAsString());
            assertFalse("paid".equals(order.get("state").getAsString()));
        }
        // A lapsed VIP shows no expiry row, and the info tips hold only the phone number.
        assertFalse(TestBackend.texts(root).contains("会员有效期"));
        assertEquals("13900000006", ((TextView) vip.findViewById(R.id.user_info_tips)).getText().toString());   // no VIP end date
    }

    @Test
    public void aTempUserIsSentToLogInBeforePaying() {
        BackendServer s = TestBackend.start();
        // Marks the first-launch agreement dialog as accepted so it can't cover the screen.
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        UserPreferences.cTemp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_open).performClick();
        // A temporary user sees the pay button labelled to log in first; the wait also covers the
        // tab's view not existing yet.
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_vip_pay) != null
                && "登录并支付".contentEquals(((TextView) main.findViewById(R.id.tv_vip_pay)).getText()));
        main.findViewById(R.id.tv_vip_pay).performClick();
        // The always-true wait gives the click's pending work a pass through TestBackend.waitFor
        // before the started intent is read.
        TestBackend.waitFor(() -> true);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(SmsLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void supportOpensTheChatPageTheServerNames() {
        Activity vip = openVip(TestBackend.start(), STUDENT);
        vip.findViewById(R.id.toolbar_btn_kf).performClick();
        // peek waits without taking the intent, so the later get still finds it.
        TestBackend.waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent web = shadowOf(vip).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("kf/chat?project="));
    }

    @Test
    public void aWebPagesPaySuccessClosesThePayScreens() {
        Activity vip = openVip(TestBackend.start(), STUDENT);
        vip.findViewById(R.id.toolbar_btn_kf).performClick();
        TestBackend.waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        // The web page is built from the intent the support button started, so it runs with the
        // extras the app gave it.
        Activity web = Robolectric.buildActivity(WebActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.webview).findViewById(R.id.webview_webview);
        // Calls paySuccess on the page's JavaScript bridge, as a page script would; both the web
        // screen and the VIP screen must then be finishing.
        js(page, "paySuccess");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        assertTrue(vip.isFinishing());
        // The refresh link opens the main screen; the page doesn't load it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://qnm_axjk/refreshVip");
        // The refresh link must start MainActivity and must not be loaded into the page.
        assertEquals(MainActivity.class.getName(), TestBackend.nextStarted().getComponent().getClassName());
        assertNotEquals("http://qnm_axjk/refreshVip", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void inviteFriendsSharesToWechatAndCountsTheShare() {
        BackendServer s = TestBackend.start();
        // With useWeixin off, sharing goes out as plain intents that the test can read.
        s.store().setParam("useWeixin", "false");
        MainActivity main = mine(s, STUDENT);
        // Snapshot of share uploads so the new entries are found at index shares and shares + 1.
        int shares = log(s, "upload:AxjkShare").size();
        main.findViewById(R.id.mine_btn_invite).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_weixin_chat).performClick();
        TestBackend.waitFor(() -> log(s, "upload:AxjkShare").size() > shares);
        assertEquals(STUDENT, log(s, "upload:AxjkShare").get(shares).get("userId").getAsString());
        Intent chat = TestBackend.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);   // as text, without WeChat's SDK
        String text = chat.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the invite link built from the server's base URL with the
        // student as parentUserId.
        assertTrue(text, text.contains(s.baseUrl() + "axjk/webProject/index?parentUserId=" + STUDENT + "&r="));
        // 朋友圈 opens Moments and counts as a Moments share.
        main.findViewById(R.id.mine_btn_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_friends).performClick();
        Intent pyq = TestBackend.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The Moments option targets a fixed component inside the messaging app instead of sending
        // text to a chat.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", pyq.getComponent().getClassName());
        TestBackend.waitFor(() -> log(s, "upload:AxjkShare").size() > shares + 1);
        assertEquals("朋友圈", log(s, "upload:AxjkShare").get(shares + 1).get("contentType").getAsString());
    }

    @Test
    public void newbieGuideOpensItsPage() {
        BackendServer s = TestBackend.start();
        MainActivity main = mine(s, STUDENT);
        main.findViewById(R.id.mine_btn_fast_learn).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The guide URL is built from the server's base URL, and WebActivity must load exactly
        // that URL.
        assertEquals(s.baseUrl() + "axjk/html/help/05-stuFastLearn.html", web.getStringExtra("url"));
        Activity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webview).findViewById(R.id.webview_webview);
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void applyingToBecomeAnAgentSendsTheRequestAndOpensTheSuccessPage() {
        BackendServer s = TestBackend.start();
        // A separate account is used because this test turns it into an agent on the server.
        MainActivity main = mine(s, "2000004");
        main.findViewById(R.id.mine_btn_apply_proxy).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        // The request has reached the server once the user's isAgent field reads 1.
        TestBackend.waitFor(() -> s.store().user("2000004").get("isAgent").getAsInt() == 1);
        TestBackend.show("apply-proxy", apply.getWindow().getDecorView());
        // Advances the main looper one second at a time, for at most eight seconds, until the
        // dialog closes itself.
        for (int i = 0; i < 8 && apply.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        assertFalse(apply.isShowing());
        // The agent flag must also be stored locally, and the success page is started through the
        // application.
        assertTrue(UserPreferences.isAgent());
        assertEquals(ProxyApplySuccActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherMineRowsCleanShowTheExpiryAndOpenSupport() {
        // This account holds a permanent VIP, so the member row shows a permanent expiry and
        // clicking it only toasts.
        MainActivity main = mine(TestBackend.start(), "2000002");
        View member = main.findViewById(R.id.mine_btn_member);
        assertTrue(TestBackend.texts(member).contains("会员有效期\n永久"));
        member.performClick();
        assertEquals("你已经是\n永久会员啦", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_app_clean).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.mine_btn_kf).performClick();
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static Activity openVip(BackendServer s, String user) {
        MainActivity main = mine(s, user);
        main.findViewById(R.id.mine_btn_member).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenVipActivity.class.getName(), intent.getComponent().getClassName());
        Activity vip = Robolectric.buildActivity(OpenVipActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter() != null);
        return vip;
    }

    private static MainActivity mine(BackendServer s, String user) {
        // Logging in before MainActivity is built makes the activity start as that user.
        logIn(s, user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_mine).performClick();
        // The member row exists only once the Mine tab's view has been built.
        TestBackend.waitFor(() -> main.findViewById(R.id.mine_btn_member) != null);
        return main;
    }

    private static void js(View page, String method) {
        // Looks up the object the page registered as Jx885WebApi and calls its public no-argument
        // method of the given name.
        Object bridge = shadowOf((WebView) page).getJavascriptInterface("Jx885WebApi");
        try {
            Method m = bridge.getClass().getMethod(method);
            m.setAccessible(true);
            m.invoke(bridge);
        } catch (Exception e) {
            // Any reflection failure fails the test with the cause attached.
            throw new AssertionError(e);
        }
        // Lets work posted by the bridge call run before the caller asserts.
        TestBackend.waitFor(() -> true);
    }

    private static List<JsonObject> log(BackendServer s, String kind) {
        // Reads under the store's lock, the same lock SettingsJobsTest holds when it writes to a
        // store.
        synchronized (s.store()) {
            return s.store().log(kind);
        }
    }

    private static List<JsonObject> orders(BackendServer s) {
        synchronized (s.store()) {
            return s.store().orders();
        }
    }
}
