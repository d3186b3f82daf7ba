package com.jx885.axjk.proxy.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.selvivik.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer;

/** Live lessons from the Home tab: the room, its chat and likes, switching, reporting, the skill bank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {

    @Test
    public void j91_liveRoomChatComesBackAndLikesCount() {
        BackendServer s = TestBackend.start();
        logIn(s, "20003");
        LiveActivity live = openLiveFromHome();
        TestBackend.waitFor(() -> TestBackend.texts(live.findViewById(R.id.rv_message)).contains("来了"));

        live.findViewById(R.id.tv_send_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit)).setText("老师好");
        input.findViewById(R.id.btn_send).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(live.findViewById(R.id.rv_message)).contains("老师好"));

        live.findViewById(R.id.live_like_button).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(live.findViewById(R.id.rv_message)).contains("点了赞"));
        synchronized (s.store()) {
            assertEquals(1, s.store().likes("502"));
        }
        TestBackend.show("j91-live", live);
    }

    private static LiveActivity openLiveFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_fun_learn_all).performClick();
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("LiveActivity"));
        return Robolectric.buildActivity(LiveActivity.class, next[0]).setup().get();
    }

    /** The stored login as the SMS login leaves it, with a token the server issued; terms agreed. */
    private static void logIn(BackendServer s, String userId) {
        String token;
        synchronized (s.store()) {
            token = s.store().issueToken(userId);
        }
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        MmkvUtil.getMMKV().encode("key_sp_authorization", token);
        String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        BeanUserInfo user = JsonUtils.fromJson(payload, UserDto.class).getUser();
        DefaultPreferences.setUserIdString(user.getUserId());
        UserPreferences.setLoginUser(user);
    }
}
