/*
 * Lists items for the user to pick from and returns the choice through ICallBack: either one
 * position (radio style) or a set of positions (checkbox style). The constructor overload decides
 * the mode: an int position means single pick, a LinkedHashSet of positions means multi pick, and
 * items may come as a List or a CharSequence array. onCreate sizes the window by item count and
 * wires cancel, OK and item taps. The inner Adapter renders each row from Data and the current
 * selection, so each selection change is followed by notifyDataSetChanged. Single pick reports an
 * Integer; multi pick reports the LinkedHashSet<Integer>.
 */
package com.jx885.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jx885.library.R;
import com.jx885.library.util.Common;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class PickListDialog extends Dialog {
    private final String title;
    private final ICallBack callback;
    private final boolean isMulitPick;
    /**
     * Selected row in single-pick mode; -1 means none, and any value outside the list marks no
     * row.
     */
    private int choosePosition = -1;
    /**
     * Selected rows in multi-pick mode, in insertion order. It stays null in single-pick mode, so
     * it is only read when isMulitPick is true.
     */
    private LinkedHashSet<Integer> choose;
    private Adapter mAdapter;
    /**
     * Rows render through toString, so any element type can be listed.
     */
    private List Data;

    public PickListDialog(Context _context, String _title, List items, int position, ICallBack _onListener) {
        super(_context, R.style.AppDialog_TransBg);
        callback = _onListener;
        title = _title;
        Data = new ArrayList<>();
        Data = items;
        choosePosition = position;
        isMulitPick = false;
    }

    public PickListDialog(Context _context, String _title, List items, LinkedHashSet<Integer> position, ICallBack _onListener) {
        super(_context, R.style.AppDialog_TransBg);
        callback = _onListener;
        title = _title;
        // The caller's list is kept by reference, so the adapter shows its current contents.
        Data = items;
        // A non-empty set from the caller is used as is, so taps modify it even if the dialog is
        // later cancelled. An empty or null set is replaced by a fresh one, leaving the caller's
        // set untouched.
        if (position != null && position.size() > 0) {
            choose = position;
        } else {
            choose = new LinkedHashSet<>();
        }
        isMulitPick = true;
    }

    public PickListDialog(Context _context, String _title, CharSequence[] items, int position, ICallBack _onListener) {
        super(_context, R.style.AppDialog_TransBg);
        callback = _onListener;
        title = _title;
        Data = new ArrayList<>();
        // The array entries are copied into a new list, so later changes to the array do not reach
        // the dialog.
        Data.addAll(Arrays.asList(items));
        choosePosition = position;
        isMulitPick = false;
    }

    public PickListDialog(Context _context, String _title, CharSequence[] items, LinkedHashSet<Integer> position, ICallBack _onListener) {
        super(_context, R.style.AppDialog_TransBg);
        callback = _onListener;
        title = _title;
        Data = new ArrayList<>();
        Data.addAll(Arrays.asList(items));
        if (position != null && position.size() > 0) {
            choose = position;
        } else {
            choose = new LinkedHashSet<>();
        }
        isMulitPick = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_dialog_pickitem);
        setCanceledOnTouchOutside(true);
        // With more than 6 items the window becomes a full-width sheet at the bottom; with 6 or
        // fewer it is a centred window Common.getPixels(288) wide. For example, 7 items take the
        // first branch.
        if (Data.size() > 6) {
            LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);
        } else {
            LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = Common.getPixels(288);
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }

        ((TextView) findViewById(R.id.title)).setText(title);

        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());

        // OK is shown only in multi pick; single pick confirms by tapping a row.
        findViewById(R.id.layout_btn).setVisibility(isMulitPick ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (isMulitPick) {
                // An empty selection keeps the dialog open with an alert instead of reporting
                // nothing.
                if (choose == null || choose.size() <= 0) {
                    UtilToast.showAlert("请先选择");
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(choose);
                }
            } else {
                if (choosePosition == -1) {
                    UtilToast.showAlert("请先选择");
                    return;
                }
                if (callback != null) {
                    callback.onCallBack(choosePosition);
                }
            }
            dismiss();
        });

        mAdapter = new Adapter();
        ListView listView = findViewById(R.id.listview);
        // Uses the same threshold as the window sizing, so the bottom sheet always gets a list of
        // fixed height Common.getPixels(320) while a short list wraps its rows.
        if (Data.size() > 6) {
            listView.getLayoutParams().height = Common.getPixels(320);
        } else {
            listView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Multi pick toggles the tapped position and stays open. Single pick records it,
            // reports it at once and closes; for example, tapping the third row sends 2.
            if (isMulitPick) {
                if (choose.contains(position)) {
                    // position is boxed here, so this is Set.remove(Object) and deletes that index
                    // value.
                    choose.remove(position);
                } else {
                    choose.add(position);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                choosePosition = position;
                if (callback != null) {
                    callback.onCallBack(choosePosition);
                }
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    /**
     * Reads Data, choose and choosePosition from the enclosing dialog on every getView call and
     * keeps no selection state of its own.
     */
    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its ViewHolder stored in the tag only when
            // no view is offered for reuse. Each branch below sets both the icon and the
            // background, so a reused row never keeps another position's state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.pl_listview_pickitem, null);
                holder.layout = convertView.findViewById(R.id.layout);
                holder.check = convertView.findViewById(R.id.check);
                holder.name = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(Data.get(position).toString());

            if (isMulitPick) {
                if (choose.contains(position)) {
                    holder.check.setImageResource(R.drawable.ic_check_box_24dp);
                } else {
                    holder.check.setImageResource(R.drawable.ic_check_box_blank_24dp);
                }
            } else {
                if (choosePosition == position) {
                    holder.check.setImageResource(R.drawable.ic_radio_button_checked_24dp);
                } else {
                    holder.check.setImageResource(R.drawable.ic_radio_button_unchecked_24dp);
                }
            }

            // Even and odd positions alternate between two backgrounds; for example, rows 0 and 2
            // share one and row 1 gets the other.
            if (position % 2 == 0) {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item1);
            } else {
                holder.layout.setBackgroundResource(R.drawable.list_selector_item2);
            }

            return convertView;
        }

        private class ViewHolder {
            private View layout;
            private AppCompatImageView check;
            private TextView name;
        }
    }
}
