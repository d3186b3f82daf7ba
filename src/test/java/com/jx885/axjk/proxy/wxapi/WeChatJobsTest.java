/*
 * Plays WeChat's side of sign-in and payment. A test installs a fake WeChat package, drives the
 * app until it hands off, builds the reply bundle WeChat would send, and delivers it through the
 * SDK's own channel class to the app's entry activity. It then checks that the reply reaches the
 * screen that made the request. The local nextStarted filters started intents by target class, and
 * fromWeChat relies on it to pick up the intent that the SDK's send starts. Preferences are
 * cleared after each test, because the stored login would otherwise carry over.
 */
package com.jx885.axjk.proxy.wxapi;

import static com.jx885.axjk.proxy.TestBackend.findRow;
import static com.jx885.axjk.proxy.TestBackend.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPraise;
import com.jx885.axjk.proxy.ui.k2k3.VideoK2K3ListActivity;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.SmsLoginActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.selvivik.utils.JsonUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer;

/** WeChat handing its sign-in and payment replies back to the app's entry screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeChatJobsTest {

    /** Logs out as the app does: the stored login outlives a test here, and the next starts as after a logout. */
    @After
    public void logOut() {
        DefaultPreferences.clean();
    }

    @Test
    public void j114_signInReplyReachesTheLoginScreenWhichLogsIn() {
        TestBackend.start();
        // WeChat is installed before any tap, so the app's install check finds it when the WeChat
        // button is used.
        installWeChat();
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        DefaultPreferences.clean();
        UserPreferences.cTemp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_km2).performClick();
        Intent open = nextStarted(SmsLoginActivity.class);
        ActivityController<SmsLoginActivity> login = Robolectric.buildActivity(SmsLoginActivity.class, open).setup();
        // The box is tapped only when the button is at half opacity, so a box that is already
        // ticked is not toggled back off.
        if (login.get().findViewById(R.id.btn_fixed).getAlpha() == 0.5f) {
            login.get().findViewById(R.id.img_check_protocol).performClick();
        }
        login.get().findViewById(R.id.img_btn_wechat).performClick();

        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wx-code-1";
        auth.openId = "wxo_demo_20001";
        Bundle reply = new Bundle();
        // toBundle writes the SDK's own response fields; unionid and screen_name are then added
        // beside them, and the entry activity carries them on (the unionid is checked below).
        auth.toBundle(reply);
        reply.putString("unionid", "wxu_demo_20001");
        reply.putString("screen_name", "林教练");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, reply)).setup().get();
        // The entry activity has nothing to show; it must finish once it has passed the reply on.
        assertTrue(entry.isFinishing());

        Intent back = nextStarted(SmsLoginActivity.class);
        assertEquals("wxu_demo_20001", ((BeanWXUser) back.getSerializableExtra("BeanWXUser")).getUnionid());
        // newIntent hands the reply to the login screen that is already open, as onNewIntent,
        // rather than building a second one.
        login.newIntent(back);
        TestBackend.waitFor(() -> "林教练".equals(UserPreferences.getName()));
        // With the fake WeChat account resolved by the backend, the stored user id becomes 2000001
        // and the name becomes the screen_name sent in the reply.
        assertEquals("2000001", DefaultPreferences.getUserIdString());
    }

    @Test
    public void j115_payReplyReachesTheScreenThatIsPaying() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000004");
        installWeChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 科目二 is opened first so that, at the end, the test can show that the payment changed only
        // the 科目三 list.
        main.findViewById(R.id.btn_km2).performClick();
        VideoK2K3ListActivity km2 = Robolectric.buildActivity(VideoK2K3ListActivity.class,
                nextStarted(VideoK2K3ListActivity.class)).setup().get();
        TestBackend.waitFor(() -> TestBackend.texts(km2.findViewById(R.id.recycler)).contains("点击购买"));
        main.findViewById(R.id.btn_km3).performClick();
        VideoK2K3ListActivity list = Robolectric.buildActivity(VideoK2K3ListActivity.class,
                nextStarted(VideoK2K3ListActivity.class)).setup().get();
        View rows = list.findViewById(R.id.recycler);
        TestBackend.waitFor(() -> TestBackend.texts(rows).contains("点击购买"));
        // Playing a lesson that has not been bought opens the pay dialog instead of the video.
        findRow(rows, "通过路口与变更车道").findViewById(R.id.btn_play).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_wechat_pay).performClick();
        // No real WeChat signs this device's copy: the SDK declines to start, the screen says so.
        TestBackend.waitFor(() -> "支付失败啦".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (s.store()) {
            // The newest order is the one the WeChat pay button just created on the backend.
            JsonObject order = s.store().orders().get(s.store().orders().size() - 1);
            assertEquals("2000004", order.get("userId").getAsString());
            assertEquals(1, order.get("payType").getAsInt());
            // The order is marked paid on the server before the reply arrives, so what the app
            // checks after the reply finds it paid.
            s.store().pay(order.get("orderId").getAsString());
        }

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle reply = new Bundle();
        paid.toBundle(reply);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, reply)).setup().get();
        assertTrue(entry.isFinishing());
        // The success dialog is found among all dialogs shown so far, since it need not be the
        // latest; it must carry an expiry line as well.
        TestBackend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && TestBackend.texts(d.getWindow().getDecorView()).contains("购买成功")) {
                    return TestBackend.texts(d.getWindow().getDecorView()).contains("有效期：");
                }
            }
            return false;
        });
        // Once paid, the 科目三 rows re-render with the play label in place of the buy label.
        TestBackend.waitFor(() -> TestBackend.texts(rows).contains("点击播放"));
        // The pay dialog has closed, the praise shows its content and the 科目二 list stays unbought.
        assertFalse(pay.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogPraise && d.findViewById(R.id.mBombView) != null));
        assertTrue(TestBackend.texts(km2.findViewById(R.id.recycler)).contains("点击购买"));
    }

    /** The intent WeChat sends back to an app's entry screen, built by WeChat's own channel class. */
    private static Intent fromWeChat(Class<?> entry, Bundle reply) {
        // The SDK code that receives a reply checks this key before accepting it.
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = reply;
        // send starts the entry activity through the application context; the resulting intent is
        // then popped by nextStarted.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return nextStarted(entry);
    }

    /** The device has WeChat: the app's and Umeng's install checks see its package. */
    private static void installWeChat() {
        // A bare PackageInfo with only the package name is enough for checks that look WeChat up
        // by package name.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Pops started intents until one targets the given screen, dropping any others started in
     * between.
     */
    private static Intent nextStarted(Class<?> screen) {
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }
}
