/*
 * Checks the subject 2/3 video course and the skill videos on Home against the test backend. A
 * logged-in user opens the course list from Home and finds that buying stays unpaid until the
 * server's order is marked paid. Reopening the list with the same Intent then lists the videos as
 * bought, and playing one starts VideoPlayActivity. The skill grid plays a video in a dialog that
 * can save it. logOut() runs after each test, so no login carries into the next one.
 */
package com.jx885.axjk.proxy.ui.k2k3;

import static com.jx885.axjk.proxy.TestBackend.findRow;
import static com.jx885.axjk.proxy.TestBackend.logIn;
import static com.jx885.axjk.proxy.TestBackend.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.selvivik.utils.JsonUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer;

/** The subject 2/3 video course and the skill videos on the Home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    /** Logs out as the app does: the stored login outlives a test here, and the next starts as after a logout. */
    @After
    public void logOut() {
        // DefaultPreferences.clean() is what a logout does in the app; without it the next test
        // would start already logged in.
        DefaultPreferences.clean();
    }

    @Test
    public void j96_buyingCourseStaysUnpaidUntilTheVendorNoticeThenTheListPlays() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_km2).performClick();
        // The Intent is kept, so the list can be opened again later with the same extras.
        Intent open = nextStarted();
        VideoK2K3ListActivity list = Robolectric.buildActivity(VideoK2K3ListActivity.class, open).setup().get();
        TestBackend.waitFor(() -> TestBackend.texts(list.findViewById(R.id.recycler)).contains("免费试看"));
        assertTrue(TestBackend.show("j96-course", list).contains("点击购买"));

        findRow(list.findViewById(R.id.recycler), "侧方停车").findViewById(R.id.btn_play).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_zfb_pay).performClick();
        // The pay attempt ends in a "支付失败" toast and closes the dialog, while the order stays on
        // the server.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertFalse(pay.isShowing());
        String orderId;
        // Held on the store's lock, so the server does not change the orders while the newest one
        // is read and marked paid.
        synchronized (s.store()) {
            JsonObject order = s.store().orders().get(s.store().orders().size() - 1);
            assertEquals("2000003", order.get("userId").getAsString());
            assertEquals(4, order.get("commodityId").getAsInt());
            assertEquals("unpaid", order.get("state").getAsString());
            orderId = order.get("orderId").getAsString();
            // Marking the order paid stands for the vendor's payment notice.
            s.store().pay(orderId);
        }

        // Built from the saved Intent, the list fetches the purchase state again and shows
        // "您已购买，有效期：".
        VideoK2K3ListActivity again = Robolectric.buildActivity(VideoK2K3ListActivity.class, open).setup().get();
        TestBackend.waitFor(() -> TestBackend.texts(again.findViewById(R.id.recycler)).contains("您已购买，有效期："));
        String shown = TestBackend.texts(again.findViewById(R.id.recycler));
        assertTrue(shown.contains("点击播放") && !shown.contains("点击购买"));
        findRow(again.findViewById(R.id.recycler), "侧方停车").findViewById(R.id.btn_play).performClick();
        assertEquals(VideoPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j97_skillVideoFromHomePlaysInDialog() throws Exception {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.mGridViewVideo);
        // The grid is filled once the Home data arrives, so the test waits until it is shown and
        // has children before clicking the first item.
        TestBackend.waitFor(() -> grid.isShown() && grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog play = ShadowDialog.getLatestDialog();
        assertTrue(play.isShowing());
        assertEquals(View.VISIBLE, play.findViewById(R.id.btn_download).getVisibility());
        assertTrue(play.findViewById(R.id.video_player).isShown());
        // Opening the dialog starts playback at once, and its player reports the playing state.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, TestBackend.playState(play.findViewById(R.id.video_player)));
        play.findViewById(R.id.btn_download).performClick();
        // Download ends with the "已保存至相册" toast, which the test waits for.
        TestBackend.waitFor(() -> "已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
