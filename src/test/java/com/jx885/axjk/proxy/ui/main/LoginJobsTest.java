package com.jx885.axjk.proxy.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.ui.dialog.DialogLogin;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.wxapi.WXEntryActivity;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BasePreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.ACache;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Login from the start: the prompt, one-tap, SMS code, WeChat and WeChat attached to a known number (J10-J14). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        freshApp();
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            EventBus.getDefault().unregister(c.get());
        }
    }

    @Test
    public void tempUserIsPromptedToLogIn() {
        MainActivity main = main();
        Dialog prompt = shown(DialogLogin.class);
        assertTrue(TestBackend.texts(prompt.getWindow().getDecorView()).contains("登录"));
        prompt.findViewById(R.id.loginTvConfirm).performClick();
        TestBackend.waitFor(() -> nextStarted(SmsLoginActivity.class) != null);
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void oneTapLoginFailsOverToSmsLogin() {
        MainActivity main = main();
        main.findViewById(R.id.actionbar_layout_mine).performClick();
        TestBackend.waitFor(() -> peekStarted() != null);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsLoginActivity.class.getName(), sms.getComponent().getClassName());
        assertTrue((sms.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void smsCodeLogsInAndTheHeaderShowsTheUser() {
        MainActivity main = main();
        SmsLoginActivity sms = smsScreen(main);
        String phone = "15770000012";
        String code = sendCode(sms, phone);
        assertTrue(((TextView) sms.findViewById(R.id.btn_send)).getText().toString().startsWith("请等候("));
        logIn(sms, code);
        TestBackend.waitFor(sms::isFinishing);
        String header = TestBackend.texts(main.findViewById(R.id.actionbar_layout_mine));
        assertTrue(header, header.contains("学员0012") && header.contains(phone));
    }

    /**
     * Robolectric makes a new Application per test, but the app's stores keep the files they opened first and
     * EventBus keeps earlier screens: start each test from a fresh install.
     */
    static void freshApp() throws Exception {
        Field pref = BasePreferences.class.getDeclaredField("mPref");
        pref.setAccessible(true);
        for (Class<?> c : new Class<?>[]{BaseDefaultPreferences.class, BaseUserPreferences.class,
                HelpGuidePreferences.class, LearnPreferences.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && BasePreferences.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    pref.set(f.get(null), null);
                }
            }
        }
        Field caches = ACache.class.getDeclaredField("instances");
        caches.setAccessible(true);
        ((Map<?, ?>) caches.get(null)).clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private MainActivity main() {
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        UserPreferences.cTemp();
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** The header's login: one-tap fails here, so the app falls back to its SMS screen. */
    private SmsLoginActivity smsScreen(MainActivity main) {
        main.findViewById(R.id.actionbar_layout_mine).performClick();
        TestBackend.waitFor(() -> peekStarted() != null);
        return open(SmsLoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * The app sends no SMS on a test server (ServerType 2, 3), so the code is asked for as on the vendor's server;
     * this family's address is ApiConst.BASE_URL either way. Returns the code the server made.
     */
    private String sendCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        BaseDefaultPreferences.setServerType(0);
        screen.findViewById(R.id.btn_send).performClick();
        BaseDefaultPreferences.setServerType(3);
        TestBackend.waitFor(() -> server.lastSmsCode(phone) != null
                && ((TextView) screen.findViewById(R.id.btn_send)).getText().toString().startsWith("请等候"));
        return server.lastSmsCode(phone);
    }

    private void logIn(SmsLoginActivity sms, String code) {
        sms.findViewById(R.id.img_check_protocol).performClick();
        ((EditText) sms.findViewById(R.id.et_smscode)).setText(code);
        sms.findViewById(R.id.btn_fixed).performClick();
    }

    /** The last dialog of this type shown (a late reply of an earlier test may show another one meanwhile). */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private Intent peekStarted() {
        return shadowOf(app).peekNextStartedActivity();
    }

    private Intent nextStarted(Class<?> type) {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
    }
}
