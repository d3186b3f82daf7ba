/*
 * Runs a first launch under Robolectric with native graphics on a 360x640dp screen. The splash
 * shows the agreement dialog, accepting it starts MainActivity, and the home screen is captured
 * once it shows any text. The test then renders the bottom navigation bar to a bitmap and checks
 * its contrast, its checked colour and the stateful icons of the first three items.
 */
package com.jx885.axjk.proxy;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start: the backend replacement on this machine, App, the launcher activity, the
 * agreement, the main screen. Prints what each screen shows and writes its PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void firstStartShowsTheAgreementAndReachesHome() {
        // Must run before any activity is built, because setup takes each activity through
        // onCreate to onResume.
        TestBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash shows its dialog during setup, so the latest dialog is the agreement; null
        // means none was shown.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull(agreement);
        assertTrue(TestBackend.show("1-agreement", agreement.getWindow().getDecorView()).contains("隐私政策"));

        agreement.findViewById(R.id.btn_save).performClick();
        // getNextStartedActivity removes the recorded intent, so a second call would not return it
        // again.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls until any text appears, because the home content fills in through main-looper
        // work.
        TestBackend.waitFor(() -> !TestBackend.texts(main.getWindow().getDecorView()).isEmpty());
        TestBackend.show("2-home", main);

        // The bar: dark titles on a light bar, the checked one in another colour, each icon with its states
        BottomNavigationView bar = main.findViewById(R.id.navigation);
        // Uses the bar's laid-out size, and pixel (1,1) stands for the bar's background.
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        int title = bar.getItemTextColor().getDefaultColor();
        // Color.luminance runs from 0 for black to 1 for white, so a gap above 0.5 requires a
        // light background behind darker titles.
        assertTrue(Color.luminance(shot.getPixel(1, 1)) - Color.luminance(title) > 0.5f);
        assertNotEquals(title, bar.getItemTextColor().getColorForState(new int[]{android.R.attr.state_checked}, 0));
        // Only the first three menu items are checked; each icon must carry its own state list.
        for (int i = 0; i < 3; i++) {
            assertTrue(bar.getMenu().getItem(i).getIcon().isStateful());
        }
    }
}
