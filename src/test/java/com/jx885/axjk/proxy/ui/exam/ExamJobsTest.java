/*
 * Drives the mock exam end to end in Robolectric against the test backend. The path runs from a
 * STUDENT login through Home's exam and score tiles, the ready screen and the 100-question paper
 * in LearnActivityNew, to the submit dialog and the result screen ExamScoreNewActivity2. Each
 * screen is reached by clicking a view, taking the Intent that click started and building the next
 * activity from it. takeExam answers a chosen number of questions through answer, which finds the
 * key by matching the page text against the seed bank file. It also saves the countdown in the
 * static clock before handing in, so later checks can compare it with the server's stored records,
 * logs and the dialogs the screens raise.
 */
package com.jx885.axjk.proxy.ui.exam;

import static com.jx885.axjk.proxy.TestBackend.later;
import static com.jx885.axjk.proxy.TestBackend.login;
import static com.jx885.axjk.proxy.TestBackend.shows;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.ExamScoreDto;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogSharePoster;
import com.jx885.axjk.proxy.ui.dialog.TuiGuangDialog;
import com.jx885.axjk.proxy.ui.learn.LearnActivityNew;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BasePreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.module.learn.storage.BankPreferences;
import com.selvivik.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** The mock exam, from Home's 模拟考试 and 模拟成绩. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExamJobsTest {

    /**
     * Account the tests log in with; login returns its user id, which keys the server's exam
     * records in takesAMockExam and the statistics tests.
     */
    private static final String STUDENT = "13900000003";

    /**
     * Robolectric starts a new app for each test, but the preference singletons keep the file of the
     * first app they opened; they open the new app's file again, as each start of the app does. The
     * host plays the app's short raw sounds as a device would (Robolectric has no decoder).
     */
    @Before
    public void freshStart() throws Exception {
        // mPref is declared on BasePreferences, so this one Field handle serves all the singleton
        // classes listed below.
        Field file = BasePreferences.class.getDeclaredField("mPref");
        file.setAccessible(true);
        for (Class<?> c : new Class<?>[]{LearnPreferences.class, BaseUserPreferences.class, BaseDefaultPreferences.class,
                HelpGuidePreferences.class, BankPreferences.class}) {
            // Each listed class keeps its singleton in a static sPref. Setting that instance's
            // mPref to null makes it open the current app's preference file on its next use, not
            // the file from the previous test.
            Field instance = c.getDeclaredField("sPref");
            instance.setAccessible(true);
            file.set(instance.get(null), null);
        }
        // Every MediaPlayer created in the test reports a 300 ms clip with no preparation delay,
        // so sounds played on answering end once the scheduler moves past 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** 模拟考试 on Home shows the exam's terms and starts the paper. */
    @Test
    public void preparesAMockExam() {
        login(TestBackend.start(), STUDENT);
        // The ready screen is built from the very Intent Home's exam tile started, so it gets
        // whatever extras Home put in.
        Activity ready = Robolectric.buildActivity(ExamReadyActivity.class, click(home(), R.id.inc_fun_exam)).setup().get();
        String terms = shows(ready, "45分钟");
        assertTrue(terms, terms.contains("科目一") && terms.contains("小车"));
        // quanzhen must ask for TYPE_EXAM_NOR, and the pager built from that Intent opens at
        // question 1 of 100.
        Intent exam = click(ready, R.id.quanzhen);
        assertEquals(EnumLearnType.TYPE_EXAM_NOR, exam.getSerializableExtra("showType"));
        shows(Robolectric.buildActivity(LearnActivityNew.class, exam).setup().get(), "1/100");
    }

    /** The paper's timer runs; submitting scores the answers and the server keeps the record. */
    @Test
    public void takesAMockExam() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        // Counted before the exam, so the new record is the one at index before, whatever the
        // store already held.
        int before = server.store().exams("B", userId).size();
        Intent result = takeExam(1);
        assertTrue(result.getComponent().getClassName().endsWith("ExamScoreNewActivity2"));
        // The record may reach the server after the result Intent is recorded, so the test waits
        // for the count to grow by exactly one.
        TestBackend.waitFor(() -> server.store().exams("B", userId).size() == before + 1);
        JsonObject record = server.store().exams("B", userId).get(before);
        // takeExam(1) answers page 0 right and page 1 wrong, so both score and answerError come
        // back as 1.
        assertEquals(1, record.get("score").getAsInt());
        assertEquals(1, record.get("answerError").getAsInt());
        String cost = record.get("costTime").getAsString();   // the time used, to the second the clock showed
        // clock reads like 倒计时 43:59. The prefix 倒计时 plus its space takes four characters, so the
        // minutes sit at indices 4 and 5 and the seconds at 7 and 8. Example: 43*60 + 59 = 2639
        // seconds left.
        int left = Integer.parseInt(clock.substring(4, 6)) * 60 + Integer.parseInt(clock.substring(7, 9));
        // costTime is MM:SS; for example 01:01 gives 61 seconds used.
        int used = Integer.parseInt(cost.substring(0, 2)) * 60 + Integer.parseInt(cost.substring(3, 5));
        // Time left plus time used should make up the 45-minute paper: 2700 - 2639 - 61 = 0. One
        // second of slack covers a tick between reading the timer and handing in.
        assertTrue(cost + " " + clock, Math.abs(45 * 60 - left - used) <= 1);
    }

    /** The result screen shows score, band and time; it reviews the paper, the wrong answers, and retakes. */
    @Test
    public void resultScreenReviewsAndRetakes() {
        login(TestBackend.start(), STUDENT);
        Intent taken = takeExam(1);
        // Built from the Intent takeExam returned, which carries the ExamScoreDto read again
        // further down.
        Activity result = Robolectric.buildActivity(ExamScoreNewActivity2.class, taken).setup().get();
        String shown = shows(result, "不合格");
        // The text starts with the score 1 on its own line. The time must read 用时00 or 01 minutes,
        // because takeExam lets about one minute pass.
        assertTrue(shown, shown.startsWith("1\n") && shown.matches("(?s).*用时0[01]分\\d\\d秒.*"));

        // lockTest reopens the whole paper for review: page 0 was answered right and shows 答案：,
        // page 1 was answered wrong and shows 您的答案：.
        LearnActivityNew paper = Robolectric.buildActivity(LearnActivityNew.class, click(result, R.id.lockTest)).setup().get();
        ViewPager2 pager = paper.findViewById(R.id.mViewPager);
        shows(paper, "1/100");
        assertTrue(TestBackend.texts(page(pager)).contains("答案："));
        pager.setCurrentItem(1, false);
        assertTrue(TestBackend.texts(page(pager)).contains("您的答案："));

        // lockError opens only the wrong answers; takeExam(1) made one, so this pager reads 1/1.
        LearnActivityNew wrong = Robolectric.buildActivity(LearnActivityNew.class, click(result, R.id.lockError)).setup().get();
        assertTrue(TestBackend.texts(page(wrong.findViewById(R.id.mViewPager))).contains("您的答案："));
        shows(wrong, "1/1");

        // againTest starts a new exam paper and finishes the result screen.
        Intent again = click(result, R.id.againTest);
        assertEquals(EnumLearnType.TYPE_EXAM_NOR, again.getSerializableExtra("showType"));
        assertTrue(result.isFinishing());

        // Opened through start() with the score alone, the screen scores from it and reviews the paper.
        ExamScoreNewActivity2.start(paper, (ExamScoreDto) taken.getSerializableExtra("ExamScoreDto"));
        // start() gets an Activity and the score alone; the Intent it launched is taken from that
        // Activity's shadow, which is paper here.
        Activity scoreOnly = Robolectric.buildActivity(ExamScoreNewActivity2.class, shadowOf(paper).getNextStartedActivity()).setup().get();
        shows(scoreOnly, "不合格");
        shows(Robolectric.buildActivity(LearnActivityNew.class, click(scoreOnly, R.id.lockTest)).setup().get(), "1/100");
    }

    /**
     * A score of 90 tells the live room and offers the market and the score poster from the server (as
     * 给个好评 does); sharing needs WeChat.
     */
    @Test
    public void sharesThePosterAndRatesTheApp() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        // Size of the socket log before the exam, so the message the 90-point result sends is the
        // entry at index told.
        int told = server.store().log("socket").size();
        Activity result = Robolectric.buildActivity(ExamScoreNewActivity2.class, takeExam(90)).setup().get();
        assertTrue(shows(result, "合格").startsWith("90\n合格\n"));
        // The live-room message is sent asynchronously, so the test waits for the log to grow
        // before reading the entry.
        TestBackend.waitFor(() -> server.store().log("socket").size() > told);
        assertTrue(server.store().log("socket").get(told).get("content").getAsString().contains("\"score\":90"));
        // With 90 points the newest dialog on the result screen is the TuiGuangDialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TuiGuangDialog);
        ask.findViewById(R.id.gotoBazaar).performClick();
        // The market Intent is read from the application's shadow, not from result's.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + result.getPackageName(), market.getDataString());

        // goodReputation first raises a dialog; its nextTime button leads on to the share poster.
        result.findViewById(R.id.goodReputation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nextTime).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof DialogSharePoster);
        poster.findViewById(R.id.poster_share).performClick();
        // Robolectric has no WeChat installed, so sharing ends in this toast.
        assertEquals("你没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** 模拟成绩 shows the server's records with their figures; the 60-point filter keeps the passing ones. */
    @Test
    public void mockStatisticsAndTheirFilter() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        // Holds the store's monitor while the list is cleared and refilled, so code that
        // synchronizes on the same store sees either the old list or the full new one.
        synchronized (server.store()) {
            List<JsonObject> exams = server.store().exams("B", userId);
            exams.clear();
            // Scores 96, 40 and 98. Their average, 234 / 3 = 78, is shown next to the 40.
            for (int score : new int[]{96, 40, 98}) {
                JsonObject e = new JsonObject();
                e.addProperty("subject", 1);
                e.addProperty("score", score);
                e.addProperty("costTime", "20:00");
                e.addProperty("createTime", "2026-01-0" + exams.size() + " 10:00:00");
                exams.add(e);
            }
        }
        Activity stats = Robolectric.buildActivity(ExamStatActivityNew.class, click(home(), R.id.inc_fun_exam_result)).setup().get();
        // 98 is the highest of the three scores.
        String all = shows(stats, "您的历史最高成绩98分");
        assertTrue(all, all.contains("40") && all.contains("78"));
        // isCheck keeps scores of 60 and up. That leaves 96 and 98, whose average of 97 the test
        // waits for.
        stats.findViewById(R.id.isCheck).performClick();
        String passing = shows(stats, "97");
        // 40 is checked with its newline, so that a 40 inside some other figure or text doesn't
        // count as the filtered-out record.
        assertTrue(passing, !passing.contains("40\n") && passing.contains("96"));
    }

    // ---- rules the jobs rest on ----

    /** An eleventh wrong answer stops the exam with the score so far; 重考 starts the paper again. */
    @Test
    public void tooManyWrongAnswersOfferARetake() {
        login(TestBackend.start(), STUDENT);
        Activity ready = Robolectric.buildActivity(ExamReadyActivity.class, click(home(), R.id.inc_fun_exam)).setup().get();
        LearnActivityNew exam = Robolectric.buildActivity(LearnActivityNew.class, click(ready, R.id.quanzhen)).setup().get();
        ViewPager2 pager = exam.findViewById(R.id.mViewPager);
        // Waiting for 倒计时 44:5 makes sure the countdown is running and still in its first ten
        // seconds before answering starts.
        shows(exam, "倒计时 44:5");
        // One wrong answer per page, from page 0 to page 10, eleven in all.
        for (int i = 0; i < 11; i++) {
            pager.setCurrentItem(i, false);
            answer(pager, false);
        }
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestBackend.texts(stop.getWindow().getDecorView()).contains("您已错11题，考试得分0分，是否继续答题？"));
        // After 重考 the paper is back at page 0 with the error counter reset, and a right answer
        // counts from 1 again.
        stop.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();   // 重考
        later(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("0", ((TextView) exam.findViewById(R.id.bottom_tv_err)).getText().toString());
        answer(pager, true);
        assertEquals("1", ((TextView) exam.findViewById(R.id.bottom_tv_right)).getText().toString());
    }

    /** With no records, 模拟成绩 says so. */
    @Test
    public void statisticsWithoutRecordsSaySo() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        synchronized (server.store()) {
            server.store().exams("B", userId).clear();
        }
        Activity stats = Robolectric.buildActivity(ExamStatActivityNew.class, click(home(), R.id.inc_fun_exam_result)).setup().get();
        shows(stats, "暂无模考记录快去做题吧~");
    }

    // ---- helpers ----

    /** What the exam's timer showed when it was handed in. */
    private static String clock;

    /**
     * Home 模拟考试, then the paper, with 答对自动下一题 off: the first questions answered right, the next one
     * wrong, a minute passes, then 交卷. Returns the result screen the pager starts.
     */
    private static Intent takeExam(int right) {
        // With auto-next off, a right answer stays on its page, so the loop moves the pager itself
        // with setCurrentItem.
        LearnPreferences.setAutoNext(false);
        Activity ready = Robolectric.buildActivity(ExamReadyActivity.class, click(home(), R.id.inc_fun_exam)).setup().get();
        ActivityController<LearnActivityNew> ec = Robolectric.buildActivity(LearnActivityNew.class, click(ready, R.id.quanzhen)).setup();
        LearnActivityNew exam = ec.get();
        ViewPager2 pager = exam.findViewById(R.id.mViewPager);
        shows(exam, "倒计时 44:5");
        // Pages 0 to right-1 get right answers and page right gets the one wrong answer. For
        // example, takeExam(90) answers pages 0 to 89 right and page 90 wrong.
        for (int i = 0; i < right; i++) {
            pager.setCurrentItem(i, false);
            answer(pager, true);
        }
        // later(1) here and later(59) after the wrong answer add up to the minute that passes
        // before the timer is read.
        later(1);
        pager.setCurrentItem(right, false);
        answer(pager, false);
        later(59);
        TextView timer = exam.findViewById(R.id.toolbar_tv_time);
        clock = timer.getText().toString();
        // The clock must still show 40-odd minutes, which the cost check in takesAMockExam relies
        // on.
        assertTrue(clock, clock.matches("倒计时 4\\d:\\d\\d"));
        exam.findViewById(R.id.bottom_btn_examover).performClick();
        AlertDialog submit = (AlertDialog) ShadowDialog.getLatestDialog();
        // right + 1 of the 100 questions are answered, so 99 - right are left; takeExam(1) expects
        // 您还有98道题未做.
        assertTrue(TestBackend.texts(submit.getWindow().getDecorView()).contains("您还有" + (99 - right) + "道题未做"));
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting starts the result screen; its Intent is taken from exam's shadow once it
        // shows up.
        TestBackend.waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        return shadowOf(exam).getNextStartedActivity();
    }

    /** Answers the page's question right or wrong, with the answer key of the backend's seed bank. */
    private static void answer(ViewPager2 pager, boolean right) {
        // The page's full text. A bank question counts as the one shown when its q text appears in
        // that page text, and a later match in the file replaces an earlier one.
        String question = TestBackend.texts(page(pager));
        JsonObject q = null;
        // The seed file is read again on each call, by a path relative to the test's working
        // directory.
        try (FileReader bank = new FileReader("stubs/server/data/bank.json")) {
            for (JsonElement e : JsonParser.parseReader(bank).getAsJsonObject().getAsJsonArray("questions")) {
                if (question.contains(e.getAsJsonObject().get("q").getAsString())) {
                    q = e.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        String key = q.get("a").getAsString();
        // A wrong pick from the key. A key of several letters loses its last letter, so ABC
        // becomes AB. A single A becomes B, and any other single letter becomes A.
        String pick = right ? key : key.length() > 1 ? key.substring(0, key.length() - 1) : "A".equals(key) ? "B" : "A";
        for (char c : pick.toCharArray()) {
            // c - 'A' maps the letters to the four option views, so A presses item_a and D presses
            // item_d.
            page(pager).findViewById(new int[]{R.id.item_a, R.id.item_b, R.id.item_c, R.id.item_d}[c - 'A']).performClick();
        }
        // For questions of type 2, item_mult_btn is pressed after the letters are picked.
        if (q.get("type").getAsInt() == 2) {
            page(pager).findViewById(R.id.item_mult_btn).performClick();
        }
    }

    /** The question page the pager shows. */
    private static View page(ViewPager2 pager) {
        // ViewPager2's first child is its RecyclerView. The holder for the current item may not be
        // bound right after setCurrentItem, hence the wait before reading it.
        TestBackend.waitFor(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /**
     * A new, fully set-up Home screen on each call.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks, waits until the click has started an activity, then takes that Intent off the queue,
     * so a later click sees only its own start.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
