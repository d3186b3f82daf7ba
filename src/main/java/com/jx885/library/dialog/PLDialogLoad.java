/*
 * Keeps one transparent spinner dialog per Context in a map, so repeated show calls for the same
 * screen reuse and re-show one dialog instead of stacking new ones. dismiss takes the dialog out
 * of the map and closes it. Both entry points are synchronized on the class, so the map is never
 * changed by two callers at once.
 */
package com.jx885.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.jx885.library.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading spinner, at most one per screen.
 */
public class PLDialogLoad extends Dialog {

    private static final Map<Context, PLDialogLoad> showing = new WeakHashMap<>();

    private PLDialogLoad(Context context) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(new ProgressBar(context));
    }

    public static void show(Context context) {
        show(context, false);
    }

    /**
     * With cancelable the user may close it with Back. Screens already finishing get none.
     */
    public static synchronized void show(Context context, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A dialog closed with Back stays in the map, so the next show for this context shows that
        // same dialog again.
        PLDialogLoad dialog = showing.get(context);
        if (dialog == null) {
            dialog = new PLDialogLoad(context);
            showing.put(context, dialog);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static synchronized void dismiss(Context context) {
        PLDialogLoad dialog = showing.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
