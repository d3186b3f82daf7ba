/*
 * Checks that screens and dialogs reached by no path of the app still open on their own and show
 * their content. The runner turns each row of cases() into one run of opens(). A row's function
 * gets a plain host activity and returns an Activity, a Dialog, or anything else. Anything else
 * means opens() looks at the most recently shown dialog. screen() rows start an activity through
 * its own starter and then build the recorded Intent, while view() rows construct the dialog or
 * view directly.
 */
package com.jx885.axjk.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.model.BeanShortVideo;
import com.jx885.axjk.proxy.ui.article.ArticleRewardActivity;
import com.jx885.axjk.proxy.ui.custom.CustomActivity;
import com.jx885.axjk.proxy.ui.custom.CustomListActivity;
import com.jx885.axjk.proxy.ui.deposit.DepositDetailActivity;
import com.jx885.axjk.proxy.ui.dialog.DialogAsk;
import com.jx885.axjk.proxy.ui.dialog.DialogCoachHint;
import com.jx885.axjk.proxy.ui.dialog.DialogCoachKF;
import com.jx885.axjk.proxy.ui.dialog.DialogCustomize;
import com.jx885.axjk.proxy.ui.dialog.DialogDouYinGuide;
import com.jx885.axjk.proxy.ui.dialog.DialogGiftMoney;
import com.jx885.axjk.proxy.ui.dialog.DialogGuideJoinSucc;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdate;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateApp;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateQuestion;
import com.jx885.axjk.proxy.ui.dialog.DialogVerify;
import com.jx885.axjk.proxy.ui.exam.ExamScoreActivity;
import com.jx885.axjk.proxy.ui.exam.ExamScoreNewActivity;
import com.jx885.axjk.proxy.ui.exam.ExamStatActivity;
import com.jx885.axjk.proxy.ui.feedback.FeedbackActivity;
import com.jx885.axjk.proxy.ui.feedback.FeedbackInputActivity;
import com.jx885.axjk.proxy.ui.feedback.StudentLeaveInputActivity;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.axjk.proxy.ui.learn.LearnCityActivity;
import com.jx885.axjk.proxy.ui.learn.LearnClassifyActivity;
import com.jx885.axjk.proxy.ui.learn.LearnErrAndFavActivity;
import com.jx885.axjk.proxy.ui.learn.ReadyBeforeExamActivity;
import com.jx885.axjk.proxy.ui.learn.ReadyBeforeLearnActivity;
import com.jx885.axjk.proxy.ui.live.NewSingleVideoActivity;
import com.jx885.axjk.proxy.ui.main.BuGuoCardActivity;
import com.jx885.axjk.proxy.ui.main.ErrorAndCollectActivity;
import com.jx885.axjk.proxy.ui.main.FragmentHomeRecruit;
import com.jx885.axjk.proxy.ui.main.HelpActivity;
import com.jx885.axjk.proxy.ui.proxy.ProxyApplySuccActivity;
import com.jx885.axjk.proxy.ui.spread.DialogSpread;
import com.jx885.axjk.proxy.ui.video.videoPlay.AllLiveVideoDialog2;
import com.jx885.axjk.proxy.ui.video.videoPlay.NewVideoPlayActivity;
import com.jx885.axjk.proxy.ui.view.AgentPayTipView;
import com.jx885.axjk.proxy.ui.view.ErrorDataBaseDialog;
import com.jx885.axjk.proxy.ui.view.ViewVipPrice;
import com.jx885.library.album.PhotoPreviewActivity;
import com.jx885.library.http.model.BeanVersion;
import com.jx885.library.web.WebOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The screens and dialogs that no path of the program reaches open when started
 * directly, with the extras their own code reads, and show their content (a text or a view of
 * their layout). Activities go through their own starters and must be declared in the manifest.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnreachedScreensTest {

    /**
     * The case label: it appears as the run's display name through "{0}" and in the label opens()
     * passes to TestBackend.show.
     */
    private final String name;
    /**
     * Given the host activity, it returns what opens() inspects: an Activity or Dialog is used as
     * is, and any other value, null included, sends the check to ShadowDialog.getLatestDialog().
     */
    private final Function<Activity, Object> open;
    /**
     * An Integer is a view id that must exist under the root and be shown; anything else is cast
     * to String and must appear in the root's texts.
     */
    private final Object expected;

    /**
     * The runner passes each Object[] from cases() to this constructor by position, so every row
     * must hold exactly name, function and expected in that order.
     */
    public UnreachedScreensTest(String name, Function<Activity, Object> open, Object expected) {
        this.name = name;
        this.open = open;
        this.expected = expected;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> cases() {
        // Each row comes from screen() or view(); the expected value is either a text the screen
        // prints or the id of a view its layout holds.
        return Arrays.asList(
                screen("LearnClassifyActivity", a -> LearnClassifyActivity.start(a, LearnClassifyActivity.TYPE.ElectLearn), "选学题练习"),
                screen("LearnCityActivity", LearnCityActivity::start, "成都地方题"),
                screen("ReadyBeforeLearnActivity", a -> ReadyBeforeLearnActivity.start(a, EnumLearnType.TYPE_NORMAL_ALL), "开始练习"),
                screen("ReadyBeforeExamActivity", a -> ReadyBeforeExamActivity.start(a, 1, 0, "1001,1002"), "小车C1/C2/C3 考前密卷"),
                screen("LearnErrAndFavActivity", LearnErrAndFavActivity::start, "我的收藏题"),
                screen("ErrorAndCollectActivity", ErrorAndCollectActivity::start, "我的收藏"),
                screen("ExamScoreActivity", a -> ExamScoreActivity.start(a, record()), "做错1题，做对1题。"),
                screen("ExamStatActivity", ExamStatActivity::startMine, R.id.recyclerview),
                screen("ExamScoreNewActivity", a -> ExamScoreNewActivity.start(a, record()), "用时10分00秒"),
                screen("LearnActivity exam", a -> LearnActivity.start(a, EnumLearnType.TYPE_EXAM_NOR, "1001,1002"), "交卷"),
                screen("BuGuoCardActivity", a -> a.startActivity(new Intent(a, BuGuoCardActivity.class)), "申请理赔"),
                screen("ProxyApplySuccActivity", ProxyApplySuccActivity::start, "恭喜你成为代理"),
                screen("CustomListActivity", CustomListActivity::start, R.id.recyclerview),
                screen("CustomActivity", a -> a.startActivity(new Intent(a, CustomActivity.class)), "我的学员"),
                screen("DepositDetailActivity", a -> a.startActivity(new Intent(a, DepositDetailActivity.class)), R.id.depositPic),
                screen("NewVideoPlayActivity", a -> NewVideoPlayActivity.start(a, video(), 0), "倒车入库"),
                screen("NewSingleVideoActivity", a -> NewSingleVideoActivity.start(a, video(), 1, 1), R.id.mEmptyControlVideo),
                screen("HelpActivity", HelpActivity::start, "在线客服"),
                screen("FeedbackActivity", a -> FeedbackActivity.start(a, false), "我要留言"),
                screen("FeedbackInputActivity", FeedbackInputActivity::start, "留言反馈"),
                screen("StudentLeaveInputActivity", StudentLeaveInputActivity::start, "给教练留言"),
                screen("PhotoPreviewActivity", a -> PhotoPreviewActivity.start(a, "file:///x.png", true), R.id.mPhotoView),
                screen("ArticleRewardActivity", a -> ArticleRewardActivity.start(1, "打赏"), R.id.webview),
                screen("WebOtherActivity", a -> WebOtherActivity.start(a, TestBackend.start().baseUrl() + "/"), R.id.webview),
                view("FragmentHomeRecruit", a -> {
                    ((AppCompatActivity) a).getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, new FragmentHomeRecruit()).commitNow();
                    // Returning the host makes opens() search the host's decor view, where the
                    // fragment was just added synchronously under android.R.id.content.
                    return a;
                }, R.id.webview),
                view("DialogUpdateApp", a -> new DialogUpdateApp(a, new Gson().fromJson(
                        "{versionCode:999,versionName:'9.9.9',content:'修复问题',filePath:'a.apk',fileSize:1024}", BeanVersion.class)), "v9.9.9"),
                view("DialogGuideJoinSucc", a -> new DialogGuideJoinSucc(a, null), "恭喜你成功加入"),
                view("DialogDouYinGuide", DialogDouYinGuide::new, "请更新到最新版本后继续使用"),
                view("DialogCoachHint", a -> { new DialogCoachHint(a).show(); return null; }, "教练版"),
                view("ErrorDataBaseDialog", ErrorDataBaseDialog::new, "重新下载"),
                view("DialogUpdateQuestion", DialogUpdateQuestion::new, "题库有更新"),
                view("ViewVipPrice", a -> { a.setContentView(new ViewVipPrice(a)); return a; }, R.id.rv_vip),
                view("AgentPayTipView", a -> { a.setContentView(new AgentPayTipView(a)); return a; }, "（点击复制）"),
                view("DialogGiftMoney", a -> new DialogGiftMoney(a, null), "送你一个红包"),
                view("DialogUpdate", DialogUpdate::new, "升级为教练"),
                view("DialogVerify", DialogVerify::new, "教练身份审核"),
                view("DialogCustomize", a -> new DialogCustomize(a).setTitle("审核通过").setContent("恭喜你，成功升级为教练版本"), "审核通过"),
                view("DialogCoachKF", a -> new DialogCoachKF(a, "demo_kf_wx"), "demo_kf_wx"),
                view("DialogSpread", a -> new DialogSpread(a, false), "分享二维码"),
                view("DialogSpreadQrcode", a -> {
                    // The dialog is shown and its student-QR button clicked; returning null makes
                    // the check read whatever dialog is latest after that click, which must carry
                    // "发给学员".
                    DialogSpread spread = new DialogSpread(a, false);
                    spread.show();
                    spread.findViewById(R.id.btn_share_stu_qrcode).performClick();
                    return null;
                }, "发给学员"),
                view("AllLiveVideoDialog2", a -> { new AllLiveVideoDialog2(a, 1, 1).builder().show(); return null; }, "科目四"),
                view("DialogAsk", DialogAsk::new, "播放下一个视频"));
    }

    /**
     * The starter only records an Intent, because Robolectric does not launch activities. The
     * Intent is popped from the application's record, which also catches starters that take no
     * activity, such as ArticleRewardActivity's. The Intent's component class is then built with
     * that same Intent and taken through setup() to the resumed state. If the starter started
     * nothing, intent is null and the case fails with a NullPointerException.
     */
    private static Object[] screen(String name, Consumer<Activity> start, Object expected) {
        return new Object[]{name, (Function<Activity, Object>) host -> {
            start.accept(host);
            Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
            try {
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                // A component name whose class cannot be loaded becomes a test failure rather than
                // a checked exception the lambda cannot throw.
                throw new AssertionError(e);
            }
        }, expected};
    }

    /**
     * For cases that build their own dialog or view; the returned object alone decides where
     * opens() looks.
     */
    private static Object[] view(String name, Function<Activity, Object> open, Object expected) {
        return new Object[]{name, open, expected};
    }

    /**
     * Two questions, one right and one wrong, scoring 50, with 1002 as the wrong one. These fields
     * match what the score cases expect: "做错1题，做对1题。" for answerError 1 and answerRight 1, and
     * "用时10分00秒" for costTime "10:00".
     */
    private static BeanExamRecord record() {
        BeanExamRecord record = new BeanExamRecord();
        record.setSubject(1);
        record.setCostTime("10:00");
        record.setQuestionIds("1001,1002");
        record.setAnswerRight(1);
        record.setAnswerError(1);
        record.setScore(50);
        record.setAnswerErrorIds("1002");
        return record;
    }

    /**
     * Only the url and the title are set; the title is the text the NewVideoPlayActivity case
     * waits for.
     */
    private static BeanShortVideo video() {
        BeanShortVideo video = new BeanShortVideo();
        video.setUrl("video/1.mp4");
        video.setTitle("倒车入库");
        return video;
    }

    @Test
    public void opens() {
        // The backend runs before any case starts, since screens such as WebOtherActivity load
        // from its base URL.
        TestBackend.start();
        // Robolectric decodes no sound; the app's raw sounds play as on a device.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A plain AppCompatActivity serves as the host, so dialogs get an activity context, views
        // can replace its content, and the fragment case has a support FragmentManager.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With activity checking on, starting an activity the manifest does not declare throws
        // instead of being recorded, so screen rows also prove the manifest entry.
        shadowOf(host.getApplication()).checkActivities(true);
        Object opened = open.apply(host);
        // Dialog rows return the dialog unshown, so it is shown here to inflate its window; rows
        // that show it themselves return null instead.
        if (opened instanceof Dialog) {
            ((Dialog) opened).show();
        }
        // The root view is chosen from what the case returned: the activity's window, the dialog's
        // window, or else the latest dialog shown anywhere.
        View root = opened instanceof Activity ? ((Activity) opened).getWindow().getDecorView()
                : opened instanceof Dialog ? ((Dialog) opened).getWindow().getDecorView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // For an id, the view must be found and isShown() must hold, so it and every ancestor must
        // be visible; for a text, it must occur in TestBackend.texts(root). Both are retried
        // through TestBackend.waitFor while loading finishes.
        TestBackend.waitFor(() -> expected instanceof Integer ? root.findViewById((Integer) expected) != null
                && root.findViewById((Integer) expected).isShown() : TestBackend.texts(root).contains((String) expected));
        // The label turns '/' and ' ' into '-', so "LearnActivity exam" becomes
        // "unreached-LearnActivity-exam".
        TestBackend.show("unreached-" + name.replace('/', '-').replace(' ', '-'), root);
    }
}
