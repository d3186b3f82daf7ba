/*
 * Covers the practice side of the app in Robolectric against the test backend. This takes in
 * Home's subject, car-type and city switches, the prepare screen, the LearnActivityNew pager and
 * the older LearnActivity, the error and favourite books, traffic signs, read-aloud audio, error
 * reports, the banner slot and the VIP gates. Tests go from screen to screen by clicking a view
 * and building the next activity from the Intent it started, through click, clickRow, tap and
 * begin. Results are checked on screen, in the server's books, logs and progress, in Room's learn
 * records and in MMKV. The last tests open the bank database and a version 1 record database
 * directly.
 */
package com.jx885.axjk.proxy.ui.learn;

import static com.jx885.axjk.proxy.TestBackend.later;
import static com.jx885.axjk.proxy.TestBackend.login;
import static com.jx885.axjk.proxy.TestBackend.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.HelpGuidePreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.correction.CorrectionActivity;
import com.jx885.axjk.proxy.ui.dialog.DialogCityPick;
import com.jx885.axjk.proxy.ui.main.ErrorAndCollectActivityNew;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.pickercity.ActivityPickerCity;
import com.jx885.axjk.proxy.ui.pickercity.PickCityBean;
import com.jx885.axjk.proxy.ui.signs.SignsActivity;
import com.jx885.axjk.proxy.ui.signs.SignsBZActivity;
import com.jx885.axjk.proxy.ui.signs.SignsDetailActivity;
import com.jx885.axjk.proxy.ui.signs.SignsListActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.XLogUtils;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BasePreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.db.DBBankManager;
import com.jx885.module.learn.storage.BankPreferences;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.lanrivo.repository_lib.room.dao.LearnRecordDaoNew;
import com.lanrivo.repository_lib.room.entity.LearnRecordBeanNew;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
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
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import backend.BackendServer;

/** Subjects, banks and the practice pagers, from Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LearnJobsTest {

    /**
     * Account the tests use where VIP-only sets, the pre-exam paper and the banner close are
     * reached.
     */
    private static final String VIP = "13900000002";
    /**
     * Account used for the non-VIP paths, including the VIP gates and the free-use counter.
     */
    private static final String STUDENT = "13900000003";

    /**
     * Robolectric starts a new app for each test, but the preference singletons and the Room DAOs keep
     * the files of the first app that opened them; they open the new app's files again, as each start
     * of the app does. The host plays the app's short raw sounds as a device would (Robolectric has
     * no decoder).
     */
    @Before
    public void freshStart() throws Exception {
        // mPref is declared on BasePreferences, so one Field handle serves all the singleton
        // classes listed below.
        Field file = BasePreferences.class.getDeclaredField("mPref");
        file.setAccessible(true);
        for (Class<?> c : new Class<?>[]{LearnPreferences.class, BaseUserPreferences.class, BaseDefaultPreferences.class,
                HelpGuidePreferences.class, BankPreferences.class}) {
            // Setting each singleton's mPref to null makes it open the current app's preference
            // file on next use, not the previous test's.
            Field instance = c.getDeclaredField("sPref");
            instance.setAccessible(true);
            file.set(instance.get(null), null);
        }
        // RoomCommon holds both DAOs in static fields. Nulling them means they are obtained again
        // for the current app's database, not the one from an earlier test.
        for (String dao : new String[]{"learnRecordDao", "learnRecordDaoNew"}) {
            Field records = RoomCommon.class.getDeclaredField(dao);
            records.setAccessible(true);
            records.set(null, null);
        }
        // Every MediaPlayer reports a 300 ms clip with no preparation delay.
        // readAloudRetriesThenGivesUp replaces this provider with one that fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The subject switch on Home stores the subject and retitles the fast-learn tile; 扣满12分 practises its bank. */
    @Test
    public void homeSwitchesTheSubject() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        MainActivity main = home();
        // btn_mfxc switches to the 扣满12分 subject. Its toast has a line break before the subject
        // name.
        main.findViewById(R.id.btn_mfxc).performClick();
        assertEquals("已切换至\n扣满12分", ShadowToast.getTextOfLatestToast());
        // Under this subject the fast-learn tile reads 速成800题.
        assertTrue(shows(main, "速成800题").contains("扣满12分"));
        // btn_fun_exam opens the prepare screen, which counts 100 questions for 扣满12分, and begin
        // then starts its pager.
        Activity ready = Robolectric.buildActivity(ReadyBeforeLearnActivityNew.class, click(main, R.id.btn_fun_exam)).setup().get();
        assertTrue(shows(ready, "共100题").contains("扣满12分"));
        shows(Robolectric.buildActivity(LearnActivityNew.class, begin(ready)).setup().get(), "1/100");
        // btn_km4 switches to subject four, stored as 4 in LearnPreferences, and the tile then
        // reads 速成600题.
        main.findViewById(R.id.btn_km4).performClick();
        assertEquals("已切换至科目四", ShadowToast.getTextOfLatestToast());
        assertEquals(4, LearnPreferences.getLearnKMType());
        shows(main, "速成600题");
    }

    /**
     * Home's car type and city bank: 货车 retitles the tile; the picker locates this machine (北京); 成都 is
     * stored and its bank counted.
     */
    @Test
    public void homeSwitchesCarTypeAndCityBank() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        MainActivity main = home();
        main.findViewById(R.id.km_car_type).performClick();
        // The car-type dialog's ll_trunk picks 货车, after which the tile reads 速成700题.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_trunk).performClick();
        shows(main, "速成700题");

        // The bank info text carries a ClickableSpan. The first span's onClick is called directly,
        // and the picker Intent it starts is read from the application's shadow.
        TextView bank = main.findViewById(R.id.km_databases_info);
        ((Spanned) bank.getText()).getSpans(0, bank.length(), ClickableSpan.class)[0].onClick(bank);
        Activity picker = Robolectric.buildActivity(ActivityPickerCity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        // The picker is ready once its list has more than three rows and the located-city view
        // shows 北京.
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 3 && picker.findViewById(R.id.lng_city) != null
                && "北京".contentEquals(((TextView) picker.findViewById(R.id.lng_city)).getText()));
        // Walks the adapter until the row whose short name is 成都, leaving chengdu at that row's
        // index.
        int chengdu = 0;
        while (!"成都".equals(((PickCityBean) list.getAdapter().getItem(chengdu)).getRegionShortName())) {
            chengdu++;
        }
        // performItemClick gets a null view and passes the index as both position and id.
        list.performItemClick(null, chengdu, chengdu);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCityPick);
        // show takes a label and the dialog's window. The text must report 102 subject-one
        // questions, 2 of them local.
        String counts = TestBackend.show("j25-city", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(counts, counts.contains("科一：102题(含2道地方题)"));
        // The pick is stored in two places: the name in LearnPreferences and the region id 510100
        // in MMKV under key_sp_user_city_id.
        assertEquals("成都", LearnPreferences.getCityName());
        assertEquals("510100", MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", ""));
    }

    /** Home 顺序练习 -> the prepare screen; switching the subject recounts; start opens the whole bank. */
    @Test
    public void prepareScreenStartsTheWholeBank() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        Activity ready = Robolectric.buildActivity(ReadyBeforeLearnActivityNew.class, click(home(), R.id.btn_fun_exam)).setup().get();
        shows(ready, "共100题");
        // ready_before_tv4 raises the subject dialog; picking Km4 recounts the screen to 50
        // questions.
        ready.findViewById(R.id.ready_before_tv4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_switchKm_Km4).performClick();
        assertTrue(shows(ready, "共50题").contains("科目四"));

        // begin waits for the classify ids before pressing start; the pager opens on the
        // 50-question bank.
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, begin(ready)).setup().get();
        assertTrue(shows(learn, "1/50").contains("速成600题"));
        TestBackend.show("j26-pager", learn);
    }

    /** Home 顺序练习 -> prepare -> pager; a wrong answer is kept in Room and on the server, progress comes back. */
    @Test
    public void answersInThePagerAreKeptAndProgressComesBack() throws Exception {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        // The controller is kept so the prepare screen can be paused and resumed later, which
        // makes it show the saved place.
        ActivityController<ReadyBeforeLearnActivityNew> rc = Robolectric.buildActivity(ReadyBeforeLearnActivityNew.class,
                click(home(), R.id.btn_fun_exam)).setup();
        Activity ready = rc.get();
        shows(ready, "共100题");

        Intent intent = begin(ready);
        ActivityController<LearnActivityNew> lc = Robolectric.buildActivity(LearnActivityNew.class, intent).setup();
        LearnActivityNew learn = lc.get();
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        shows(learn, "1/100");
        page(pager).findViewById(R.id.item_b).performClick();   // 1001: the answer is A
        String wrong = TestBackend.show("j27-wrong", page(pager));
        assertTrue(wrong, wrong.contains("驾驶机动车应当随车携带机动车驾驶证"));
        // One wrong answer on the first page sets the error counter to 1.
        assertEquals("1", ((TextView) learn.findViewById(R.id.bottom_tv_err)).getText().toString());

        pager.setCurrentItem(1, false);
        page(pager).findViewById(R.id.item_b).performClick();   // 1002: the answer is B
        // Auto-next is on here, so the right answer to 1002 moves the pager on to page 2 once
        // later(2) has run.
        later(2);
        assertEquals(2, pager.getCurrentItem());
        learn.findViewById(R.id.toolbar_btn_back).performClick();
        assertTrue(learn.isFinishing());
        // Pause, stop and destroy run the pager's whole teardown. After that, 1001 is expected in
        // the server's type 0 book for B.
        lc.pause().stop().destroy();
        TestBackend.waitFor(() -> server.store().book("B", 0, userId).contains(1001));
        // getClassfiIds turns the started Intent's classify-id array into the key Room stores the
        // set under. Two records are expected, one per answered question.
        String set = AppHelper.getClassfiIds(intent.getStringArrayExtra("classify_ids"));
        assertEquals(2, inBackground(() -> RoomCommon.getLearnRecordDaoNew().queryClassifyIdList(set)).size());

        // Pausing and resuming the prepare screen makes it show 继续练习 for the saved place.
        rc.pause().resume();
        shows(ready, "继续练习");
        LearnActivityNew again = Robolectric.buildActivity(LearnActivityNew.class, begin(ready)).setup().get();
        // The reopened pager starts at question 2, where the first run stopped, with one right and
        // one wrong answer restored.
        shows(again, "2/100");
        TestBackend.waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.bottom_tv_right)).getText().toString()));
        assertEquals("1", ((TextView) again.findViewById(R.id.bottom_tv_err)).getText().toString());
    }

    /** A VIP opens 速成N题 on Home, picks a must-learn set and practises it. */
    @Test
    public void vipPractisesAMustLearnSet() {
        BackendServer server = TestBackend.start();
        login(server, VIP);
        Activity sets = Robolectric.buildActivity(LearnClassifyActivityNew.class, click(home(), R.id.inc_fun_600)).setup().get();
        shows(sets, "易错题速记");
        // clickRow presses btn_info on the row that shows 速成技巧精讲; that set has 6 questions.
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, clickRow(sets, R.id.rv_info, "速成技巧精讲", R.id.btn_info)).setup().get();
        shows(learn, "1/6");
    }

    /** The pager's 速成 button swaps the whole bank for the must-learn subset and back. */
    @Test
    public void pagerTogglesTheMustLearnSubset() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        Activity ready = Robolectric.buildActivity(ReadyBeforeLearnActivityNew.class, click(home(), R.id.btn_fun_exam)).setup().get();
        shows(ready, "共100题");
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, begin(ready)).setup().get();
        shows(learn, "1/100");
        // toolbar_btn_fast swaps the 100-question bank for the 6-question subset, and the toolbar
        // then offers 显示全部题目. A second press restores 1/100, with later(1) after each press.
        learn.findViewById(R.id.toolbar_btn_fast).performClick();
        later(1);
        assertTrue(shows(learn, "1/6").contains("显示全部题目"));
        learn.findViewById(R.id.toolbar_btn_fast).performClick();
        later(1);
        shows(learn, "1/100");
    }

    /** 知识点 lists chapters, the city bank, the question types and the date set; 判断题 practises those. */
    @Test
    public void practiseByKnowledgePointTypeOrDate() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        // The city name and id are set before the list opens, so the 成都地方题 row appears among the
        // chapters.
        LearnPreferences.setCityName("成都");
        MmkvUtil.getMMKV().encode("key_sp_user_city_id", "510100");
        Activity sets = Robolectric.buildActivity(LearnClassifyActivityNewFL.class, click(home(), R.id.third_classify)).setup().get();
        String rows = shows(sets, "新规新增题");
        assertTrue(rows, rows.contains("道路交通信号") && rows.contains("成都地方题") && rows.contains("多选题"));
        // 判断题 opens the 44 questions of that type.
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, clickRow(sets, R.id.rv_info, "判断题", R.id.btn_info)).setup().get();
        shows(learn, "1/44");
    }

    /** 错题·收藏 counts the books from the server, opens the wrong questions, and clears them. */
    @Test
    public void practisesAndClearsTheErrorBook() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        // The wrong-answer book gets 1004 and 1007 and the favourites get 1002, so the counters
        // must read 2 and 1.
        book(server, 0, userId, 1004, 1007);
        book(server, 1, userId, 1002);
        ActivityController<ErrorAndCollectActivityNew> ec = Robolectric.buildActivity(ErrorAndCollectActivityNew.class,
                click(home(), R.id.inc_fun_error_collect)).setup();
        Activity books = ec.get();
        TestBackend.waitFor(() -> "2".contentEquals(((TextView) books.findViewById(R.id.error_errorNum)).getText()));
        assertEquals("1", ((TextView) books.findViewById(R.id.error_collectNum)).getText().toString());
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, click(books, R.id.error_openError)).setup().get();
        // The first wrong question shown is 1004, whose text contains 饮酒后只要不影响驾驶操作.
        assertTrue(shows(learn, "1/2").contains("饮酒后只要不影响驾驶操作"));

        // Clearing, once confirmed, empties book 0 on the server and leaves 1002 in book 1.
        books.findViewById(R.id.error_clearError).performClick();
        confirm();
        TestBackend.waitFor(() -> "0".contentEquals(((TextView) books.findViewById(R.id.error_errorNum)).getText()));
        assertTrue(server.store().book("B", 0, userId).isEmpty());
        assertTrue(server.store().book("B", 1, userId).contains(1002));
    }

    /** In the error book a question is collected, uncollected, removed and auto-removed; the server's books follow. */
    @Test
    public void collectsUncollectsAndRemovesAQuestion() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        book(server, 0, userId, 1004, 1007);
        Activity books = Robolectric.buildActivity(ErrorAndCollectActivityNew.class, click(home(), R.id.inc_fun_error_collect)).setup().get();
        TestBackend.waitFor(() -> "2".contentEquals(((TextView) books.findViewById(R.id.error_errorNum)).getText()));
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, click(books, R.id.error_openError)).setup().get();
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        shows(learn, "1/2");
        // The collect button toggles: the first press adds 1004 to book 1, the second takes it out
        // again.
        page(pager).findViewById(R.id.mViewBtnCollect).performClick();
        TestBackend.waitFor(() -> server.store().book("B", 1, userId).contains(1004));
        page(pager).findViewById(R.id.mViewBtnCollect).performClick();
        TestBackend.waitFor(() -> !server.store().book("B", 1, userId).contains(1004));

        // Remove takes 1004 out of book 0 and the pager drops to 1/1, now showing 1007.
        page(pager).findViewById(R.id.mViewBtnRemove).performClick();
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> !server.store().book("B", 0, userId).contains(1004));
        assertEquals("1/1", ((TextView) learn.findViewById(R.id.bottom_tv_progress)).getText().toString());
        assertTrue(TestBackend.texts(page(pager)).contains("路口黄灯持续闪烁时"));
        // With 答对自动移除 on, a right answer removes the question from the same book.
        learn.findViewById(R.id.toolbar_btn_setting).performClick();
        // rb_delete_auto turns on removal after a right answer, so answering 1007 with A empties
        // book 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_delete_auto).performClick();
        page(pager).findViewById(R.id.item_a).performClick();   // 1007: the answer is A
        TestBackend.waitFor(() -> server.store().book("B", 0, userId).isEmpty());
    }

    /** The live-guide set opens in the old pager; a wrong answer and the place reach the server on leaving. */
    @Test
    public void practisesTheLiveGuideSetInTheOldPager() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        // rl_live_guide opens the older LearnActivity with a 6-question set.
        ActivityController<LearnActivity> lc = Robolectric.buildActivity(LearnActivity.class, click(home(), R.id.rl_live_guide)).setup();
        LearnActivity learn = lc.get();
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        shows(learn, "1/6");
        page(pager).findViewById(R.id.item_b).performClick();   // 1001: the answer is A
        assertEquals("1", ((TextView) learn.findViewById(R.id.bottom_tv_err)).getText().toString());
        // Moving to page 2 before leaving gives the pager a place to report, which the server's
        // progress must hold afterwards.
        pager.setCurrentItem(2, false);
        learn.findViewById(R.id.toolbar_btn_back).performClick();
        lc.pause().stop().destroy();
        // This set's wrong answers land in book C, not B.
        TestBackend.waitFor(() -> server.store().book("C", 0, userId).contains(1001));
        TestBackend.waitFor(() -> !server.store().progress(userId).isEmpty());
    }

    /** A VIP opens 考前密卷 on Home and practises the paper. */
    @Test
    public void vipPractisesThePreExamPaper() {
        BackendServer server = TestBackend.start();
        login(server, VIP);
        // For a VIP, third_pre_exam starts the pager straight away with 8 questions, where a
        // non-VIP is sent to a gate screen.
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, click(home(), R.id.third_pre_exam)).setup().get();
        shows(learn, "1/8");
    }

    /** 攻克难题 on Home opens the difficult questions. */
    @Test
    public void practisesDifficultQuestions() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        // third_come_over opens the 4 difficult questions; the same path is wrapped in difficult
        // for later tests.
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, click(home(), R.id.third_come_over)).setup().get();
        shows(learn, "1/4");
    }

    /** 技巧讲解 in the pager opens the skill explanation; a non-VIP spends one of the free uses. */
    @Test
    public void skillExplanationOpensWithinTheFreeUses() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        LearnActivityNew learn = difficult();
        // layout_bottom_mic starts ExplanationPlayActivityNew; its Intent is read from learn's
        // shadow.
        learn.findViewById(R.id.layout_bottom_mic).performClick();
        Activity skill = Robolectric.buildActivity(ExplanationPlayActivityNew.class, shadowOf(learn).getNextStartedActivity()).setup().get();
        shows(skill, "违法才记分，守法不记分。");
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        // Picking A and D, then item_mult_btn, answers 1005 wrong. The page then shows 9 uses left
        // and the explanation text.
        page(pager).findViewById(R.id.item_a).performClick();
        page(pager).findViewById(R.id.item_d).performClick();
        page(pager).findViewById(R.id.item_mult_btn).performClick();   // 1005: the answer is ABC
        later(0);
        String answered = TestBackend.texts(page(pager));
        assertTrue(answered, answered.contains("剩余9次体验机会") && answered.contains("违法才记分"));
    }

    /** 读题 plays the question's audio through the app's proxy and shows the spinner while it plays. */
    @Test
    public void readsTheQuestionAloud() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created from here on, so the last one in the
        // list is the read-aloud player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LearnActivityNew learn = difficult();
        View read = page(learn.findViewById(R.id.mViewPager)).findViewById(R.id.mViewBtnReadQuestion);
        read.performClick();
        later(0);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // The data source must be the backend's audio URL for 1005, as DataSource.toDataSource
        // records a context and Uri.
        assertEquals(DataSource.toDataSource(learn, Uri.parse(server.baseUrl() + "audio/question/1005.mp3")), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // While playing, the spinner inside the read button is visible. After later(1) the 300 ms
        // clip has finished and the voice icon shows again.
        assertEquals(View.VISIBLE, read.findViewById(R.id.progress).getVisibility());
        later(1);
        assertEquals(View.VISIBLE, read.findViewById(R.id.ic_voice).getVisibility());
    }

    /** 背题模式 shows the answer unasked; turning auto-next off in the settings keeps a right answer on its page. */
    @Test
    public void learningSettingsChangeThePager() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        LearnActivityNew learn = difficult();
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        // toolbar_btn_mode turns on 背题模式, so the page shows 答案：ABC without an answer; a second
        // press turns it off.
        learn.findViewById(R.id.toolbar_btn_mode).performClick();
        later(0);
        assertTrue(TestBackend.texts(page(pager)).contains("答案：ABC"));
        learn.findViewById(R.id.toolbar_btn_mode).performClick();

        learn.findViewById(R.id.toolbar_btn_setting).performClick();
        // Flipping learn_setting_auto_next stores false in LearnPreferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.learn_setting_auto_next).performClick();
        assertFalse(LearnPreferences.isAutoNext());
        pager.setCurrentItem(2, false);
        page(pager).findViewById(R.id.item_c).performClick();   // 1013: the answer is C
        later(2);
        // With auto-next off, the right answer to 1013 keeps the pager on page 2 after later(2),
        // and the right counter reads 1.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("1", ((TextView) learn.findViewById(R.id.bottom_tv_right)).getText().toString());
    }

    /** The sheet's 清空做题记录 clears the set's answers on the screen, in Room and its place. */
    @Test
    public void clearsTheRecordOfASet() throws Exception {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        LearnActivityNew learn = difficult();
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2, false);
        page(pager).findViewById(R.id.item_a).performClick();   // 1013: the answer is C
        // Room key for the difficult set, built from the same classify ids the set uses.
        String set = AppHelper.getClassfiIds(AxjkUtils.getOvercomeClassifyIdsLrjk());
        // The wrong answer reaches Room off the main thread, so count is polled until a record
        // appears.
        TestBackend.waitFor(() -> count(set) > 0);

        // bottom_layout_bar opens the answer sheet, whose tv_remove_learn_history carries the
        // clear link as a ClickableSpan.
        learn.findViewById(R.id.bottom_layout_bar).performClick();
        TextView clear = learn.findViewById(R.id.tv_remove_learn_history);
        assertEquals(View.VISIBLE, clear.getVisibility());
        ((Spanned) clear.getText()).getSpans(0, clear.length(), ClickableSpan.class)[0].onClick(clear);
        // After confirming, the error counter resets and the set's records in Room go to zero.
        confirm();
        assertEquals("0", ((TextView) learn.findViewById(R.id.bottom_tv_err)).getText().toString());
        TestBackend.waitFor(() -> count(set) == 0);
        // The place is kept in MMKV under bi_ plus the set key. Reading it with a default of -1
        // tells a stored 0 from a missing key, and 0 is required.
        assertEquals(0, MmkvUtil.getMMKV().decodeInt("bi_" + set, -1));
    }

    /** 纠错 on a question opens the report, whose words stop at 200; the report reaches the server. */
    @Test
    public void reportsAnErrorInAQuestion() {
        BackendServer server = TestBackend.start();
        String userId = login(server, STUDENT);
        LearnActivityNew learn = difficult();
        page(learn.findViewById(R.id.mViewPager)).findViewById(R.id.tv_error_correction).performClick();
        Activity report = Robolectric.buildActivity(CorrectionActivity.class, shadowOf(learn).getNextStartedActivity()).setup().get();
        RecyclerView types = report.findViewById(R.id.rv_correction);
        // later(0) lets the type list lay out its rows before the second one is clicked.
        later(0);
        types.getChildAt(1).findViewById(R.id.ll_correction_item).performClick();   // 答案有误
        later(0);
        // 6 + 227 = 233 characters, more than the 200 the field keeps.
        String words = "答案应为ABC" + "，".repeat(227);
        ((TextView) report.findViewById(R.id.et_correction)).setText(words);
        // The counter shows the text cut at 200 of 200.
        assertEquals("200/200", ((TextView) report.findViewById(R.id.tv_count)).getText().toString());
        report.findViewById(R.id.tv_correction).performClick();
        assertEquals("提交完成,感谢您的反馈", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> !server.store().log("correction").isEmpty());
        // The newest correction entry in the server's log is the one just sent.
        JsonObject sent = server.store().log("correction").get(server.store().log("correction").size() - 1);
        assertEquals(userId, sent.get("userId").getAsString());
        // The question goes out in its long id form, and the pick from the second row goes out as
        // type 2.
        assertEquals("1700000001005", sent.get("questionId").getAsString());
        assertEquals(2, sent.get("type").getAsInt());
        // Only the first 200 characters of the typed words reach the server.
        assertEquals(words.substring(0, 200), sent.get("content").getAsString());
    }

    /** 交通标志 on Home: categories, a group of signs, one sign in the pager. */
    @Test
    public void browsesTrafficSigns() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        Activity signs = Robolectric.buildActivity(SignsActivity.class, click(home(), R.id.third_sign)).setup().get();
        assertTrue(shows(signs, "交通标志").contains("仪表指示灯"));
        // tap waits for the text, then climbs from it to the nearest view with a click listener
        // and returns the Intent started.
        Activity groups = Robolectric.buildActivity(SignsBZActivity.class, tap(signs, "交通标志")).setup().get();
        Activity list = Robolectric.buildActivity(SignsListActivity.class, tap(groups, "警告标志")).setup().get();
        shows(list, "注意行人");
        Activity sign = Robolectric.buildActivity(SignsDetailActivity.class, tap(list, "注意儿童")).setup().get();
        // 注意儿童 sits second of two in the detail pager, so the title reads 2/2.
        assertEquals("2/2", sign.getTitle().toString());
        shows(sign, "提醒车辆驾驶人前方是学校");
        // The sign image is set after the text, so the test waits for the drawable.
        TestBackend.waitFor(() -> ((ImageView) sign.findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    /** The banner slot loads (the stand-in has no ad); a VIP who closes it hides the slot for good. */
    @Test
    public void vipClosesThePracticeBanner() throws Exception {
        BackendServer server = TestBackend.start();
        String userId = login(server, VIP);
        LearnActivityNew learn = difficult();
        ViewGroup slot = learn.findViewById(R.id.bannerContainer);
        // The slot's first child is the SDK banner view, whose private listener field holds the
        // app's callback.
        assertTrue(slot.getChildAt(0) instanceof UnifiedBannerView);
        Field listener = UnifiedBannerView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((UnifiedBannerADListener) listener.get(slot.getChildAt(0))).onADClosed();   // the SDK's close notice
        // The slot hides at once; the toast and the stored ad location [4] follow later, hence the
        // waits.
        assertEquals(View.GONE, slot.getVisibility());
        TestBackend.waitFor(() -> "会员永久关闭广告了".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.waitFor(() -> "[4]".equals(UserPreferences.getAdLocation()));
        // A new pager opens with the slot already hidden.
        LearnActivityNew again = difficult();
        assertEquals(View.GONE, again.findViewById(R.id.bannerContainer).getVisibility());
    }

    // ---- rules the jobs rest on ----

    /** The VIP checks stay: a non-VIP's 速成 and 考前密卷 lead to the VIP page, not to the questions. */
    @Test
    public void nonVipIsSentToBuyForFastLearnAndThePreExamPaper() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        MainActivity main = home();
        // For a non-VIP, inc_fun_600 starts LearnFastTipsActivity, read from the application's
        // shadow rather than main's.
        main.findViewById(R.id.inc_fun_600).performClick();
        Activity tips = Robolectric.buildActivity(LearnFastTipsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // btn_buy on the tips screen leads to OpenVipActivity.
        assertTrue(click(tips, R.id.btn_buy).getComponent().getClassName().endsWith("OpenVipActivity"));
        // third_pre_exam opens ReadyBeforeExamActivityNew instead of the pager; its start button
        // leads to OpenVipActivity.
        Activity gate = Robolectric.buildActivity(ReadyBeforeExamActivityNew.class, click(main, R.id.third_pre_exam)).setup().get();
        assertTrue(click(gate, R.id.iv_pretest_start).getComponent().getClassName().endsWith("OpenVipActivity"));
    }

    /** A non-VIP who answers the last question of a set is offered VIP instead of moving on. */
    @Test
    public void nonVipOnTheLastQuestionIsOfferedVip() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        LearnActivityNew learn = difficult();
        ViewPager2 pager = learn.findViewById(R.id.mViewPager);
        // Page 3 is the fourth and last question of the difficult set.
        pager.setCurrentItem(3, false);
        for (int item : new int[]{R.id.item_a, R.id.item_b, R.id.item_c, R.id.item_mult_btn}) {
            page(pager).findViewById(item).performClick();   // 1014: the answer is ABC
        }
        // Instead of moving on, the pager starts OpenVipDialog titled 科一科四技巧开通.
        Intent offer = shadowOf(learn).getNextStartedActivity();
        assertTrue(offer.getComponent().getClassName().endsWith("OpenVipDialog"));
        assertEquals("科一科四技巧开通", offer.getStringExtra("title"));
    }

    /** A report with a type and no words is kept too. */
    @Test
    public void aReportWithoutWordsIsKept() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        LearnActivityNew learn = difficult();
        page(learn.findViewById(R.id.mViewPager)).findViewById(R.id.tv_error_correction).performClick();
        Activity report = Robolectric.buildActivity(CorrectionActivity.class, shadowOf(learn).getNextStartedActivity()).setup().get();
        // Log size before the submit, so the new entry is at index before.
        int before = server.store().log("correction").size();
        // Submitting with no row picked and no words finishes the screen and sends type 1.
        report.findViewById(R.id.tv_correction).performClick();
        assertTrue(report.isFinishing());
        TestBackend.waitFor(() -> server.store().log("correction").size() == before + 1);
        assertEquals(1, server.store().log("correction").get(before).get("type").getAsInt());
    }

    /** Read-aloud of audio that won't load retries three times, then says the network is unsteady. */
    @Test
    public void readAloudRetriesThenGivesUp() {
        BackendServer server = TestBackend.start();
        login(server, STUDENT);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Replaces the provider set in freshStart: each clip fails 1 ms into playback with an I/O
        // error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300, 0);
            info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        LearnActivityNew learn = difficult();
        // Players created before the click are left out of the count.
        int before = players.size();
        View read = page(learn.findViewById(R.id.mViewPager)).findViewById(R.id.mViewBtnReadQuestion);
        read.performClick();
        later(1);
        // Four players: the first try and three retries. After them come the toast and the voice
        // icon again.
        assertEquals(4, players.size() - before);
        assertEquals("当前网络不稳定，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, read.findViewById(R.id.ic_voice).getVisibility());
    }

    /** Questions put in the bank file read back by a list of ids, by one id and by a word of their text. */
    @Test
    public void theBankFileReadsQuestionsBackByIdsByIdAndByText() {
        Context app = RuntimeEnvironment.getApplication();
        // The bank table is created up front with nineteen columns, and the BeanLearn below is
        // built from nineteen values.
        SQLiteDatabase file = app.openOrCreateDatabase(DBBankManager.dbName, Context.MODE_PRIVATE, null);
        file.execSQL("CREATE TABLE bank (id INTEGER PRIMARY KEY, kmtype INTEGER, type INTEGER, content_img TEXT, content TEXT,"
                + " item1 TEXT, item2 TEXT, item3 TEXT, item4 TEXT, item_true INTEGER, key_topic TEXT, key_answer TEXT,"
                + " explanation TEXT, explanationgif TEXT, official_expl TEXT, audio TEXT, exam_point TEXT, ts TEXT, rule TEXT)");
        file.close();
        DBBankManager bank = DBBankManager.getInstance(app);
        // One question with id 7, content 雨天路滑应减速慢行 and ts value 2026.
        bank.insert(Arrays.asList(new BeanLearn(7, 1, 1, "", "雨天路滑应减速慢行", "对", "错", "", "", 1, "", "", "", "", "", "", "", "2026", null)));
        // select takes the ids as a string and returns a list, selectOne returns a single
        // question, and search matches 路滑 inside the content.
        assertEquals("2026", bank.select("7").get(0).getTs());
        assertEquals("雨天路滑应减速慢行", bank.selectOne("7").getContent());
        assertEquals(7, bank.search("路滑").get(0).getId());
    }

    /** A version 1 record file migrates to the schema Room checks, and a set keeps one answer per question. */
    @Test
    public void aMigratedRecordFileKeepsEveryAnswerOfASet() throws Exception {
        SQLiteDatabase v1 = RuntimeEnvironment.getApplication().openOrCreateDatabase("learnRecordV1", Context.MODE_PRIVATE, null);
        // Version 1 schema with questionId as the primary key, so it holds one row per question.
        v1.execSQL("CREATE TABLE IF NOT EXISTS `learnRecord` (`questionId` INTEGER NOT NULL, `isRight` INTEGER NOT NULL, `itemPick` INTEGER NOT NULL, `classifyId` INTEGER NOT NULL, `isExam` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
        // Marked version 1, so opening through Room has to bring it to the current schema for the
        // test to pass.
        v1.setVersion(1);
        v1.close();
        LearnRecordDaoNew dao = RoomCommon.INSTANCE.getLearnDatabase("learnRecordV1").learnRecordDaoNew();
        // Room refuses main-thread queries, so the inserts, the update and the query run together
        // on a background thread.
        List<LearnRecordBeanNew> set = inBackground(() -> {
            dao.insertLearnRecord(new LearnRecordBeanNew("1700000001001", 0, "B", "9101", 0));
            dao.insertLearnRecord(new LearnRecordBeanNew("1700000001002", 1, "B", "9101", 0));
            // The update turns 1001's answer from B wrong into A right. The set still has two
            // records, and 1001's is the updated one.
            dao.updateLearnRecord(new LearnRecordBeanNew("1700000001001", 1, "A", "9101", 0));
            return dao.queryClassifyIdList("9101");
        });
        assertEquals(2, set.size());
        assertTrue(set.contains(new LearnRecordBeanNew("1700000001001", 1, "A", "9101", 0)));
    }

    // ---- helpers ----

    /** Home 攻克难题: the pager with the difficult questions (1005, 1009, 1013, 1014). */
    private static LearnActivityNew difficult() {
        LearnActivityNew learn = Robolectric.buildActivity(LearnActivityNew.class, click(home(), R.id.third_come_over)).setup().get();
        // Waiting for 1/4 makes sure the set is loaded before the caller touches the pager.
        shows(learn, "1/4");
        return learn;
    }

    /** Learn records of a set in Room. */
    private static int count(String set) {
        // Wraps inBackground's checked exception, so count can be used inside waitFor conditions.
        try {
            return inBackground(() -> RoomCommon.getLearnRecordDaoNew().queryClassifyIdList(set)).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Fills a book of the server's (B: /lrjkapp) with just these questions: type 0 wrong answers, 1 favourites. */
    private static void book(BackendServer server, int type, String userId, Integer... questions) {
        // Holds the store's monitor while the book is cleared and refilled, so code that
        // synchronizes on the same store sees either the old list or the full new one.
        synchronized (server.store()) {
            server.store().book("B", type, userId).clear();
            server.store().book("B", type, userId).addAll(Arrays.asList(questions));
        }
    }

    /** Answers the latest confirmation dialog with its positive button. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> true);
    }

    /** Room refuses the main thread, as on a device. */
    private static <T> T inBackground(Callable<T> work) throws Exception {
        // A fresh single-thread executor on each call. get blocks the test thread until the work
        // ends and rethrows a failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The question page the pager shows. */
    private static View page(ViewPager2 pager) {
        // ViewPager2's first child is its RecyclerView. The holder for the current item may not be
        // bound right after setCurrentItem, hence the wait.
        TestBackend.waitFor(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** Clicks the view of the list row that shows the text and returns the screen it starts. */
    private static Intent clickRow(Activity activity, int list, String text, int id) {
        // Only rows the RecyclerView has laid out as children are searched. The failure message
        // lists the texts it did see.
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (TestBackend.texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).findViewById(id).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text + " in:\n" + TestBackend.texts(rv));
    }

    /** Taps the clickable row that shows the text and returns the screen it starts. */
    private static Intent tap(Activity activity, String text) {
        shows(activity, text);
        // find returns the first TextView whose whole text equals the given one. The loop then
        // climbs parents until it reaches one with a click listener.
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        // Depth-first search with an exact match on the full text; returns null when no TextView
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MainActivity home() {
        // A new, fully set-up Home screen on each call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The prepare screen's start, once its set of classify ids has come (before that it only asks to wait). */
    private static Intent begin(Activity ready) {
        // Until the ids arrive, the first entry of getClassify_ids() is empty; that is what the
        // wait checks before ready_before_btn0 is pressed.
        TestBackend.waitFor(() -> !((ReadyBeforeLearnActivityNew) ready).getClassify_ids()[0].isEmpty());
        return click(ready, R.id.ready_before_btn0);
    }

    private static Intent click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        // Waits until the click has started an activity, then takes that Intent off the queue, so
        // a later click sees only its own start.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
