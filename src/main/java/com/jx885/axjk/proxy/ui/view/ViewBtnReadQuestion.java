/*
 * A button that reads a question's audio aloud. startPlay toggles between stopping playback and
 * streaming audioPath through the URL from App.getProxy. While audio loads or plays, a progress
 * bar replaces the voice icon, and stopPlay switches them back. Load errors go to a
 * LoadErrorListener with a retry counter, which reSetAudioPath increments and clearResetTime
 * zeroes. The theme and font-size methods follow the other learning buttons but use orange.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;

import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;
import com.jx885.library.util.Common;

public class ViewBtnReadQuestion extends RelativeLayout {

    private TextView tv_title;
    private ImageView ic_voice;
    private ProgressBar ic_progress;
    /**
     * Each startPlay creates a new player and releases the one held here; stopPlay releases it but
     * keeps the reference, so this field can point to a released player.
     */
    private MediaPlayer mediaPlayer;
    private String audioPath;
    /**
     * Counts reSetAudioPath calls since the last clearResetTime and is passed unchanged to
     * loadError.
     */
    private int mResetTime = 0;
    private LoadErrorListener mListener;

    public ViewBtnReadQuestion(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnReadQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnReadQuestion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_btn_read_question, this);
        ic_voice = findViewById(R.id.ic_voice);
        ic_progress = findViewById(R.id.progress);
        tv_title = findViewById(R.id.tv_title);
        refreshTheme();
    }

    public void refreshTheme() {
        int theme = LearnPreferences.getLearnTheme();
        if (theme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_orange));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_orange));
        }else if(theme == 2){
            tv_title.setTextColor(getResources().getColor(R.color.night_color_orange));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.night_color_orange));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_orange));
            ImageViewCompat.setImageTintList(ic_voice, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_orange));
        }
    }

    public void setFontSize(int sizeOffset) {
        int fontSizeType = LearnPreferences.getFontSize();
        float textSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        int paddingVertical = Common.getPixels(6);

        if (fontSizeType == -1) {
            paddingVertical = Common.getPixels(4);
        } else if (fontSizeType == 1) {
            paddingVertical = Common.getPixels(6);
        } else if (fontSizeType == 2) {
            paddingVertical = Common.getPixels(6);
        }
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + sizeOffset);
        tv_title.setPadding(0, paddingVertical, 0, paddingVertical);
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Tapping while audio plays stops it instead of restarting it, so this one method serves
        // as a play/stop toggle.
        if (isPlay()) {
            stopPlay();
            return;
        }

        ic_voice.setVisibility(View.GONE);
        ic_progress.setVisibility(View.VISIBLE);

        // The previous player is released before being replaced so its native resources are not
        // held after the field stops pointing to it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // The data source is the URL that App.getProxy returns for audioPath, not audioPath
            // itself; an exception here or in setDataSource lands in the catch below.
            String proxyUrl = App.getProxy(getContext()).getProxyUrl(audioPath);
            mediaPlayer.setDataSource(getContext(), Uri.parse(proxyUrl));
            // prepareAsync returns at once, and playback starts in the prepared listener. That
            // listener is registered after this call because the player delivers its callbacks
            // later, through the looper of the calling thread.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            // A player whose error already started a retry leaves the retry's player alone.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp == mediaPlayer) stopPlay();
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            });
            // The listener receives the current retry count. stopPlay() releases the player and
            // restores the icon before the listener runs.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopPlay();
                if (mListener != null) {
                    mListener.loadError(mResetTime);
                }
                // Returning false makes MediaPlayer also call the completion listener, and the
                // identity check there is what keeps a retry's new player running.
                return false;
            });

        } catch (Exception e) {
            // A failure while setting up the source only logs and releases this player, and no
            // loadError call is made.
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * 停播
     */
    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // stop is called only while isPlay reports playback; release alone handles the other
        // states.
        if (isPlay()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        ic_voice.setVisibility(View.VISIBLE);
        ic_progress.setVisibility(View.GONE);
    }

    /**
     * 是否正在播放语音
     */
    private boolean isPlay() {
        boolean playing = false;
        if (mediaPlayer == null) {
            return false;
        }
        try {
            // isPlaying throws IllegalStateException on a released player, which this field can
            // hold after stopPlay, and the catch turns that into not playing.
            playing = mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return playing;
    }

    /**
     * 设置加载失败监听回调方法
     */
    public void setErrorListener(LoadErrorListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 重新设置音频地址并累加重试次数
     */
    public void reSetAudioPath(String audioPath) {
        // Example: the first error reports 0; after reSetAudioPath and another startPlay, a
        // further error reports 1.
        this.audioPath = audioPath;
        this.mResetTime++;
    }

    public void clearResetTime() {
        mResetTime = 0;
    }

    public interface LoadErrorListener {
        void loadError(int resetTime);
    }
}
