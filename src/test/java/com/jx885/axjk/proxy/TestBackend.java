package com.jx885.axjk.proxy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx885.axjk.proxy.api.ApiConst;
import com.jx885.library.storage.BaseDefaultPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the backend replacement on this machine and points the app at it, as the start command does. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        String base = "http://127.0.0.1:" + server.port();
        ApiConst.BASE_URL = base;
        ApiConst.BASE_URL_LRJK = base;
        ApiConst.SOCKET_URL = "ws://127.0.0.1:" + server.port() + "/ws?";
        ApiConst.CODE_URL = base + "/web-axjk/?";
        // The IP-to-city lookup goes to this machine too (it knows no city there), never to the lookup host.
        ApiConst.GET_CITY = base + "/ipJson.jsp?json=true";
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base + "/");
        return server;
    }

    /** Idles the main looper until the condition holds: background HTTP answers on the main thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The texts a view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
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
}
