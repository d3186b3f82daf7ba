/*
 * Logs an agent in through the SMS screen against the local backend. It checks that both the
 * already open main screen and a fresh one show the student/coach switch with the coach view
 * selected. It then switches to the student view and back through the enterCoach button, and
 * checks the bottom titles and the visible fragment on each tab. agreeAndStart and logInWithSms
 * are static and package-visible, so other tests in the package can reuse them; both need
 * TestBackend.start to have run first.
 */
package com.jx885.axjk.proxy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.ui.main.FragmentHomeMineAgent;
import com.jx885.axjk.proxy.ui.main.FragmentHomePromote;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.SmsLoginActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** An agent moves between the tabs and switches between the student and the coach view. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void agentSwitchesToTheCoachViewAndItsTabs() {
        BackendServer server = TestBackend.start();
        MainActivity first = agreeAndStart();
        logInWithSms(server, "13900000001");
        // The open main screen and the next start offer the agent both views, the switch on the coach view.
        TestBackend.waitFor(() -> first.tab_user_type.getVisibility() == View.VISIBLE);
        // Position 1 is the coach view, as the titles checked after enterCoach confirm.
        assertEquals(1, first.tab_user_type.getSelectedTabPosition());
        // A fresh MainActivity must come up with the same coach selection as the first one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> main.tab_user_type.getVisibility() == View.VISIBLE);

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        TabLayout userType = main.tab_user_type;
        assertEquals(1, userType.getSelectedTabPosition());
        // Tab 0 is the student view, whose mine item is titled 学员后台.
        userType.getTabAt(0).select();
        assertEquals("学员后台", navigation.getMenu().findItem(R.id.navigation_mine).getTitle().toString());
        // The tab position changes at once, but the fragment swap is polled for.
        main.findViewById(R.id.enterCoach).performClick();
        assertEquals(1, userType.getSelectedTabPosition());
        TestBackend.waitFor(() -> visible(main, FragmentHomeMineAgent.class));
        // Titles are read right after refreshNavigation, so they reflect the coach view without
        // waiting on the screen's own refresh.
        main.refreshNavigation();
        assertEquals("推广", navigation.getMenu().findItem(R.id.navigation_open).getTitle().toString());
        assertEquals("教练后台", navigation.getMenu().findItem(R.id.navigation_mine).getTitle().toString());

        // setSelectedItemId goes through the bar's item-selected handling, and each fragment swap
        // is then polled for.
        navigation.setSelectedItemId(R.id.navigation_open);
        TestBackend.waitFor(() -> visible(main, FragmentHomePromote.class));
        navigation.setSelectedItemId(R.id.navigation_mine);
        TestBackend.waitFor(() -> visible(main, FragmentHomeMineAgent.class));
    }

    /**
     * A later launch of an install that agreed to the terms: the flag and XLog as the agreement
     * leaves them (the SDKs stay off, so the learn module's ObjectBox store is opened only by the
     * start), then the main screen.
     */
    static MainActivity agreeAndStart() {
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        XLogUtils.initXLog(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean visible(MainActivity main, Class<?> fragment) {
        // A fragment counts only if it is of that class and visible, since hidden instances can
        // stay in the manager.
        return main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> fragment.isInstance(f) && f.isVisible());
    }

    /** Logs in on the SMS screen with the code the server sends, as the user does. */
    static void logInWithSms(BackendServer server, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class);
        SmsLoginActivity login = Robolectric.buildActivity(SmsLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Sending first makes the server issue a code for this number, which the next line types
        // in as the code.
        login.findViewById(R.id.btn_send).performClick();
        ((EditText) login.findViewById(R.id.et_smscode)).setText(server.sendSmsCode(phone));
        // Ticks the protocol box before pressing the submit button, in the order a user would.
        login.findViewById(R.id.img_check_protocol).performClick();
        login.findViewById(R.id.btn_fixed).performClick();
        // Success is taken to mean the activity is finishing; a rejected login ends with waitFor's
        // ten-second timeout error.
        TestBackend.waitFor(login::isFinishing);
    }
}
