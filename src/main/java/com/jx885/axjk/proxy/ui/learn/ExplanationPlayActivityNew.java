/*
 * Shows a bottom-anchored panel explaining one question record from a bank response. It reads the
 * record and an experience flag from the intent, sizes and colors the views from the stored font
 * step and theme, and shows the free-try line, the optional skill image and the flickering skill
 * text. It then plays the skill voice if the record has one. The record's image and voice values
 * are used directly as URLs. A single MediaPlayer field is created by startPlay and released by
 * stopPlay, which the replay button and onDestroy both rely on.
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
import com.jx885.axjk.proxy.model.BankRespLrjk;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.view.FlickerTextView;
import com.jx885.library.dialog.PLDialogPhotoPreview;
import com.jx885.library.util.Common;
import com.jx885.library.util.GlideUtil;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;

public class ExplanationPlayActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * Record passed in the "data" extra; its skill image, skill text, question key and skill voice
     * feed initData and startPlay.
     */
    private BankRespLrjk.BodyDTO.RecordsDTO mBeanLearn;
    private ImageView image_skill;

    private Button btn_close, btn_replay;
    private TextView tv_last_free_count;

    private FlickerTextView mFlickerTextView;

    /**
     * Recreated on each startPlay call; stopPlay releases it but leaves the field set, so isPlay
     * catches exceptions from isPlaying.
     */
    private MediaPlayer mediaPlayer;

    /**
     * True hides the free-try counter, just as VIP status does.
     */
    private boolean isExperience = false;

    /**
     * The extra keys here must match those read in onCreate; the record is stored as a
     * Serializable extra.
     */
    public static void start(Activity activity, BankRespLrjk.BodyDTO.RecordsDTO beanLearn, boolean isExperience) {
        Intent intent = new Intent();
        intent.setClass(activity, ExplanationPlayActivityNew.class);
        intent.putExtra("data", beanLearn);
        intent.putExtra("isExperience", isExperience);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_explanation_play);
        super.onCreate(savedInstanceState);
        // Changed params apply only after setAttributes is called below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置当前window的宽为屏幕宽
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置当前window的高自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置当前window的位置为底部
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // initData reads this record without a null check, so the "data" extra is required.
        mBeanLearn = (BankRespLrjk.BodyDTO.RecordsDTO) getIntent().getSerializableExtra("data");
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
        // Runs after the views are assigned, since refreshTheme styles these fields.
        refreshTheme();
    }

    @Override
    protected void onDestroy() {
        // Releasing the player first stops the voice once the panel is destroyed.
        stopPlay();
        super.onDestroy();
    }

    private void refreshTheme() {
        // Offset added to every text size, equal to the stored font step times getPixels(3). For
        // example, step 1 with getPixels(3) returning 9 turns a 42 px base size into 51 px.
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

        // 1 picks the eye-care colors and 2 the night colors; anything else keeps the defaults
        // with the default background. The secondary text color is the same in every theme.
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

        // COMPLEX_UNIT_PX is used because the sizes above are already in pixels.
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
        // Experience launches and VIP users get no counter, and its text is cleared.
        if (isExperience || UserPreferences.isVip()) {
            tv_last_free_count.setVisibility(View.GONE);
            tv_last_free_count.setText("");
        } else {
            tv_last_free_count.setVisibility(View.VISIBLE);
            int lave_free = LearnPreferences.getLaveFreeCount();
            // A count of 2 renders "剩余2次体验机会" with the 2 in red; zero or less shows the used-up
            // message instead.
            if (lave_free > 0) {
                tv_last_free_count.setText(Html.fromHtml("剩余<font color='#ff0000'>"
                        + lave_free + "</font>次体验机会"));
            } else {
                tv_last_free_count.setText("免费机会已用完");
            }
        }

        // An empty image URL hides the view. Otherwise the record's URL is loaded as a GIF, with a
        // placeholder image shown while it loads.
        if (TextUtils.isEmpty(mBeanLearn.getSkillImgUrl())) {
            image_skill.setVisibility(View.GONE);
        } else {
            image_skill.setVisibility(View.VISIBLE);
            String path = mBeanLearn.getSkillImgUrl();
            GlideUtil.showGif(image_skill, path, R.mipmap.default_loadimage_axjk);
            // Tapping opens a full-size preview of the same URL.
            image_skill.setOnClickListener(v -> {
                Tracker.onClick(v);
                new PLDialogPhotoPreview(mContext, mBeanLearn.getSkillImgUrl()).show();
            });
        }

        // The first argument is the displayed skill text, or a placeholder when it is empty. The
        // second is the question key and the skill text joined by a full-width comma.
        if (!TextUtils.isEmpty(mBeanLearn.getSkillText())) {
            mFlickerTextView.setText(mBeanLearn.getSkillText(), mBeanLearn.getQuestionKey() + "，" + mBeanLearn.getSkillText());
        } else {
            mFlickerTextView.setText("暂无技巧", mBeanLearn.getQuestionKey() + "，" + mBeanLearn.getSkillText());
        }
        // The text view runs as a Runnable on a new thread after both texts are set.
        new Thread(mFlickerTextView).start();

        // Playback starts automatically only when the record has a voice URL.
        if (!TextUtils.isEmpty(mBeanLearn.getSkillVoice())) {
            startPlay();
        }
    }

    private void startPlay() {
        // A new player per call; the previous one must already have been released through
        // stopPlay.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        //设置音频流类型
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            String path = mBeanLearn.getSkillVoice();
            // The voice URL goes through the app's proxy, and the player streams from the returned
            // URL.
            String proxyUrl = App.getProxy(this).getProxyUrl(path);
            mediaPlayer.setDataSource(ExplanationPlayActivityNew.this, Uri.parse(proxyUrl));
            // Because preparation is asynchronous, the prepared listener starts playback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Completion releases the player through stopPlay.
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
        if (mediaPlayer != null) {
            // stop is limited to a playing player because stop is rejected in some states; release
            // always follows.
            if (isPlay()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * False for a missing player and for any exception from isPlaying, including the
     * IllegalStateException a released player raises.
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
        // The click is reported to the tracker first.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                // Closes with fade animations in place of the default transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btn_replay:
                // Without a voice URL replay does nothing; otherwise the old player is released
                // and the voice streams again from the start.
                if (TextUtils.isEmpty(mBeanLearn.getSkillVoice())) return;
                if (mediaPlayer != null) {
                    stopPlay();
                }
                startPlay();
                break;
        }
    }
}
