package com.jx885.axjk.proxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.api.ApiConst;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.selvivik.utils.JsonUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the backend replacement on this machine and points the app at it, as the start command does. */
public final class TestBackend {

    /**
     * Created by the first start call and reused by every later one; it is never stopped here.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // port() is read after the server exists, so the addresses follow whatever port it got.
        // They are rewritten on every call, not just the first, so each test begins pointing here.
        String base = "http://127.0.0.1:" + server.port();
        ApiConst.BASE_URL = base;
        ApiConst.BASE_URL_LRJK = base;
        ApiConst.SOCKET_URL = "ws://127.0.0.1:" + server.port() + "/ws?";
        ApiConst.CODE_URL = base + "/web-axjk/?";
        // The IP-to-city lookup and the CDN go to this machine too, never to their hosts.
        ApiConst.GET_CITY = base + "/ipJson.jsp?json=true";
        BaseAction.OSS_HTTP_CDN = base + "/";
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base + "/");
        return server;
    }

    /** Idles the main looper until the condition holds: background HTTP answers on the main thread. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time; when it passes, an AssertionError reports
        // "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the main-looper tasks posted so far, which is where answers from
            // background threads arrive; the 20 ms sleep gives those threads time to post.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after the condition holds also runs the tasks posted alongside the change
        // it saw.
        shadowOf(getMainLooper()).idle();
    }

    /** The texts a view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden text
        // never appears in the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too and count here; an empty text adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Prints what a screen shows and writes a PNG of it under target/screens. */
    public static String show(String name, Activity activity) {
        return show(name, activity.getWindow().getDecorView());
    }

    public static String show(String name, View root) {
        String texts = texts(root);
        System.out.println("== " + name + "\n" + texts);
        // A view that has not been laid out has zero size, and a zero-size bitmap cannot be
        // created, so only the texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and an existing PNG of the same name
            // is overwritten.
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return texts;
    }

    /**
     * Agrees to the terms as CgRuleDialog does (its XLog, not the outside SDKs: no BoxStore in tests),
     * logs in by SMS code as SmsLoginActivity does and takes the lrjk token.
     */
    public static String login(BackendServer server, String phone) {
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        XLogUtils.initXLog(RuntimeEnvironment.getApplication());
        // reply[0] receives the send-code answer and reply[1] the login answer; each wait ends
        // once its slot is filled.
        String[] reply = new String[2];
        HttpRequest.getInstance().httpSendCode(phone, 3, listener(reply, 0));
        TestBackend.waitFor(() -> reply[0] != null);
        // The code is the last one the server's store issued to this phone, so the send must have
        // been answered first.
        HttpRequest.getInstance().httpCodeLogin(phone, server.store().lastSmsCode(phone), listener(reply, 1));
        TestBackend.waitFor(() -> reply[1] != null);
        // The login answer is parsed as UserDto, and its user is stored as the app's login and
        // user id.
        BeanUserInfo user = JsonUtils.fromJson(reply[1], UserDto.class).getUser();
        DefaultPreferences.setUserIdString(user.getUserId());
        UserPreferences.setLoginUser(user);
        HttpRequest.getInstance().getToken(user.getUserId());
        // getToken is observed only through MMKV: the wait ends once the stored
        // key_sp_authorization_lrjk value is non-empty.
        TestBackend.waitFor(() -> !MmkvUtil.getMMKV().decodeString("key_sp_authorization_lrjk", "").isEmpty());
        return user.getUserId();
    }

    public static ApiInter.OnRequestListener listener(String[] reply, int i) {
        return new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String res) {
                // Fills slot i, which the caller's waitFor watches.
                reply[i] = res;
            }

            @Override
            public void onError(String msg) {
                // Any error reply fails the test with the message it carries.
                throw new AssertionError(msg);
            }
        };
    }

    /** Waits until the screen shows the text and no loader; on a timeout the failure names what it shows. */
    public static String shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        try {
            // Both must hold at the same moment: the text is shown and no PLDialogLoad is still
            // showing, so text visible behind a loader does not count.
            TestBackend.waitFor(() -> TestBackend.texts(root).contains(text) && ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d instanceof PLDialogLoad && d.isShowing()));
        } catch (AssertionError e) {
            // The plain timeout is replaced by a message listing everything the screen shows at
            // that moment.
            throw new AssertionError("no \"" + text + "\" in:\n" + TestBackend.texts(root));
        }
        return TestBackend.texts(root);
    }

    /** Lets the screen's delayed steps (sounds, auto-next, loaders) run, as that many seconds pass. */
    public static void later(int seconds) {
        // Advances the looper clock by the given seconds and runs whatever falls due, without
        // sleeping in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen the app started. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent it removed, and polling covers
        // screens that are started from a later looper task.
        TestBackend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    public static View findRow(View root, String text) {
        // A row is a direct child of a RecyclerView whose texts contain the target. The search is
        // depth-first, so the first match in child order wins, and null means no row matched.
        if (root.getParent() instanceof RecyclerView && TestBackend.texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findRow(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A video player's play state (GSYBaseVideoPlayer's CURRENT_STATE_…). */
    public static int playState(View player) throws ReflectiveOperationException {
        // Reads the declared field by reflection; a view that is not a GSYBaseVideoPlayer makes
        // getInt throw.
        Field state = GSYBaseVideoPlayer.class.getDeclaredField("mCurrentState");
        state.setAccessible(true);
        return state.getInt(player);
    }

    /** The stored login as the SMS login leaves it, with a token the server issued; terms agreed. */
    public static void logIn(BackendServer s, String userId) {
        String token;
        // The store's monitor is held while issuing, so this does not interleave with other code
        // that locks the same store.
        synchronized (s.store()) {
            token = s.store().issueToken(userId);
        }
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        MmkvUtil.getMMKV().encode("key_sp_authorization", token);
        DefaultPreferences.setToken(token);
        // The token is split on dots and its second part is decoded as URL-safe Base64 into JSON,
        // e.g. a.b.c yields b; that JSON must carry the user that UserDto reads.
        String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        BeanUserInfo user = JsonUtils.fromJson(payload, UserDto.class).getUser();
        // Only local storage is written and no request is made, so screens built afterwards find a
        // logged-in user at once.
        DefaultPreferences.setUserIdString(user.getUserId());
        UserPreferences.setLoginUser(user);
    }
}
