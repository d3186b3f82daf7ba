/*
 * Shows an HTML string as rendered, scrollable text in a dialog with a transparent-background
 * style and a close button. Its content is fixed at construction.
 */
package com.jx885.axjk.proxy.ui.dev;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;

class DevShowParam extends Dialog {

    DevShowParam(Context context, String html) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dev_dialog_param);
        TextView tvContent = findViewById(R.id.tv_content);
        // Html.fromHtml turns the markup into styled text.
        tvContent.setText(Html.fromHtml(html));
        // The movement method lets text longer than the view scroll inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Tracker.onClick(v);
               dismiss();
            }
        });
    }
}
