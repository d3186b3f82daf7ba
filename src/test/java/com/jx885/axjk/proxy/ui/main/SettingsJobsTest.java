/*
 * Runs the About, error-log upload, settings and developer-settings screens reached from the Mine
 * tab under Robolectric against a local BackendServer. Each test logs in through
 * TestBackend.logIn, opens MainActivity on the Mine tab with mineTab, clicks a row and builds the
 * next activity from the intent it started, so every screen runs with the extras the app gives it.
 * Checks read started intents, toasts, stored preferences and, for the log upload, the objects the
 * server stored.
 */
package com.jx885.axjk.proxy.ui.main;

import static com.jx885.axjk.proxy.TestBackend.logIn;
import static com.jx885.axjk.proxy.TestBackend.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.model.kv.AppKv;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dev.DevSettingsActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;
import com.selvivik.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer;

/** About, the error-log upload, settings and the developer settings, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /** Logs out as the app does: the stored login outlives a test here, and the next starts as after a logout. */
    @After
    public void logOut() {
        DefaultPreferences.clean();
    }

    @Test
    public void j110_aboutShowsVersionAndOpensTheMarket() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_btn_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        // The version text must open with the version name followed by the build line.
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().startsWith("v3.0.9\n(build:"));
        about.findViewById(R.id.about_btn_evaluation).performClick();
        // The rating button opens the market page for the app's own package.
        assertEquals("market://details?id=com.jx885.axjk.proxy", nextStarted().getDataString());
    }

    @Test
    public void j111_errorLogIsPutToTheServerThenDeletedAndCounted() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        // Starts logging by hand so the error below is written to a log file.
        XLogUtils.initXLog(RuntimeEnvironment.getApplication());
        XLog.e("接口异常：无响应");
        String name = AppKv.getFinalLogFileName();
        // With user 2000003 the file name carries 000003 after the fixed prefix.
        assertTrue(name, name.startsWith("安行驾考000003"));   // named by the user id
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "XLogPP/" + name);
        // The file is written in the background, so the test waits for it before counting.
        TestBackend.waitFor(log::exists);
        int count = AppKv.getLogFileNum();

        MainActivity main = mineTab();
        main.findViewById(R.id.mine_btn_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        about.findViewById(R.id.about_btn_uploadErrorFile).performClick();
        // Upload is done only when the server holds the file under axjk/logFile/, the local file
        // is gone and the upload count has grown by one.
        TestBackend.waitFor(() -> s.storedObject("axjk/logFile/" + name) != null && !log.exists()
                && AppKv.getLogFileNum() == count + 1);
        assertTrue(new String(s.storedObject("axjk/logFile/" + name), StandardCharsets.UTF_8).contains("接口异常：无响应"));
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The success toast uses a custom view, so its text is read from that view.
        assertTrue(TestBackend.texts(ShadowToast.getLatestToast().getView()).contains("错误信息已上报成功，感谢反馈。"));
    }

    @Test
    public void j112_settingsKeepTheCheckboxAndOpenPermissionsAndAccount() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_btn_setting).performClick();
        Intent open = nextStarted();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        CheckBox box = settings.findViewById(R.id.checkbox);
        boolean was = box.isChecked();
        box.performClick();
        // A second SettingActivity built from the same intent must show the flipped box, proving
        // the click stored the choice.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.checkbox)).isChecked());

        again.findViewById(R.id.rl_qx).performClick();
        SettingQXActivity qx = Robolectric.buildActivity(SettingQXActivity.class, nextStarted()).setup().get();
        qx.findViewById(R.id.rl_pz).performClick();
        Intent permissions = nextStarted();
        // The permission row opens the system details page for this app's package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permissions.getAction());
        assertEquals("package:com.jx885.axjk.proxy", permissions.getDataString());
        // The account row is clicked on the second settings screen, which is the one still in use.
        again.findViewById(R.id.rl_account).performClick();
        assertEquals(SettingSubActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The Mine tab shows the developer entry only when the code's own gate opens, which it doesn't
     * here; the screen itself, started directly, sets the server the app then talks to.
     */
    @Test
    public void j113_developerSettingsGateAndServerAddress() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = mineTab();
        // The developer entry stays hidden for this user.
        assertEquals(View.GONE, main.findViewById(R.id.btn_dev).getVisibility());

        // A second server lets the test see that the app really switches to the address set on the
        // developer screen.
        BackendServer other = BackendServer.start(0);
        try {
            synchronized (other.store()) {
                // Written under the store's lock; this value is how the test recognises that the
                // app reached the second server.
                other.store().setParam("KFPhone", "13900000777");
            }
            DevSettingsActivity dev = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
            PreferenceFragment prefs = (PreferenceFragment) dev.getFragmentManager().findFragmentById(android.R.id.content);
            EditTextPreference address = (EditTextPreference) prefs.findPreference("test_edit_service");
            // Calling the listener only checks the new value; setText then stores it, and the
            // title shows the address.
            assertTrue(address.getOnPreferenceChangeListener().onPreferenceChange(address, other.baseUrl()));
            address.setText(other.baseUrl());
            assertEquals(other.baseUrl(), address.getTitle().toString());
            ListPreference server = (ListPreference) prefs.findPreference(dev.getString(R.string.dev_pref_server));
            // Value "3" picks the hand-typed server, shown as the manual server in the summary.
            assertTrue(server.getOnPreferenceChangeListener().onPreferenceChange(server, "3"));
            server.setValue("3");
            assertEquals("手动输入的服务器", server.getSummary().toString());
            // Switching servers leaves the app as a temporary user.
            assertTrue(DefaultPreferences.isTempUser());

            // A new MainActivity loads the static parameters from the newly chosen server; the
            // wait ends when its support phone has been stored.
            Robolectric.buildActivity(MainActivity.class).setup();
            TestBackend.waitFor(() -> "13900000777".equals(StaticParamPreferences.getKFPhone()));
            prefs.findPreference("test_look_static_param").getOnPreferenceClickListener()
                    .onPreferenceClick(prefs.findPreference("test_look_static_param"));
            Dialog params = ShadowDialog.getLatestDialog();
            assertTrue(TestBackend.texts(params.getWindow().getDecorView()).contains("13900000777"));
        } finally {
            // Stops the second server even when an assertion fails.
            other.stop();
        }
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_mine).performClick();
        // Running the main looper lets the tab switch finish before the About row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.mine_btn_about));
        return main;
    }
}
