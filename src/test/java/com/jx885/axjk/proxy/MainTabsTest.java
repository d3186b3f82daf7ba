package com.jx885.axjk.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.ui.main.FragmentHomeMineAgent;
import com.jx885.axjk.proxy.ui.main.FragmentHomePromote;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.SmsLoginActivity;
import com.jx885.axjk.proxy.ui.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** J2: an agent moves between the tabs and switches between the student and the coach view. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void agentSwitchesToTheCoachViewAndItsTabs() {
        BackendServer server = TestBackend.start();
        agreeAndStart();
        logInWithSms(server, "13900000001");
        // The next start of the main screen offers the agent both views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> main.tab_user_type.getVisibility() == View.VISIBLE);

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        TabLayout userType = main.tab_user_type;
        userType.getTabAt(1).select();
        TestBackend.waitFor(() -> "教练后台".contentEquals(navigation.getMenu().findItem(R.id.navigation_mine).getTitle()));
        main.refreshNavigation();
        assertEquals("推广", navigation.getMenu().findItem(R.id.navigation_open).getTitle().toString());
        assertEquals("教练后台", navigation.getMenu().findItem(R.id.navigation_mine).getTitle().toString());

        navigation.setSelectedItemId(R.id.navigation_open);
        TestBackend.waitFor(() -> visible(main, FragmentHomePromote.class));
        navigation.setSelectedItemId(R.id.navigation_mine);
        TestBackend.waitFor(() -> visible(main, FragmentHomeMineAgent.class));
    }

    /** The first start: the splash, the agreement, the main screen. */
    static MainActivity agreeAndStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static boolean visible(MainActivity main, Class<?> fragment) {
        return main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> fragment.isInstance(f) && f.isVisible());
    }

    /** Logs in on the SMS screen with the code the server sends, as the user does. */
    static void logInWithSms(BackendServer server, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class);
        SmsLoginActivity login = Robolectric.buildActivity(SmsLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_send).performClick();
        ((EditText) login.findViewById(R.id.et_smscode)).setText(server.sendSmsCode(phone));
        login.findViewById(R.id.img_check_protocol).performClick();
        login.findViewById(R.id.btn_fixed).performClick();
        TestBackend.waitFor(login::isFinishing);
    }
}
