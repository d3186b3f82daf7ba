/*
 * Shows a bottom-anchored panel that explains one learning item. It reads the item and an
 * experience flag from the launching intent, styles the views from the stored font size and theme,
 * and fills in the free-try line, the optional animated image and the flickering explanation text.
 * It then plays the item's audio if it has any. Audio runs through one MediaPlayer field:
 * startPlay creates it, stopPlay stops and releases it, and the replay button and onDestroy reuse
 * both. initData reads the views that initView assigns, so initView must have run before onCreate
 * reaches initData.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.view.FlickerTextView;
import com.jx885.library.dialog.PLDialogPhotoPreview;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.Common;
import com.jx885.library.util.GlideUtil;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;
import com.jx885.module.learn.db.BeanLearn;

public class ExplanationPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item passed in the "data" extra; its image path, explanation, key fields and audio path
     * drive initData and startPlay.
     */
    private BeanLearn mBeanLearn;
    private ImageView image_skill;

    private Button btn_close, btn_replay;
    private TextView tv_last_free_count;

    private FlickerTextView mFlickerTextView;

    /**
     * Replaced on each startPlay call; stopPlay releases it without clearing the field, which is
     * why isPlay wraps isPlaying in a catch.
     */
    private MediaPlayer mediaPlayer;

    /**
     * When true, the free-try counter is hidden, just as it is for VIP users.
     */
    private boolean isExperience = false;

    /**
     * Launch helper; the two extra keys must match the ones onCreate reads back, and the bean
     * travels as a Serializable extra.
     */
    public static void start(Activity activity, BeanLearn beanLearn, boolean isExperience) {
        Intent intent = new Intent();
        intent.setClass(activity, ExplanationPlayActivity.class);
        intent.putExtra("data", beanLearn);
        intent.putExtra("isExperience", isExperience);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_explanation_play);
        super.onCreate(savedInstanceState);
        // Edits to these layout params only take effect once they are passed back through
        // setAttributes below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置当前window的宽为屏幕宽
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置当前window的高自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置当前window的位置为底部
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // initData uses this bean without a null check, so every launch must supply the "data"
        // extra.
        mBeanLearn = (BeanLearn) getIntent().getSerializableExtra("data");
        isExperience = getIntent().getBooleanExtra("isExperience", false);
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        btn_close = findViewById(R.id.btn_close);
        btn_replay = findViewById(R.id.btn_replay);
        tv_last_free_count = findViewById(R.id.tv_last_free_count);
        mFlickerTextView = findViewById(R.id.mFlickerTextView);
        image_skill = findViewById(R.id.image_skill);
        btn_close.setOnClickListener(this);
        btn_replay.setOnClickListener(this);
        // Theme and sizes are applied right after the views are found, because refreshTheme uses
        // these fields.
        refreshTheme();
    }

    @Override
    protected void onDestroy() {
        // Releasing the player before super.onDestroy keeps the clip from playing on after the
        // panel closes.
        stopPlay();
        super.onDestroy();
    }

    private void refreshTheme() {
        // Pixels added to every text size: the stored font step times getPixels(3). For example, a
        // step of 2 with getPixels(3) returning 9 adds 18 px, so a 48 px base size becomes 66 px.
        int offset = LearnPreferences.getFontSize() * Common.getPixels(3);

        float font14 = getResources().getDimension(R.dimen.text_size_14) + offset;
        float font16 = getResources().getDimension(R.dimen.text_size_16) + offset;
        float font20 = getResources().getDimension(R.dimen.text_size_20) + offset;

        int colorTextPrimary = getResources().getColor(R.color.text_primary);
        int colorTextSecondary = getResources().getColor(R.color.text_secondary);
        int colorDivider = getResources().getColor(R.color.divider);
        int colorRed = getResources().getColor(R.color.colorRed);

        View bg = findViewById(R.id.bg);
        View line2 = findViewById(R.id.line2);
        View line3 = findViewById(R.id.line3);
        TextView tvCategorySkill = findViewById(R.id.tv_category_skill);

        // Theme 1 selects the eye-care palette and 2 the night palette; any other value keeps the
        // default colors and sets only the default background. Neither theme overrides the
        // secondary text color.
        int theme = LearnPreferences.getLearnTheme();
        if (theme == 1) {
            bg.setBackgroundColor(getResources().getColor(R.color.eye_default_bg));
            colorTextPrimary = getResources().getColor(R.color.eye_text_primary);
            colorDivider = getResources().getColor(R.color.eye_divider);
            colorRed = getResources().getColor(R.color.eye_colorRed);
        } else if (theme == 2) {
            bg.setBackgroundColor(getResources().getColor(R.color.night_colorPrimaryDark));
            colorTextPrimary = getResources().getColor(R.color.night_text_primary);
            colorDivider = getResources().getColor(R.color.night_default_bg);
            colorRed = getResources().getColor(R.color.night_colorRed);
        } else {
            bg.setBackgroundColor(getResources().getColor(R.color.default_bg));
        }

        // Sizes are set in raw pixels because both the dimension and the offset are already pixel
        // values.
        btn_close.setTextSize(TypedValue.COMPLEX_UNIT_PX, font16);
        btn_replay.setTextSize(TypedValue.COMPLEX_UNIT_PX, font16);
        tvCategorySkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, font20);
        mFlickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font16);
        tv_last_free_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, font14);

        mFlickerTextView.setTextColor(colorTextPrimary);
        tvCategorySkill.setTextColor(colorTextSecondary);
        tv_last_free_count.setTextColor(colorTextSecondary);
        btn_close.setTextColor(colorTextSecondary);

        line2.setBackgroundColor(colorDivider);
        line3.setBackgroundColor(colorDivider);

        btn_replay.setTextColor(colorRed);
    }

    private void initData() {
        // Experience launches and VIP users see no counter; the text is also cleared so no earlier
        // count remains.
        if (isExperience || UserPreferences.isVip()) {
            tv_last_free_count.setVisibility(View.GONE);
            tv_last_free_count.setText("");
        } else {
            tv_last_free_count.setVisibility(View.VISIBLE);
            int lave_free = LearnPreferences.getLaveFreeCount();
            // With 3 tries left this shows "剩余3次体验机会" with the 3 in red; a count of zero or below
            // falls through to the used-up message.
            if (lave_free > 0) {
                tv_last_free_count.setText(Html.fromHtml("剩余<font color='#ff0000'>"
                        + lave_free + "</font>次体验机会"));
            } else {
                tv_last_free_count.setText("免费机会已用完");
            }
        }

        // An empty image path hides the image view. Otherwise the relative path is joined to the
        // OSS base and the "lrjk" folder to form the full URL.
        if (TextUtils.isEmpty(mBeanLearn.getExplanationgif())) {
            image_skill.setVisibility(View.GONE);
        } else {
            image_skill.setVisibility(View.VISIBLE);
            String path = BaseAction.getOSSPath() + ("lrjk") + mBeanLearn.getExplanationgif();
            GlideUtil.showGif(image_skill, path, R.mipmap.default_loadimage_axjk);
            // Tapping the image opens a full-size preview built from the same URL.
            image_skill.setOnClickListener(v -> {
                Tracker.onClick(v);
                new PLDialogPhotoPreview(mContext, BaseAction.getOSSPath() + ("lrjk") + mBeanLearn.getExplanationgif()).show();
            });
        }

        // The first argument is the visible text, with a placeholder when the item has no
        // explanation. The second argument is always the key topic and key answer joined by a
        // full-width comma.
        if (!TextUtils.isEmpty(mBeanLearn.getExplanation())) {
            mFlickerTextView.setText(mBeanLearn.getExplanation(), mBeanLearn.getKey_topic() + "，" + mBeanLearn.getKey_answer());
        } else {
            mFlickerTextView.setText("暂无技巧", mBeanLearn.getKey_topic() + "，" + mBeanLearn.getKey_answer());
        }
        // The text view is run as a Runnable on its own thread once both texts are set.
        new Thread(mFlickerTextView).start();

        // Audio starts on its own only when the item has an audio path.
        if (!TextUtils.isEmpty(mBeanLearn.getAudio())) {
            startPlay();
        }
    }

    private void startPlay() {
        // Each call builds a fresh player, so any earlier one must be released through stopPlay
        // first.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        //设置音频流类型
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            String path = BaseAction.getOSSPath() + ("lrjk") + mBeanLearn.getAudio();
            // The OSS URL is passed to the app's proxy, and the player streams from the URL the
            // proxy returns.
            String proxyUrl = App.getProxy(this).getProxyUrl(path);
            mediaPlayer.setDataSource(ExplanationPlayActivity.this, Uri.parse(proxyUrl));
            // Preparation is asynchronous, so playback begins in the prepared listener rather than
            // here.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // When the clip finishes, stopPlay releases the player.
            mediaPlayer.setOnCompletionListener(mp -> stopPlay());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mediaPlayer.release();
                return false;
            });
        } catch (Exception e) {
            NLog.e("info", e.getLocalizedMessage());
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    private void stopPlay() {
        // stop is called only while playing, because stop is rejected in some player states;
        // release runs either way.
        if (mediaPlayer != null) {
            if (isPlay()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * Returns false when there is no player, and also for any exception from isPlaying, such as
     * the IllegalStateException that a released player throws.
     */
    private boolean isPlay() {
        if (mediaPlayer == null) {
            return false;
        }
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception e) {
            isPlaying = false;
        }
        return isPlaying;
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to the tracker before it is handled.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                // Fade animations replace the default transition when the panel closes.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btn_replay:
                // Replay does nothing for items without audio; otherwise it releases the current
                // player and streams the clip again from the start.
                if (TextUtils.isEmpty(mBeanLearn.getAudio())) return;
                stopPlay();
                startPlay();
                break;
        }
    }
}
