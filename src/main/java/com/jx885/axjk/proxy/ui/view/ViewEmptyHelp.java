/*
 * A help panel with an action button, an example image and caption, and a guide area that plays an
 * audio resource. The host supplies the audio id, the texts, the image and the button's click
 * listener through setters. Tapping the guide area creates a player for the current audio id and
 * shows a progress view in place of the guide icon until the clip completes. releaseMediaPlayer
 * frees the last player that was created.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;

public class ViewEmptyHelp extends LinearLayout {

    private Button btn_fixed;
    private View img_guide_left;
    private View progress_guide;
    private ImageView help_example_img;
    private TextView help_example_tv;
    private MediaPlayer mediaPlayer;

    /**
     * Resource id of the guide audio; it stays 0 until setHelpAudio is called.
     */
    private int helpAudioResId;

    /**
     * Kept apart from the view's own click listener and called from btn_fixed's handler, so it can
     * be set or replaced after construction; while it is null, taps on the button are only
     * tracked.
     */
    private OnClickListener onClickListener;
    private Context context;


    public ViewEmptyHelp(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewEmptyHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewEmptyHelp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    public ViewEmptyHelp(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(context, R.layout.view_empty_help, this);

        btn_fixed = findViewById(R.id.btn_fixed);
        img_guide_left = findViewById(R.id.img_guide_left);
        progress_guide = findViewById(R.id.progress_guide);
        help_example_img = findViewById(R.id.help_example_img);
        help_example_tv = findViewById(R.id.help_example_tv);

        // Each tap goes to Tracker.onClick first and is then forwarded to the listener from
        // setShareOnClickListener, if one is set.
        btn_fixed.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });

        findViewById(R.id.layout_play_guide).setOnClickListener(v -> {
            Tracker.onClick(v);
            img_guide_left.setVisibility(INVISIBLE);
            progress_guide.setVisibility(VISIBLE);
            // A playing clip is stopped before the next one is created, so repeated taps restart
            // the clip rather than overlap it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // MediaPlayer.create returns null when the resource cannot be opened, e.g. before
            // setHelpAudio is called; the tap then plays nothing.
            mediaPlayer = MediaPlayer.create(getContext(), helpAudioResId);
            if (mediaPlayer == null) {
                return;
            }
            // The progress view is hidden and the icon restored only here, so the progress view
            // stays until the clip ends.
            mediaPlayer.setOnCompletionListener(mp -> {
                img_guide_left.setVisibility(VISIBLE);
                progress_guide.setVisibility(INVISIBLE);
            });
            mediaPlayer.start();
        });

    }

    public void setBtnShareText(String textString) {
        btn_fixed.setText(textString);
    }

    public void setHelpAudio(int audioResId) {
        this.helpAudioResId = audioResId;
    }

    public void setHelpExampleText(String textString) {
        // The caption is wrapped in the same fixed pair of characters on each side.
        help_example_tv.setText("\uD83D\uDC47\uD83D\uDC47" + textString + "\uD83D\uDC47\uD83D\uDC47");
    }

    public void setHelpExampleImage(int imgResId) {
        help_example_img.setImageResource(imgResId);
    }

    public void setHelpExampleImage(String imgUrl) {
        // Glide loads the URL asynchronously into the ImageView, tied to the lifecycle of that
        // view's context.
        Glide.with(help_example_img.getContext()).load(imgUrl).into(help_example_img);
    }

    public void setShareOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void releaseMediaPlayer() {
        // Stops and releases the last created player. Exceptions, such as IllegalStateException
        // from calling isPlaying on a player already released, are swallowed so this call does not
        // throw.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }
    }
}
