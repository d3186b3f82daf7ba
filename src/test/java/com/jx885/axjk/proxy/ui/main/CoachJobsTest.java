/*
 * Robolectric tests that drive the coach (agent) screens against an in-process backend from
 * TestBackend.start(), and check both what the screens show and what the backend's store recorded.
 * Each test logs a user in, builds MainActivity, and opens screens by clicking or by calling the
 * web page's JavaScript bridge. Each Intent that gets started is followed by building that
 * activity with next(). Most store reads and writes go through small helpers that lock the store,
 * because the app's requests reach it from other threads while the test polls with
 * TestBackend.waitFor. The helpers at the end find list rows by their text, decode QR bitmaps with
 * ZXing, and walk a withdrawal through submission and the wallet check that follows it.
 */
package com.jx885.axjk.proxy.ui.main;

import static com.jx885.axjk.proxy.TestBackend.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPraise;
import com.jx885.axjk.proxy.ui.order.OrderLevel2Activity;
import com.jx885.axjk.proxy.ui.order.OrderListFragment;
import com.jx885.axjk.proxy.ui.order.WithdrawWxFragment;
import com.jx885.axjk.proxy.ui.order.WithdrawZfbFragment;
import com.jx885.axjk.proxy.ui.spread.DialogSpread;
import com.jx885.axjk.proxy.ui.web.CarlWebView;
import com.selvivik.utils.JsonUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The coach view of an agent user: back office, promotion, students, orders, wallet and withdrawals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoachJobsTest {

    /**
     * The user id most tests log in as; assertions compare it with ids inside loaded URLs, decoded
     * QR contents and the store's records.
     */
    private static final String AGENT = "2000001";

    @Test
    public void webBackOfficeLoadsTheAgentPageAndItsBridgeOpensScreens() {
        MainActivity main = coachMine(TestBackend.start(), AGENT);
        CarlWebView web = main.findViewById(R.id.webview_invite);
        WebView page = web.findViewById(R.id.webview_webview);
        // The page the web back office loads must end with the agent path and carry this user's id
        // as the query value.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("axwebsite/my?userId=" + AGENT));
        // js() finds a bridge method named about with no parameters and calls it; it must queue
        // the About screen as the next started Intent.
        js(page, "about");
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysPostersCarryMyNamePhoneAndQrCode() {
        MainActivity main = coach(TestBackend.start(), AGENT);
        // navigation_open switches to the promotion screen, whose poster list loads
        // asynchronously, so the test polls until a row with the poster title exists.
        main.findViewById(R.id.navigation_open).performClick();
        TestBackend.waitFor(() -> row(main.getWindow().getDecorView(), "科一科四速成题库") != null);
        TestBackend.show("promote", main);
        View row = row(main.getWindow().getDecorView(), "科一科四速成题库");
        assertEquals("林教练", ((TextView) row.findViewById(R.id.posterName)).getText().toString());
        assertEquals("13900000001", ((TextView) row.findViewById(R.id.posterPhoneNumber)).getText().toString());
        // The QR drawable is decoded back to text, which must end with the share link naming this
        // agent as parent and share type 0.
        assertTrue(qr(row.findViewById(R.id.posterQrCode)).endsWith("index?parentUserId=" + AGENT + "&shareType=0"));
    }

    @Test
    public void materialPosterIsSharedWithMyQrCode() {
        BackendServer s = TestBackend.start();
        Activity propaganda = promote(s, R.id.btn_pyq_bill);
        TestBackend.waitFor(() -> firstRow(propaganda.getWindow().getDecorView()) != null);
        firstRow(propaganda.getWindow().getDecorView()).findViewById(R.id.btn_start).performClick();
        Activity preview = next(propaganda);
        // The count of share uploads is taken before the click, so the wait below detects the one
        // new upload rather than earlier ones.
        int shares = log(s, "upload:AxjkShare").size();
        TestBackend.waitFor(() -> ((ImageView) preview.findViewById(R.id.image_poster)).getDrawable() != null);
        preview.findViewById(R.id.share_weixin_chat).performClick();
        TestBackend.waitFor(() -> log(s, "upload:AxjkShare").size() > shares);
        TestBackend.show("poster-preview", preview);
        // The shared poster is read back from the app's Poster folder, and the first listed file
        // is used.
        File[] shared = App.getFileDir("Poster").listFiles();
        // The decoded height must reach 616 + 144 = 760 pixels.
        assertTrue(BitmapFactory.decodeFile(shared[0].getPath()).getHeight() >= 616 + 144);   // the strip with the QR is on it
    }

    @Test
    public void promoVideoFromTheHomeGridStartsPlaying() throws Exception {
        MainActivity main = coach(TestBackend.start(), AGENT);
        GridView grid = main.findViewById(R.id.mGridViewVideo);
        TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getCount() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // performItemClick needs a row view; position 0's view is built fresh from the adapter
        // with no parent, and both position and id are passed as 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity player = next(main);
        // playState reads the player's current state through TestBackend, and it must already be
        // playing once the screen is set up.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, TestBackend.playState(player.findViewById(R.id.video_player)));
    }

    @Test
    public void promoVideoIsPersonalisedWithMyNameAndPhone() throws Exception {
        BackendServer s = TestBackend.start();
        Activity propaganda = promote(s, R.id.btn_video_skill);
        TestBackend.waitFor(() -> firstRow(propaganda.getWindow().getDecorView()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        firstRow(propaganda.getWindow().getDecorView()).findViewById(R.id.btn_play).performClick();
        Activity player = next(propaganda);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, TestBackend.playState(player.findViewById(R.id.video_player)));
        // The watermark button must be visible, and it opens a dialog that asks for name and
        // phone.
        assertTrue(player.findViewById(R.id.btn_apply_watermark).isShown());
        player.findViewById(R.id.btn_apply_watermark).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_name)).setText("林教练");
        ((EditText) ask.findViewById(R.id.et_phone)).setText("13900000001");
        ask.findViewById(R.id.btn_fixed).performClick();
        // The wait looks up the latest dialog again on each poll, because the confirmation appears
        // in a new dialog and not in the one that asked.
        TestBackend.waitFor(() -> TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("申请已提交"));
        // The newest customVideo log entry is the request just sent; it must carry the agent's id
        // and the entered name.
        JsonObject applied = log(s, "customVideo").get(log(s, "customVideo").size() - 1);
        assertEquals(AGENT, applied.get("userId").getAsString());
        assertEquals("林教练", applied.get("name").getAsString());
        player.findViewById(R.id.btn_download).performClick();
        // Downloading is only checked through its toast, so the wait ends when the latest toast
        // reads the saved-to-album text.
        TestBackend.waitFor(() -> "已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myQrCodeIsShownAndSaved() {
        Activity propaganda = promote(TestBackend.start(), R.id.btn_pyq_bill);
        // clickMenuItem fires the options item directly on the promotion activity, with no menu
        // inflation by the test.
        shadowOf(propaganda).clickMenuItem(R.id.action_my_qrcode);
        Activity qr = next(propaganda);
        assertTrue(qr(qr.findViewById(R.id.contact_qcode)).endsWith("userId=" + AGENT));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // With the next insert id set to 0, the image insert returns the URI ending in /1, which
        // is where the stream below captures the saved bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(qr.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        shadowOf(qr).clickMenuItem(R.id.action_save);
        TestBackend.show("my-qrcode", qr);
        assertTrue(qr.findViewById(R.id.contact_qcode_head).isShown());
        // The captured bytes are decoded into a bitmap and then as a QR code, so the saved image,
        // not only the on-screen one, must carry the agent's id.
        assertTrue(qr(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())).endsWith("userId=" + AGENT));
    }

    @Test
    public void referralPosterIsSharedToWechat() {
        BackendServer s = TestBackend.start();
        MainActivity main = coachMine(s, AGENT);
        main.findViewById(R.id.rl_recommend_btn).performClick();
        Activity recommend = next(main);
        // The first recommended entry must show the expected phone number before any sharing.
        assertTrue(TestBackend.texts(recommend.findViewById(R.id.recommendUser0)).contains("13900000001"));
        // Sharing waits for the background image to load, so the poster it posts has its picture.
        TestBackend.waitFor(() -> ((ImageView) recommend.findViewById(R.id.recommendBg)).getDrawable() != null);
        int shares = log(s, "upload:AxjkShare").size();
        recommend.findViewById(R.id.recommendBtn0).performClick();
        TestBackend.waitFor(() -> log(s, "upload:AxjkShare").size() > shares);
        TestBackend.show("recommend", recommend);
    }

    /**
     * Covers the student list: the initial load, the search box, and a tab that filters rows out.
     */
    @Test
    public void myStudentsAreListedSearchedAndSplitByPayment() {
        MainActivity main = coachMine(TestBackend.start(), AGENT);
        main.findViewById(R.id.rl_stu_count_btn).performClick();
        Activity custom = next(main);
        View root = custom.getWindow().getDecorView();
        // The list loads asynchronously; once one student shows, the other must already be in the
        // same list.
        TestBackend.waitFor(() -> TestBackend.texts(root).contains("阿杰"));
        assertTrue(TestBackend.texts(root).contains("小周"));
        ((EditText) custom.findViewById(R.id.et_search)).setText("13900000003");
        custom.findViewById(R.id.tv_search).performClick();
        // The search narrows the list to the student with the typed number, so the other student
        // drops out while the match stays.
        TestBackend.waitFor(() -> !TestBackend.texts(root).contains("小周"));
        assertTrue(TestBackend.texts(root).contains("阿杰"));
        ((TabLayout) custom.findViewById(R.id.tabs)).getTabAt(2).select();
        TestBackend.waitFor(() -> !TestBackend.texts(root).contains("阿杰"));
        TestBackend.show("students-unpaid", custom);
    }

    @Test
    public void payingVipForAStudentCancelledLeavesTheOrderUnpaidAndPaidShowsThePraise() {
        BackendServer s = TestBackend.start();
        Activity custom = students(s);
        View list = custom.findViewById(R.id.container);
        // The order count is taken first, so exactly one new order can be required after the
        // cancelled attempt.
        int orders = orders(s).size();
        row(list, "阿杰").findViewById(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> pay.findViewById(R.id.layout_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.btn_zfb_pay).performClick();
        // With no result queued on PayTask, the payment comes back as cancelled and only the
        // failure toast appears.
        TestBackend.waitFor(() -> ("支付失败\n用户取消").equals(ShadowToast.getTextOfLatestToast()));
        // The newest order must target the student's id and must not be in the paid state.
        JsonObject order = orders(s).get(orders(s).size() - 1);
        assertEquals(orders + 1, orders(s).size());
        assertEquals("2000003", order.get("toUser").getAsString());
        assertFalse("paid".equals(order.get("state").getAsString()));
        // Paid, the praise shows its content over 代支付成功.
        PayTask.setNextResult(Map.of("resultStatus", "9000", "result", ""));
        row(list, "阿杰").findViewById(R.id.btn_pay).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> again.findViewById(R.id.layout_pay).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_zfb_pay).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogPraise);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mBombView));
    }

    @Test
    public void aLaterPayScreenHearsItsOwnWechatResult() {
        BackendServer s = TestBackend.start();
        // Logs in as the student, so the VIP screen's own WeChat payment is tried first and fails
        // with the not-installed toast.
        logIn(s, "2000003");
        Activity vip = Robolectric.buildActivity(OpenVipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenVipActivity.class)).setup().get();
        TestBackend.waitFor(() -> ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter() != null);
        vip.findViewById(R.id.rb_pay_wx).performClick();
        vip.findViewById(R.id.tv_vip_pay).performClick();
        TestBackend.waitFor(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // students() logs back in as the agent; the pay dialog opened after that must report its
        // own failure toast, not the earlier screen's.
        Activity custom = students(s);
        row(custom.findViewById(R.id.container), "阿杰").findViewById(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> pay.findViewById(R.id.layout_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.btn_wechat_pay).performClick();
        TestBackend.waitFor(() -> "代支付失败了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStudentsMockRecordsAreShown() {
        BackendServer s = TestBackend.start();
        // Under the store lock, the student's exam list for key "A" is emptied and given a single
        // record, so the screen has exactly one record to show.
        synchronized (s.store()) {
            List<JsonObject> exams = s.store().exams("A", "2000003");
            exams.clear();
            exams.add(JsonUtils.fromJson("{\"examScore\":96,\"costTime\":\"12:30\",\"examTime\":\"2024-06-03 10:00:00\",\"course\":1,\"carType\":1}", JsonObject.class));
        }
        Activity custom = students(s);
        row(custom.findViewById(R.id.container), "阿杰").findViewById(R.id.tv_exam_look_1).performClick();
        Activity records = next(custom);
        View root = records.getWindow().getDecorView();
        // A costTime of 12:30 must show as 12 minutes 30 seconds, and the score 96 must appear on
        // the same screen.
        TestBackend.waitFor(() -> TestBackend.texts(root).contains("12分30秒"));
        TestBackend.show("exam-records", records);
        assertTrue(TestBackend.texts(root).contains("96"));
    }

    @Test
    public void subAgentsAreListedFromTheBackOfficeLink() {
        MainActivity main = coachMine(TestBackend.start(), AGENT);
        // link() fires the bridge's JumpAppController with event my_proxy and builds the screen it
        // starts.
        Activity proxies = link(main, "my_proxy");
        View root = proxies.getWindow().getDecorView();
        TestBackend.shows(proxies, "没有更多了");
        TestBackend.show("sub-agents", proxies);
        View row = row(root, "13900000005");
        // The row found by the sub-agent's phone number must carry the valid-agent label, and its
        // detail button opens that agent's paying users.
        assertTrue(TestBackend.texts(row).contains("有效代理"));
        row.findViewById(R.id.btn_detail).performClick();
        Activity paying = next(proxies);
        TestBackend.waitFor(() -> TestBackend.texts(paying.getWindow().getDecorView()).contains("小陈"));
    }

    @Test
    public void ordersAreListedAndOneIsShownForSharing() {
        MainActivity main = coachMine(TestBackend.start(), AGENT);
        OrderLevel2Activity orders = (OrderLevel2Activity) link(main, "my_order");
        // The tab fragments can attach after the activity is built, so both the fragment for
        // showType 1 and its first row are polled.
        TestBackend.waitFor(() -> tab(orders, 1) != null && firstRow(tab(orders, 1)) != null);
        TestBackend.show("orders", orders);
        firstRow(tab(orders, 1)).findViewById(R.id.layout_main).performClick();
        Dialog show = ShadowDialog.getLatestDialog();
        assertTrue(show.isShowing());
        String card = TestBackend.texts(show.getWindow().getDecorView());
        // The card text is passed as the failure message; it must show the total earnings of 214.8
        // and must not show the monthly label with an empty amount.
        assertTrue(card, card.contains("总收益：214.8元") && !card.contains("本月收益：元"));
        show.findViewById(R.id.btn_fixed).performClick();
        // The processing toast is checked right after the click, before any wait, so it must be
        // shown at once.
        assertEquals("处理中，请稍候...", ShadowToast.getTextOfLatestToast());
        // The shown order is written as an image into the tmp folder, under a name starting with
        // order_show_.
        assertTrue(App.getFileDir("tmp").listFiles((dir, name) -> name.startsWith("order_show_")).length > 0);

        TestBackend.waitFor(() -> tab(orders, 2) != null && firstRow(tab(orders, 2)) != null);
        View sub = firstRow(tab(orders, 2));
        // The first row on tab 2 must name the sub-agent coach, and pressing its parent area opens
        // the paying users of that order.
        assertTrue(TestBackend.texts(sub).contains("王教练"));
        sub.findViewById(R.id.layout_parent_press).performClick();
        Activity paying = next(orders);
        TestBackend.waitFor(() -> TestBackend.texts(paying.getWindow().getDecorView()).contains("小陈"));
    }

    @Test
    public void walletShowsTheServersIncomeAndOpensTheDetails() {
        BackendServer s = TestBackend.start();
        MainActivity main = coachMine(s, AGENT);
        main.findViewById(R.id.rl_income_btn).performClick();
        Activity deposit = next(main);
        // The first wallet item must show 214.8 from the server, and the second must show the
        // store's balance exactly as String.valueOf prints the double, e.g. 95.5 as "95.5".
        TestBackend.waitFor(() -> TestBackend.texts(deposit.findViewById(R.id.itemDeposit1)).contains("214.8"));
        assertTrue(TestBackend.texts(deposit.findViewById(R.id.itemDeposit2)).contains(String.valueOf(cash(s))));
        deposit.findViewById(R.id.depositCheck).performClick();
        Activity details = next(deposit);
        View root = details.getWindow().getDecorView();
        // The details screen lists an income entry of +29.4, which proves it loaded the records.
        TestBackend.waitFor(() -> TestBackend.texts(root).contains("+29.4元"));
        TestBackend.show("income", details);
    }

    @Test
    public void withdrawalsAreListedInTheDetails() {
        MainActivity main = coachMine(TestBackend.start(), AGENT);
        Activity details = link(main, "balance_sheet");
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();
        View root = details.getWindow().getDecorView();
        TestBackend.waitFor(() -> TestBackend.texts(root).contains("-90.0元"));
        TestBackend.show("withdrawals", details);
    }

    @Test
    public void withdrawToWechatLowersTheBalanceAndListsTheRecord() {
        BackendServer s = TestBackend.start();
        double before = cash(s);
        Activity withdraw = withdraw(s, 0);
        submit(withdraw, "5");
        // The store's balance must drop by exactly the 5 submitted, within 0.001, and the newest
        // cash record must be titled as a WeChat withdrawal.
        assertEquals(before - 5, cash(s), 0.001);
        assertEquals("提现到微信", last(s).get("title").getAsString());
        afterWithdrawal(s, withdraw);
    }

    /** The coach QR poster's Moments button posts it to Moments, with in-app sharing off as well. */
    @Test
    public void qrPosterPostsToMoments() throws Exception {
        BackendServer s = TestBackend.start();
        // The useWeixin param is set to false before MainActivity is built, so the app reads it on
        // startup.
        s.store().setParam("useWeixin", "false");
        MainActivity main = coach(s, AGENT);
        // FileProvider keeps the folders of the first app it served, and each test here starts a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is a private static map, so it needs setAccessible and is read with a
        // null instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The spread dialog is built and shown directly, and its coach QR button opens the poster
        // dialog.
        new DialogSpread(main, false).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_coach_qrcode).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        // Each call removes one queued Intent, so the empty loop drains the queue and the peek
        // below sees only what the Moments button starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        // The Moments button is clicked again on each poll until an Intent is queued, since the
        // poster may not be ready when the dialog first shows.
        TestBackend.waitFor(() -> {
            poster.findViewById(R.id.btn_share_pyq).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // The started Intent wraps the real target in EXTRA_INTENT, and that target's component
        // must be the Moments share activity.
        Intent moments = TestBackend.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
    }

    /** Leaving the page while the withdrawal is on its way: the request still lands, and the app stays up. */
    @Test
    public void leavingTheWithdrawalWhileItIsSentKeepsTheAppUp() {
        BackendServer s = TestBackend.start();
        double before = cash(s);
        Activity withdraw = withdraw(s, 0);
        ((EditText) withdraw.findViewById(R.id.exchange_et_input)).setText("5");
        withdraw.findViewById(R.id.exchange_btn_fixed).performClick();
        // The WeChat withdrawal fragment is removed with commitNow right after the click, so it is
        // gone while the request is still pending.
        FragmentManager pages = ((AppCompatActivity) withdraw).getSupportFragmentManager();
        pages.beginTransaction().remove(pages.getFragments().stream()
                .filter(f -> f instanceof WithdrawWxFragment).findFirst().get()).commitNow();
        // The balance must still drop by exactly 5 and the progress dialog must close, with no
        // crash from the removed fragment.
        TestBackend.waitFor(() -> cash(s) == before - 5 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawToAlipayBindsTheAccountThenLowersTheBalance() {
        BackendServer s = TestBackend.start();
        double before = cash(s);
        Activity withdraw = withdraw(s, 0);
        ((TabLayout) withdraw.findViewById(R.id.tabs)).getTabAt(1).select();
        View zfb = ((AppCompatActivity) withdraw).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WithdrawZfbFragment).findFirst().get().getView();
        TextView tips = zfb.findViewById(R.id.tv_bind_zfb_tips);
        TestBackend.waitFor(() -> !"查询中，请稍候...".contentEquals(tips.getText()));
        // The bind step runs only when the bind button is visible, that is, when no account was
        // found; otherwise the already bound account is used.
        if (zfb.findViewById(R.id.btn_bind_zfb).getVisibility() == View.VISIBLE) {
            Map<String, String> auth = new HashMap<>();
            auth.put("resultStatus", "9000");
            // The auth result is a key=value string; nanoTime makes each auth code unique between
            // runs.
            auth.put("result", "success=true&result_code=200&auth_code=T" + System.nanoTime() + "&user_id=2088");
            PayTask.setNextResult(auth);
            zfb.findViewById(R.id.btn_bind_zfb).performClick();
            TestBackend.waitFor(() -> zfb.findViewById(R.id.btn_bind_zfb).getVisibility() == View.GONE);
        }
        // Either way the store must hold an Alipay account for the agent before any amount is
        // submitted.
        assertNotNull(s.store().aliAccount(AGENT));
        // Here the form is the fragment's own view, so the amount input is looked up inside it.
        submit(zfb, R.id.exchange_et_input, "5");
        assertEquals(before - 5, cash(s), 0.001);
        assertEquals("提现到支付宝", last(s).get("title").getAsString());
        afterWithdrawal(s, withdraw);
    }

    @Test
    public void withdrawToABankCardWhenOnlyTheBankIsOffered() {
        BackendServer s = TestBackend.start();
        double before = cash(s);
        Activity withdraw;
        // Limits are set to bank-only while the screen opens; withdraw(s, 5) waits until the app
        // holds bank 5 and WeChat 0, and finally restores WeChat 5, Alipay 5 and bank 0 even if
        // opening fails.
        try {
            setLimits(s, "0", "0", "5");
            withdraw = withdraw(s, 5);
        } finally {
            setLimits(s, "5", "5", "0");
        }
        ((EditText) withdraw.findViewById(R.id.et_input_name)).setText("林教练");
        ((EditText) withdraw.findViewById(R.id.et_input_card)).setText("6222020000001234");
        // The bank form uses its own amount input id, et_input_exchange, inside the activity's
        // decor view.
        submit(withdraw.getWindow().getDecorView(), R.id.et_input_exchange, "5");
        assertEquals(before - 5, cash(s), 0.001);
        assertEquals("提现到银行卡", last(s).get("title").getAsString());
        afterWithdrawal(s, withdraw);
    }

    @Test
    public void withdrawalsAboveTheBalanceOrBelowTheLimitAreRefused() {
        BackendServer s = TestBackend.start();
        double before = cash(s);
        Activity withdraw = withdraw(s, 0);
        EditText input = withdraw.findViewById(R.id.exchange_et_input);
        View fixed = withdraw.findViewById(R.id.exchange_btn_fixed);
        // The amount is one above the balance's integer part, e.g. a balance of 120.5 gives "121",
        // which must disable the button before any click.
        input.setText(String.valueOf((int) before + 1));
        assertFalse(fixed.isEnabled());
        input.setText("3");
        // An amount of 3 is below the 5 minimum: the button stays enabled, the click shows the
        // minimum-limit toast, and the balance stays unchanged.
        fixed.performClick();
        assertEquals("最低限额5元起提哟", ShadowToast.getTextOfLatestToast());
        assertEquals(before, cash(s), 0.001);
    }

    @Test
    public void refundIfFailIsTurnedOnThenOff() {
        BackendServer s = TestBackend.start();
        // Logs in as 2000005, whose refund entry on the Mine tab shows only after the user info
        // loads.
        MainActivity main = coachMine(s, "2000005");
        View entry = main.findViewById(R.id.mineAgent_btn0);
        TestBackend.waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Activity card = next(main);
        card.findViewById(R.id.agent_btn0).performClick();
        // The first click turns the service on; the store's refund state becomes 1 before the
        // success toast is checked.
        TestBackend.waitFor(() -> s.store().refundState("2000005") == 1);
        TestBackend.waitFor(() -> "恭喜您服务开通成功".equals(ShadowToast.getTextOfLatestToast()));
        card.findViewById(R.id.agent_btn0).performClick();
        // The second click asks for confirmation; the dialog's cancel button turns the service off
        // (state 2) and finishes the card screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAsk_cancel).performClick();
        TestBackend.waitFor(card::isFinishing);
        assertEquals(2, s.store().refundState("2000005"));
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(FragmentHomeMineAgent.TAG);
        // The card's result is handed to the Mine fragment by calling onActivityResult with
        // request code 50 and the card's result code, after which the entry must be hidden.
        mine.onActivityResult(50, shadowOf(card).getResultCode(), null);
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void myInviteCodeIsShownAndCopied() {
        MainActivity main = coachMine(TestBackend.start(), AGENT);
        // The bridge is called with event spread_invite, which opens the invite code dialog
        // instead of a new screen.
        js(main.findViewById(R.id.webview_invite).findViewById(R.id.webview_webview), "JumpAppController", "spread_invite");
        Dialog code = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> TestBackend.texts(code.getWindow().getDecorView()).contains("520001"));
        // Clicking the code area copies it and shows the copied toast.
        code.findViewById(R.id.layout_main).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static void submit(View screen, int input, String amount) {
        ((EditText) screen.findViewById(input)).setText(amount);
        // The click comes right after the text is set, so the submit reads this amount.
        screen.findViewById(R.id.exchange_btn_fixed).performClick();
        // The null check covers the time before any dialog exists; the wait ends only when the
        // latest dialog shows the submitted text.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现申请已提交"));
    }

    private static void submit(Activity screen, String amount) {
        // Uses the WeChat form's amount input, exchange_et_input, from the activity's decor view.
        submit(screen.getWindow().getDecorView(), R.id.exchange_et_input, amount);
    }

    /** The success dialog closes the screen; the wallet then shows the balance the server holds. */
    private static void afterWithdrawal(BackendServer s, Activity withdraw) {
        // The latest dialog is the success dialog that submit() waited for, and its confirm button
        // must finish the withdrawal screen.
        Dialog done = ShadowDialog.getLatestDialog();
        TestBackend.show("withdraw-done", done.getWindow().getDecorView());
        done.findViewById(R.id.btn_fixed).performClick();
        assertTrue(withdraw.isFinishing());
        // A new MainActivity is built for the agent to reach the wallet, rather than returning to
        // any earlier one.
        MainActivity main = coachMine(s, AGENT);
        main.findViewById(R.id.rl_income_btn).performClick();
        Activity deposit = next(main);
        // The expected balance is read once from the store before polling, so the wait compares
        // the screen against a fixed string.
        String balance = String.valueOf(cash(s));
        TestBackend.waitFor(() -> TestBackend.texts(deposit.findViewById(R.id.itemDeposit2)).contains(balance));
        Activity details = link(main, "balance_sheet");
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();
        // The record text comes from the newest record's putCashMoney, e.g. 5 gives "-5.0元"; it is
        // checked once the pending status appears.
        String record = "-" + last(s).get("putCashMoney").getAsDouble() + "元";
        TestBackend.waitFor(() -> TestBackend.texts(details.getWindow().getDecorView()).contains("审核中"));
        assertTrue(TestBackend.texts(details.getWindow().getDecorView()).contains(record));
    }

    /**
     * Writes the WeChat, Alipay and bank withdrawal limit params together under one lock, so the
     * app never reads only part of them.
     */
    private static void setLimits(BackendServer s, String wx, String zfb, String bank) {
        synchronized (s.store()) {
            s.store().setParam("txMahtLimit", wx);
            s.store().setParam("txMayunLimit", zfb);
            s.store().setParam("txBankLimit", bank);
        }
    }

    /** The withdrawal screen the Mine tab opens once the app holds the server's limits (bank limit given). */
    private static Activity withdraw(BackendServer s, int bank) {
        MainActivity main = coachMine(s, AGENT);
        // The app's cached limits must match first: bank equals the argument, and WeChat is 0 when
        // bank is above 0 and 5 otherwise, e.g. bank 0 gives WeChat 5.
        TestBackend.waitFor(() -> StaticParamPreferences.getBankWithdrawalLimit() == bank
                && StaticParamPreferences.getWxWithdrawalLimit() == (bank > 0 ? 0 : 5));
        // The withdrawal button is clicked on each poll until an Intent is queued on the activity
        // or on the application, since the first clicks may come before the screen accepts them.
        TestBackend.waitFor(() -> {
            main.findViewById(R.id.rl_withdrawal_btn).performClick();
            return shadowOf(main).peekNextStartedActivity() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Activity withdraw = next(main);
        // The screen must have its submit button and must not show a zero balance label, which
        // would mean the balance had not loaded yet.
        TestBackend.waitFor(() -> withdraw.findViewById(R.id.exchange_btn_fixed) != null
                && !TestBackend.texts(withdraw.getWindow().getDecorView()).contains("可提余额0"));
        TestBackend.waitFor(() -> TestBackend.texts(withdraw.getWindow().getDecorView()).contains("可提余额"));
        return withdraw;
    }

    /**
     * Opens the agent's student list and returns once a row for the student named in the tests is
     * shown.
     */
    private static Activity students(BackendServer s) {
        MainActivity main = coachMine(s, AGENT);
        main.findViewById(R.id.rl_stu_count_btn).performClick();
        Activity custom = next(main);
        TestBackend.waitFor(() -> row(custom.findViewById(R.id.container), "阿杰") != null);
        return custom;
    }

    /**
     * The promotion buttons exist only after the tab switch, so the button is polled for before it
     * is clicked.
     */
    private static Activity promote(BackendServer s, int button) {
        MainActivity main = coach(s, AGENT);
        main.findViewById(R.id.navigation_open).performClick();
        TestBackend.waitFor(() -> main.findViewById(button) != null);
        main.findViewById(button).performClick();
        return next(main);
    }

    /** A link of the web back office (qnmaxjk://...?event=NAME), as its page calls the bridge. */
    private static Activity link(MainActivity main, String event) {
        // Calls the bridge as the page would for a link with event=NAME, then builds the screen
        // the call starts.
        js(main.findViewById(R.id.webview_invite).findViewById(R.id.webview_webview), "JumpAppController", event);
        return next(main);
    }

    private static void js(View page, String method, Object... args) {
        // Looks up the object the WebView registered under the name Jx885WebApi through its
        // Robolectric shadow.
        Object bridge = shadowOf((WebView) page).getJavascriptInterface("Jx885WebApi");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches on name and parameter count only, and calls the first public method that
            // fits; argument types are not checked.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // Gives TestBackend.waitFor one pass with an always-true condition before
                // returning.
                TestBackend.waitFor(() -> true);
                return;
            }
        }
        // Thrown when no public method on the bridge has this name and argument count.
        throw new AssertionError("no bridge method " + method);
    }

    private static List<JsonObject> log(BackendServer s, String kind) {
        synchronized (s.store()) {
            // The lock covers only the call; callers read the returned list after the lock is
            // released.
            return s.store().log(kind);
        }
    }

    private static List<JsonObject> orders(BackendServer s) {
        synchronized (s.store()) {
            return s.store().orders();
        }
    }

    private static JsonObject last(BackendServer s) {
        synchronized (s.store()) {
            // Returns the newest cash record of the agent; an empty list makes the index -1 and
            // throws.
            List<JsonObject> records = s.store().cashRecords(AGENT);
            return records.get(records.size() - 1);
        }
    }

    private static double cash(BackendServer s) {
        synchronized (s.store()) {
            return s.store().cash(AGENT);
        }
    }

    /** What a QR code image shows. */
    private static String qr(View view) {
        // Assumes the view is an ImageView holding a BitmapDrawable.
        return qr(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
    }

    private static String qr(Bitmap b) {
        // Copies the ARGB pixels row by row with the width as stride, e.g. 300×300 gives 90,000
        // ints, for ZXing's luminance source.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // HybridBinarizer turns the luminance into black and white for QRCodeReader; when no
            // code is found, decoding throws and the test fails.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The order list of a tab: 1 我的订单, 2 我代理的订单. */
    private static View tab(OrderLevel2Activity orders, int showType) {
        // Returns the view of the OrderListFragment whose showType argument matches, or null while
        // none is attached yet, which is why callers poll.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getArguments().getInt("showType") == showType) {
                return f.getView();
            }
        }
        return null;
    }

    /** The first row of the first list that has one. */
    private static View firstRow(View root) {
        // Searches depth-first and returns child 0 of the first RecyclerView met that has
        // children; empty RecyclerViews are searched further.
        if (root instanceof RecyclerView && ((RecyclerView) root).getChildCount() > 0) {
            return ((RecyclerView) root).getChildAt(0);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstRow(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    private static View row(View root, String text) {
        // On a TextView that contains the text, climbs the parents to the direct child of a
        // RecyclerView; text outside any RecyclerView gives null, and the search goes on with
        // later siblings.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The main screen in the coach view of a logged-in agent. */
    private static MainActivity coach(BackendServer s, String agent) {
        // Logs the given user in on the backend before the activity is built, so the coach view
        // loads that user's data; setup runs create, start and resume.
        logIn(s, agent);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The coach view's Mine tab: the web back office and the agent's buttons, user info loaded. */
    private static MainActivity coachMine(BackendServer s, String agent) {
        MainActivity main = coach(s, agent);
        // Switches to the Mine tab and waits until the agent Mine fragment is attached under its
        // tag.
        main.findViewById(R.id.navigation_mine).performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FragmentHomeMineAgent.TAG) != null);
        return main;
    }

    private static Activity next(Activity from) {
        // Checks the activity's queue first, then the application's, because some screens are
        // started through the application context.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen opened", intent);
        try {
            // The class is loaded from the Intent's component name and built with that same
            // Intent, so the new screen gets its extras; a class that is not an Activity fails the
            // cast.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            TestBackend.waitFor(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
