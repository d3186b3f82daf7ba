/*
 * Shows a join-success dialog that plays a bundled sound while open and hands the button tap to a
 * caller callback before closing. The layout and button are wired in the constructor, playback
 * starts in onCreate, and the player is stopped and released when the window detaches.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.library.util.ICallBack;

public class DialogGuideJoinSucc extends Dialog{

    private MediaPlayer mediaPlayer;

    public DialogGuideJoinSucc(Context context, ICallBack callback) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_help_join_succ);
        // Only the button closes it by tap; touches outside the dialog are ignored.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_fixed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (callback != null) {
                    callback.onCallBack();
                }
                dismiss();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPlayer = MediaPlayer.create(getContext(),R.raw.guide_1_join);
        // MediaPlayer.create returns null when the resource cannot be prepared, in which case
        // playback is simply skipped.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(null != mediaPlayer)
        {
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field makes any later detach skip the stop and release.
            mediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }
}
