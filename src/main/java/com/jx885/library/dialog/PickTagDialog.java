/*
 * Shows strings as tags in a wrapping flow layout, lets the user pick one or several, and marks
 * picked tags with a highlighted background. Selection is kept as a set of strings rather than
 * positions, so both constructors convert their input into that set, and the adapter's getView
 * reads it to style each tag. Tapping a tag toggles its string in the set and redraws. In
 * single-pick mode the tapped position is reported and the dialog closes; in multi-pick mode the
 * OK button reports a copy of the set.
 */
package com.jx885.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jx885.library.R;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PickTagDialog extends Dialog {
    /**
     * Because selection is by value, equal strings share state. With items A, B, A, tapping index
     * 0 adds A, and both index 0 and index 2 render as picked.
     */
    private final Set<String> hasItems;
    private final List<String> itemsData;
    private final String title;
    private final ICallBack callback;
    private final boolean isMulitPick;
    private TagFlowLayout mTagFlowLayout;
    private int checkBackgroundResId;

    public PickTagDialog(Context context, String title, List<String> items, List<String> hasItems, boolean isMulitPick, ICallBack onListener) {
        super(context, R.style.AppDialog_TransBg);
        callback = onListener;
        this.title = title;
        itemsData = items;
        this.hasItems = new HashSet<>();
        if (hasItems != null && hasItems.size() > 0) {
            this.hasItems.addAll(hasItems);
        }
        this.isMulitPick = isMulitPick;
    }

    public PickTagDialog(Context context, String title, List<String> items, int position, boolean isMulitPick, ICallBack onListener) {
        super(context, R.style.AppDialog_TransBg);
        callback = onListener;
        this.title = title;
        itemsData = items;
        this.hasItems = new HashSet<>();
        // A position outside 0 to size-1, such as -1, leaves nothing preselected.
        if (position >= 0 && position < items.size()) {
            this.hasItems.add(items.get(position));
        }
        this.isMulitPick = isMulitPick;
    }

    /**
     * Call this before the tags are drawn. The default of 0 means the built-in highlight
     * background is used.
     */
    public void setCheckBackground(int resId) {
        this.checkBackgroundResId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_dialog_pick_tag);
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.title)).setText(title);

        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());

        findViewById(R.id.layout_btn).setVisibility(isMulitPick ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (isMulitPick) {
                if (hasItems == null || hasItems.size() <= 0) {
                    UtilToast.showAlert("请先选择");
                    return;
                }
                if (callback != null) {
                    // Reports a new list copied from the HashSet, so its order follows the set,
                    // not the order of items.
                    callback.onCallBack(new ArrayList<>(hasItems));
                }
            }
            dismiss();
        });

        mTagFlowLayout = findViewById(R.id.mTagFlowLayout);
        initTagFlowLayout();
    }

    private void initTagFlowLayout() {
        mTagFlowLayout.setAdapter(new TagAdapter<String>(itemsData) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.listview_tagflowlayout,
                        mTagFlowLayout, false);
                tv.setText(s);
                // Only this check decides the look. Every branch sets both background and text
                // colour because the view is newly inflated on each call.
                if (hasItems.contains(s)) {
                    if (checkBackgroundResId != 0) {
                        tv.setBackgroundResource(checkBackgroundResId);
                    } else {
                        tv.setBackgroundResource(R.drawable.btn_r64_accent);
                    }
                    tv.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.btn_r64_grey_t33);
                    tv.setTextColor(getContext().getResources().getColor(R.color.text_secondary));
                }
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                String s = itemsData.get(position);
                if (hasItems.contains(s)) {
                    hasItems.remove(s);
                } else {
                    hasItems.add(s);
                }
                // Rebuilds the tag views so getView reapplies the styles for the changed set.
                this.notifyDataChanged();
                // Single pick reports the tapped position as an Integer, not the string, and then
                // closes; the OK button is hidden in this mode.
                if (!isMulitPick) {
                    if (callback != null) {
                        callback.onCallBack(position);
                    }
                    dismiss();
                }
            }
        });
    }
}
