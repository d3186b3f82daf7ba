/*
 * Builds a dialog with share and QR-code actions for a student section and, when
 * UserPreferences.isShowCoachQrcode() is true, a coach section, each with an audio guide. play()
 * keeps one MediaPlayer in a field. Its completion listener either chains from the student guide
 * to the coach guide or returns both sections to their idle look. showViewPlayStu and
 * showViewPlayCoach mark which section is playing with a visible progress view and a red dashed
 * border. dismiss stops and releases the player before closing.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.storage.UserPreferences;

public class DialogSpread extends Dialog implements View.OnClickListener {

    private View layout_share_stu;
    private View layout_share_coach;
    private View progress_share_stu_ic;
    private View progress_share_stu;
    private View progress_share_coach_ic;
    private View progress_share_coach;

    private MediaPlayer mediaPlayer;

    /**
     * When autoPlayGuide is true, the student guide starts at once and btn_close1 is shown.
     * Otherwise only btn_close2 is shown. Both close buttons lead to dismiss.
     */
    public DialogSpread(Context context, boolean autoPlayGuide) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_spread);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        layout_share_stu = findViewById(R.id.layout_share_stu);
        layout_share_coach = findViewById(R.id.layout_share_coach);
        progress_share_stu_ic = findViewById(R.id.progress_share_stu_ic);
        progress_share_stu = findViewById(R.id.progress_share_stu);
        progress_share_coach_ic = findViewById(R.id.progress_share_coach_ic);
        progress_share_coach = findViewById(R.id.progress_share_coach);

        findViewById(R.id.btn_share_stu).setOnClickListener(this);
        findViewById(R.id.btn_share_stu_qrcode).setOnClickListener(this);
        findViewById(R.id.layout_help_stu).setOnClickListener(this);

        // Coach listeners are attached only when the coach section is made visible.
        if (UserPreferences.isShowCoachQrcode()) {
            findViewById(R.id.layout_main_coach).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_share_coach).setOnClickListener(this);
            findViewById(R.id.btn_share_coach_qrcode).setOnClickListener(this);
            findViewById(R.id.layout_help_coach).setOnClickListener(this);
        }

        if (autoPlayGuide) {
            // Play the student guide, then the coach guide when the coach section is shown
            showViewPlayStu();
            // Passing true makes the end of guide_4_money move on to the coach guide.
            if (UserPreferences.isShowCoachQrcode()) {
                play(R.raw.guide_4_money, true);
            } else {
                play(R.raw.guide_4_money, false);
            }

            findViewById(R.id.btn_close1).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_close2).setVisibility(View.GONE);

            findViewById(R.id.btn_close1).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_close1).setVisibility(View.GONE);
            findViewById(R.id.btn_close2).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_close2).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_close1 || i == R.id.btn_close2) {
            dismiss();

        } else if (i == R.id.btn_share_stu) {
            AxjkUtils.shareToStudent(getContext());

        } else if (i == R.id.btn_share_stu_qrcode) {
            // Type 0 opens the student QR dialog and type 1 (below) opens the coach one.
            // Dismissing afterwards leaves only the QR dialog and stops any guide through the
            // dismiss override.
            new DialogSpreadQrcode(getContext(), 0).show();
            dismiss();

        } else if (i == R.id.btn_share_coach) {
            AxjkUtils.shareToCoach(getContext());

        } else if (i == R.id.btn_share_coach_qrcode) {
            new DialogSpreadQrcode(getContext(), 1).show();
            dismiss();

        } else if (i == R.id.layout_help_stu) {
            showViewPlayStu();
            play(R.raw.guide_4_money, false);

        } else if (i == R.id.layout_help_coach) {
            showViewPlayCoach();
            play(R.raw.guide_5_money, false);
        }
    }

    /**
     * Stopping before release ends playback that is still running. Releasing frees the player's
     * resources.
     */
    @Override
    public void dismiss() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.dismiss();
    }

    /**
     * Any guide still playing is stopped first, so only one guide is heard.
     */
    private void play(int resId, boolean isPlayNext) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        mediaPlayer = MediaPlayer.create(getContext(), resId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // For example, with the coach section shown and auto-play on, guide_4 ends, the
                // coach section is marked, and guide_5 plays with false. When it ends, both
                // sections go back to grey with their icons shown.
                if (isPlayNext) {
                    showViewPlayCoach();
                    play(R.raw.guide_5_money, false);
                } else {
                    progress_share_stu_ic.setVisibility(View.VISIBLE);
                    progress_share_stu.setVisibility(View.GONE);
                    progress_share_coach_ic.setVisibility(View.VISIBLE);
                    progress_share_coach.setVisibility(View.GONE);

                    layout_share_stu.setBackgroundResource(R.drawable.btn_stroke_dash_r4_grey);
                    layout_share_coach.setBackgroundResource(R.drawable.btn_stroke_dash_r4_grey);
                }
            }
        });
        mediaPlayer.start();
    }

    /**
     * The student section shows its progress view and red border, while the coach section shows
     * its icon and grey border.
     */
    private void showViewPlayStu() {
        progress_share_stu_ic.setVisibility(View.GONE);
        progress_share_stu.setVisibility(View.VISIBLE);
        progress_share_coach_ic.setVisibility(View.VISIBLE);
        progress_share_coach.setVisibility(View.GONE);

        layout_share_stu.setBackgroundResource(R.drawable.btn_stroke_dash_r4_red);
        layout_share_coach.setBackgroundResource(R.drawable.btn_stroke_dash_r4_grey);
    }

    /**
     * This mirrors showViewPlayStu, with the coach section marked as playing.
     */
    private void showViewPlayCoach() {
        progress_share_stu_ic.setVisibility(View.VISIBLE);
        progress_share_stu.setVisibility(View.GONE);
        progress_share_coach_ic.setVisibility(View.GONE);
        progress_share_coach.setVisibility(View.VISIBLE);

        layout_share_stu.setBackgroundResource(R.drawable.btn_stroke_dash_r4_grey);
        layout_share_coach.setBackgroundResource(R.drawable.btn_stroke_dash_r4_red);
    }
}
