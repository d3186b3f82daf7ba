/*
 * Shows a bottom sheet with one button per string in btns plus a cancel button, and reports the
 * tapped button's array index, or -1 for cancel, to a single DialogInterface.OnClickListener
 * before dismissing. The constructor inflates the layout, computes a small negative margin, wires
 * cancel, and asks createButton for each entry. createButton picks the background from a position
 * code and attaches the shared click handler. The context is kept in a field because createButton
 * builds views after the superclass has been set up.
 */
package com.jx885.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jx885.library.R;

public class PLDialogChoice extends BottomSheetDialog {
    private final Context ctx;
    /**
     * Negative top margin in pixels for the middle and last buttons, pulling each 0.5dp up over
     * the button above it.
     */
    private final int margins;

    public PLDialogChoice(Context context, final String[] btns, final DialogInterface.OnClickListener listener) {
        super(context);
        setContentView(R.layout.pl_dialog_choice);
        this.ctx = context;
        // Computes -0.5dp in pixels and truncates toward zero. At density 2.0 that is -1.0 and
        // becomes -1; at density 1.0 it is -0.5 and becomes 0, which gives no overlap.
        this.margins = (int) -TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, ctx.getResources().getDisplayMetrics());
        Button btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> {
                if (listener != null) {
                    // Cancel reports index -1, which no generated button can use, so callers can
                    // tell it apart from a choice.
                    listener.onClick(PLDialogChoice.this, -1);
                }
                dismiss();
            });
        }

        LinearLayout layoutBtns = findViewById(R.id.layout_btns);
        if (layoutBtns != null && btns != null && btns.length > 0) {
            // Position codes passed to createButton: a lone button gets 0, the first gets 1, any
            // in between get 2, and the last gets 3. For example, three labels yield codes 1, 2, 3
            // with indexes 0, 1, 2.
            if (btns.length == 1) {
                layoutBtns.addView(createButton(btns[0], 0, 0, listener));
            } else if (btns.length == 2) {
                layoutBtns.addView(createButton(btns[0], 1, 0, listener));
                layoutBtns.addView(createButton(btns[1], 3, 1, listener));
            } else {
                layoutBtns.addView(createButton(btns[0], 1, 0, listener));
                // len is the last index, so the loop covers only indexes 1 to length-2.
                for (int i = 1, len = btns.length - 1; i < len; i++) {
                    layoutBtns.addView(createButton(btns[i], 2, i, listener));
                }
                layoutBtns.addView(createButton(btns[btns.length - 1], 3, btns.length - 1, listener));
            }
        }
    }

    /**
     * type selects the background drawable and whether the negative margin applies; codes other
     * than 0 to 3 keep the default background and no margin. index is the value the listener
     * receives.
     */
    private Button createButton(String title, int type, final int index, final DialogInterface.OnClickListener listener) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button button = new Button(ctx);
        button.setText(title);
        button.setTextColor(ctx.getResources().getColor(R.color.text_secondary_to_grey));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        if (type == 0) {
            button.setBackgroundResource(R.drawable.btn_r4_stroke_white);
        } else if (type == 1) {
            button.setBackgroundResource(R.drawable.btn_r4_stroke_white_top);
        } else if (type == 2) {
            button.setBackgroundResource(R.drawable.btn_r4_stroke_white_middle);
            layoutParams.setMargins(0, margins, 0, 0);
        } else if (type == 3) {
            button.setBackgroundResource(R.drawable.btn_r4_stroke_white_bottom);
            layoutParams.setMargins(0, margins, 0, 0);
        }
        button.setLayoutParams(layoutParams);

        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(PLDialogChoice.this, index);
            }
            dismiss();
        });
        return button;
    }
}
