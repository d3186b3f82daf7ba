/*
 * Robolectric tests that drive the app's article, web page, customer-service and agreement screens
 * against a local test backend. Each test starts the backend, logs a user in by id or falls back
 * to a temp user, builds MainActivity and clicks a view. It then builds the next activity from the
 * intent that click started and checks the URL its WebView loaded, or what a dialog shows. The
 * page's JavaScript bridge is reached through the WebView's shadow and called by reflection in js.
 * The After method clears the stored login, so each test begins logged out whatever ran before it.
 */
package com.jx885.axjk.proxy.ui.web;

import static com.jx885.axjk.proxy.TestBackend.findRow;
import static com.jx885.axjk.proxy.TestBackend.logIn;
import static com.jx885.axjk.proxy.TestBackend.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.article.ArticleActivity;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.axjk.proxy.ui.main.SmsLoginActivity;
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
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer;

/** Articles, the in-app web page and its bridge, customer service, the support number, agreement pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentJobsTest {

    /** Logs out as the app does: the stored login outlives a test here, and the next starts as after a logout. */
    @After
    public void logOut() {
        DefaultPreferences.clean();
    }

    @Test
    public void j100_articlesFromHomeOpenInTheWebPageAndMoreListsThem() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView articles = main.findViewById(R.id.rv_faxian);
        // The article list fills in asynchronously from the backend, so the test polls until the
        // row's title is present before findRow looks for it.
        TestBackend.waitFor(() -> TestBackend.texts(articles).contains("科目一考试的五个小技巧"));
        findRow(articles, "科目一考试的五个小技巧").performClick();
        // Building WebActivity from the intent the click started runs it with the extras the click
        // set, so the URL checked next is the one the row chose.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        // The expected URL is built from the backend's base URL, so article pages are expected to
        // load from the test server with articleId 702 and showTitle=1.
        assertEquals(s.baseUrl() + "axjk/webProject/commonArticle?articleId=702&showTitle=1", loadedUrl(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.btn_share).getVisibility());

        main.findViewById(R.id.tv_faxian_more).performClick();
        ArticleActivity all = Robolectric.buildActivity(ArticleActivity.class, nextStarted()).setup().get();
        TestBackend.waitFor(() -> TestBackend.texts(all.findViewById(R.id.rv_article)).contains("雨天行车安全指南"));
    }

    @Test
    public void j101_webPageBridgeAndLinks() throws Exception {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_faxian_more).performClick();
        ArticleActivity all = Robolectric.buildActivity(ArticleActivity.class, nextStarted()).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_article);
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("雨天行车安全指南"));
        findRow(list, "雨天行车安全指南").performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        WebView page = web.findViewById(R.id.webview_webview);
        // The user agent carries app markers that a loaded page can read to tell it runs inside
        // this app.
        assertTrue(page.getSettings().getUserAgentString().contains("; JX885_ANDROID_"));
        assertTrue(page.getSettings().getUserAgentString().contains("appId=axjkproxy;"));

        // The shadow returns the object registered under "Jx885WebApi", the same object page
        // scripts would call.
        Object bridge = shadowOf(page).getJavascriptInterface("Jx885WebApi");
        // kfPhone returns the support number only once the static parameters have arrived from the
        // backend, so the test polls until it matches.
        TestBackend.waitFor(() -> "13900000099".equals(js(bridge, "kfPhone")));
        // Share takes four string arguments: title, description, link and an empty fourth value;
        // it should raise the share dialog checked below.
        js(bridge, "Share", "雨天行车安全指南", "安全第一", s.baseUrl() + "axjk/webProject/commonArticle?articleId=703", "");
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_chat).isShown());
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // This first copy happens while the page is still on the backend's own site.
        js(bridge, "copyToClipboard", "本站");
        // A link followed to another site keeps the page, but the bridge no longer acts for it.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://elsewhere.example/", null);
        js(bridge, "copyToClipboard", "外站");
        // The clipboard still holds the first text, which shows the second copy, made after
        // leaving the site, was ignored.
        assertEquals("本站", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Returning true means the WebView does not load this app-scheme link itself; the app
        // opens the VIP screen instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://qnm_axjk/openVip"));
        assertEquals(OpenVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        js(bridge, "paySuccess");
        // paySuccess may finish the page asynchronously, so the test waits for isFinishing before
        // checking the toast.
        TestBackend.waitFor(web::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j102_customerServiceFromHomeOpensTheChatPage() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.homeKf).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        // Customer service loads from an external chat host rather than the backend's base URL, so
        // only the prefix is checked.
        assertTrue(loadedUrl(web).startsWith("https://chatbot.aliyuncs.com/"));
    }

    @Test
    public void j103_supportNumberOnLoginScreenCopiesAndDials() {
        TestBackend.start();
        // No login here: the helper reaches the SMS login screen as a temp user would.
        SmsLoginActivity login = smsLoginFromHome();
        login.findViewById(R.id.btn_kf).performClick();
        Dialog kf = ShadowDialog.getLatestDialog();
        // The dialog's number arrives asynchronously, so the test waits for it in the dialog's
        // view tree.
        TestBackend.waitFor(() -> TestBackend.texts(kf.getWindow().getDecorView()).contains("13900000099"));
        kf.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900000099", clip.getPrimaryClip().getItemAt(0).getText().toString());
        kf.findViewById(R.id.btn_call).performClick();
        // The call button starts an intent whose data is a tel: URI for the same number.
        assertEquals("tel:13900000099", nextStarted().getDataString());
    }

    @Test
    public void j104_agreementAndPrivacyPagesFromLogin() {
        BackendServer s = TestBackend.start();
        SmsLoginActivity login = smsLoginFromHome();
        login.findViewById(R.id.btn_protocol).performClick();
        WebActivity protocol = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        assertEquals(s.baseUrl() + "axjk/html/protocol/index.html", loadedUrl(protocol));
        login.findViewById(R.id.btn_private).performClick();
        WebActivity privacy = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        assertEquals(s.baseUrl() + "axjk/html/privacy/privacy.html", loadedUrl(privacy));
    }

    /** A student's support number is the coach's; an agent edits their own, and the server keeps it. */
    @Test
    public void supportNumberIsTheCoachsForStudentsAndEditableForAgents() {
        BackendServer s = TestBackend.start();
        logIn(s, "2000003");
        MainActivity student = Robolectric.buildActivity(MainActivity.class).setup().get();
        // jumpToActivity with "dialog_kf" opens the support dialog on the given activity.
        com.jx885.axjk.proxy.App.jumpToActivity(student, "dialog_kf");
        Dialog coach = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> TestBackend.texts(coach.getWindow().getDecorView()).contains("13900000001"));
        // A student's dialog hides the edit button.
        assertEquals(View.GONE, coach.findViewById(R.id.btn_agent_modify_kf).getVisibility());

        // Switching to an agent while the same MainActivity stays open; the reopened dialog must
        // read the new login.
        logIn(s, "2000005");
        com.jx885.axjk.proxy.App.jumpToActivity(student, "dialog_kf");
        Dialog own = ShadowDialog.getLatestDialog();
        // The agent's own number is asserted straight away, without polling.
        assertTrue(TestBackend.texts(own.getWindow().getDecorView()).contains("13900000005"));
        own.findViewById(R.id.btn_agent_modify_kf).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEdit(input.getWindow().getDecorView())).setText("13900000055");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> TestBackend.texts(own.getWindow().getDecorView()).contains("13900000055"));
        // The store's monitor is held while reading, so the read is ordered with any code that
        // locks the store to write it.
        synchronized (s.store()) {
            assertEquals("13900000055", s.store().user("2000005").get("cservicePhone").getAsString());
        }
    }

    /** Home as a temp user (as after a logout): a tap that needs a login falls over to the SMS screen. */
    private static SmsLoginActivity smsLoginFromHome() {
        // The agreement-dialog flag is stored as true before MainActivity is built, so home starts
        // with it already set.
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        DefaultPreferences.clean();
        // Clearing preferences and then creating a temp user reproduces the state right after a
        // logout.
        UserPreferences.cTemp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The support number must be loaded before the login screen opens, since the
        // support-number test expects it in the dialog.
        TestBackend.waitFor(() -> "13900000099".equals(StaticParamPreferences.getKFPhone()));
        // This tap needs a login, so as a temp user it leads to the SMS login screen.
        main.findViewById(R.id.btn_km2).performClick();
        // A one-slot array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes one intent from the queue, so other activities
        // started on the way are skipped until SmsLoginActivity appears.
        TestBackend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(SmsLoginActivity.class.getName()));
        return Robolectric.buildActivity(SmsLoginActivity.class, next[0]).setup().get();
    }

    /**
     * Picks the first public method with the given name and argument count. If several overloads
     * share that count, the choice follows getMethods order, which the JDK does not fix. Failures
     * to invoke, including exceptions thrown inside the bridge method, turn into AssertionError.
     * For a void method it returns null.
     */
    private static Object js(Object bridge, String name, Object... args) {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Reaching here means no method matched both name and count, which fails the test.
        throw new AssertionError("no JS method " + name);
    }

    private static String loadedUrl(WebActivity web) {
        // The shadow records the last URL passed to loadUrl, so this reads what the activity asked
        // the WebView to load; it is null if nothing was loaded.
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview_webview));
        return page.getLastLoadedUrl();
    }

    /**
     * Depth-first search in child order that returns the first EditText under root, or null when
     * the tree has none.
     */
    private static View findEdit(View root) {
        if (root instanceof EditText) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findEdit(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
