/*
 * Robolectric tests that drive the app's live-lesson screens against a local test backend: each
 * test starts a BackendServer, logs in a user id, then walks screens by building each activity
 * from the intent the previous screen started. Tests wait for view text or backend state instead
 * of asserting at once, because loading is asynchronous. The backend's store is read only while
 * holding its monitor. openLiveFromHome is the shared entry point; it returns a LiveActivity only
 * after that activity has written its room list, so later clicks act on loaded data.
 */
package com.jx885.axjk.proxy.ui.live;

import static com.jx885.axjk.proxy.TestBackend.findRow;
import static com.jx885.axjk.proxy.TestBackend.logIn;
import static com.jx885.axjk.proxy.TestBackend.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.BeanShortVideo;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipDialog;
import com.jx885.axjk.proxy.ui.video.videoPlay.NewPlayViewModel;
import com.jx885.axjk.proxy.ui.video.videoPlay.NewVideoPlayActivity;
import com.jx885.axjk.proxy.ui.video.vip.VideoListFragment;
import com.jx885.axjk.proxy.ui.video.vip.VipVideoListActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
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

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer;

/** Live lessons from the Home tab: the room, its chat and likes, switching, reporting, the skill bank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {

    /** Logs out as the app does: the stored login outlives a test here, and the next starts as after a logout. */
    @After
    public void logOut() {
        DefaultPreferences.clean();
    }

    @Test
    public void j91_liveRoomChatComesBackAndLikesCount() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        int likes;
        // The baseline like count is read under the store's monitor, the same lock used for the
        // later check, so the read does not overlap the server updating the store.
        synchronized (s.store()) {
            likes = s.store().likes("502");
        }
        LiveActivity live = openLiveFromHome();
        // Sending is done only after the room's join notice appears, so the chat list is already
        // receiving messages when the test posts.
        TestBackend.waitFor(() -> TestBackend.texts(live.findViewById(R.id.rv_message)).contains("来了"));

        live.findViewById(R.id.tv_send_msg).performClick();
        // The send button opens an input dialog, and the latest shown dialog is that one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit)).setText("老师好");
        input.findViewById(R.id.btn_send).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(live.findViewById(R.id.rv_message)).contains("老师好"));

        live.findViewById(R.id.live_like_button).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(live.findViewById(R.id.rv_message)).contains("点了赞"));
        synchronized (s.store()) {
            // One click must add exactly one like on the server, not only show the notice locally.
            assertEquals(likes + 1, s.store().likes("502"));
        }
        // Past fifty messages the oldest leave the chat, and the last two still show in order.
        for (int i = 1; i <= 50; i++) {
            live.findViewById(R.id.tv_send_msg).performClick();
            Dialog more = ShadowDialog.getLatestDialog();
            ((EditText) more.findViewById(R.id.edit)).setText("第" + i + "条");
            more.findViewById(R.id.btn_send).performClick();
            // The entry just before each message is the previous numbered message, or the like
            // notice on the first pass; for i = 5 the check needs "第4条" to appear before "第5条" in
            // the rendered chat.
            String before = i > 1 ? "第" + (i - 1) + "条" : "点了赞", last = "第" + i + "条";
            TestBackend.waitFor(() -> {
                String chat = TestBackend.texts(live.findViewById(R.id.rv_message));
                // Both indexOf calls must find the text, and the earlier message must sit at a
                // smaller position, so order is checked even after old rows have been dropped.
                return chat.contains(last) && chat.indexOf(before) >= 0 && chat.indexOf(before) < chat.indexOf(last);
            });
        }
        TestBackend.show("j91-live", live);
    }

    @Test
    public void j92_switchSubjectAndRoomOnlyFirstRoomFree() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        LiveActivity live = openLiveFromHome();
        // The change button opens the room-switch dialog, which first lists the default car type's
        // subject-one rooms.
        live.findViewById(R.id.ll_live_change_Btn).performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        RecyclerView list = rooms.findViewById(R.id.rv_video_list);
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("科一精讲回放"));
        ((Spinner) rooms.findViewById(R.id.sp_cartype)).setSelection(2);   // 货车: its own rooms only
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("货车科一精讲") && !TestBackend.texts(list).contains("科一精讲回放"));
        ((Spinner) rooms.findViewById(R.id.sp_cartype)).setSelection(0);
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("科一精讲回放"));
        // Row index 1 is not the first room, so for this non-VIP user the click must open the VIP
        // purchase screen instead of a room.
        list.getChildAt(1).findViewById(R.id.cons_live_video).performClick();
        assertEquals(OpenVipDialog.class.getName(), nextStarted().getComponent().getClassName());

        live.findViewById(R.id.ll_live_change_Btn).performClick();
        Dialog rooms2 = ShadowDialog.getLatestDialog();
        RecyclerView list2 = rooms2.findViewById(R.id.rv_video_list);
        // Switching to the subject-four tab reloads the list for the car type still selected.
        rooms2.findViewById(R.id.tv_video_k4).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(list2).contains("科四精讲回放"));
        ((Spinner) rooms2.findViewById(R.id.sp_cartype)).setSelection(1);   // 客车: no rooms
        // An empty result hides the list and shows the empty view in its place.
        TestBackend.waitFor(() -> rooms2.findViewById(R.id.ll_empty).isShown() && !list2.isShown());
        // Opened again on 客车, the list fills in once 小车 is chosen.
        live.findViewById(R.id.ll_live_change_Btn).performClick();
        Dialog rooms3 = ShadowDialog.getLatestDialog();
        RecyclerView list3 = rooms3.findViewById(R.id.rv_video_list);
        ((Spinner) rooms3.findViewById(R.id.sp_cartype)).setSelection(0);
        TestBackend.waitFor(() -> list3.isShown() && TestBackend.texts(list3).contains("科四精讲回放"));
        // The first row is free, so it starts a new LiveActivity carrying the room and subject 4,
        // and the current room finishes itself.
        list3.getChildAt(0).findViewById(R.id.cons_live_video).performClick();
        Intent next = nextStarted();
        assertEquals("科四精讲回放", ((LiveListDto.DataDTO) next.getSerializableExtra("BeanLiveRoom")).getLiveTitle());
        assertEquals(4, next.getIntExtra("live_km_type", 0));
        assertTrue(live.isFinishing());
    }

    /** The replay's room list may browse another car type; closed without a pick, it lists the playing type's rooms again. */
    @Test
    public void replayRoomsComeBackAfterBrowsingAnotherCarType() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        BeanShortVideo video = new BeanShortVideo();
        video.setUrl("video/1.mp4");
        video.setTitle("科一精讲回放");
        // A plain host activity is used only so that NewVideoPlayActivity.start has a context; the
        // started intent is then captured and built into the replay screen.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewVideoPlayActivity.start(host, video, 0);
        Activity replay = Robolectric.buildActivity(NewVideoPlayActivity.class, nextStarted()).setup().get();
        replay.findViewById(R.id.newVideoAnotherRoom).performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        RecyclerView list = rooms.findViewById(R.id.rv_video_list);
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("科一精讲回放"));
        ((Spinner) rooms.findViewById(R.id.sp_cartype)).setSelection(2);
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("货车科一精讲"));
        // Closing without picking a room must restore the list for the video's own car type.
        rooms.findViewById(R.id.iv_close).performClick();
        // A ViewModelProvider on the same activity returns the instance the replay screen already
        // holds, so its room list reflects what the dialog left behind.
        NewPlayViewModel model = new ViewModelProvider((ComponentActivity) replay).get(NewPlayViewModel.class);
        TestBackend.waitFor(() -> model.getRoomList().getValue().stream().anyMatch(room -> "科一精讲回放".equals(room.getTitle())));
        replay.findViewById(R.id.newVideoAnotherRoom).performClick();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.rv_video_list);
        // Reopened, the dialog shows the playing type's rooms and none from the browsed truck
        // type.
        TestBackend.waitFor(() -> TestBackend.texts(again).contains("科一精讲回放") && !TestBackend.texts(again).contains("货车科一精讲"));
    }

    @Test
    public void j93_reportLiveRoom() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        LiveActivity live = openLiveFromHome();
        // The more menu opens a dialog whose report entry opens a second dialog with a text field.
        live.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jubao).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.tv_info)).setText("画面卡顿");
        report.findViewById(R.id.btn_rigth).performClick();
        // Submitting the report shows a success toast and closes the report dialog.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
    }

    @Test
    public void j94_vipBrowsesLiveLessonsBySubject() {
        BackendServer s = TestBackend.start();
        // This user gets VipVideoListActivity from the same home button that opens LiveActivity
        // for user 2000003.
        logIn(s, "2000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_fun_learn_all).performClick();
        VipVideoListActivity vip = Robolectric.buildActivity(VipVideoListActivity.class, nextStarted()).setup().get();
        TestBackend.waitFor(() -> TestBackend.texts(vip.getWindow().getDecorView()).contains("科一精讲回放"));
        TestBackend.show("j94-vip-lives", vip);
        assertTrue(TestBackend.texts(vip.findViewById(R.id.videoLiveRoom)).contains("科一冲刺直播"));

        // The second tab is a VideoListFragment whose "position" argument is 1; the fragment is
        // found by that argument rather than by index.
        vip.findViewById(R.id.homeBtn1).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(vip.getWindow().getDecorView()).contains("科四精讲回放"));
        View k4 = vip.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoListFragment
                && f.requireArguments().getInt("position") == 1).findFirst().get().requireView();
        k4.findViewById(R.id.videoLiveRoom).findViewById(R.id.itemOpen).performClick();
        // The live-room card in the subject-four tab still opens the subject-one sprint room.
        assertEquals("科一冲刺直播", ((LiveListDto.DataDTO) nextStarted().getSerializableExtra("BeanLiveRoom")).getLiveTitle());
        // findRow locates the row showing the given title inside the whole window.
        View row = findRow(vip.getWindow().getDecorView(), "科四精讲回放");
        row.findViewById(R.id.itemRoot0).performClick();
        Intent next = nextStarted();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("科四精讲回放", ((LiveListDto.DataDTO) next.getSerializableExtra("BeanLiveRoom")).getLiveTitle());
    }

    @Test
    public void j95_skillBankFromLiveRoom() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        LiveActivity live = openLiveFromHome();
        live.findViewById(R.id.tv_skill).performClick();
        Intent[] next = new Intent[1];
        // The next activity starts only after an asynchronous load, so the test polls for it; the
        // one-element array lets the lambda store the intent it finds.
        TestBackend.waitFor(() -> (next[0] = shadowOf(live).getNextStartedActivity()) != null);
        assertEquals(LearnActivity.class.getName(), next[0].getComponent().getClassName());
        // The learning screen must receive a non-empty list of question ids.
        assertFalse(next[0].getStringExtra("jkbd_ids").isEmpty());
        // Opening the skill bank finishes the live room.
        assertTrue(live.isFinishing());
    }

    /** Home's video-learning button as a non-VIP: the first room of the list, once its own room list came. */
    private static LiveActivity openLiveFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_fun_learn_all).performClick();
        Intent[] next = new Intent[1];
        // Polling consumes each started intent, so any intent started before LiveActivity is
        // skipped until one whose class name ends with LiveActivity appears.
        TestBackend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("LiveActivity"));
        // Removing the cached list before building the activity means the wait below can only
        // succeed once this activity has loaded and stored its own room list, not a list left by
        // an earlier test.
        MmkvUtil.getMMKV().remove("key_live_lists");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next[0]).setup().get();
        TestBackend.waitFor(() -> MmkvUtil.getMMKV().decodeString("key_live_lists", null) != null);
        return live;
    }
}
