/*
 * Renders CorrectionBean titles as a single-choice list. mCheckPosition marks the checked row, and
 * a click on an unchecked row moves the mark there and redraws every row. Binding the checked row
 * reports its error type to the listener. Because this report happens during binding, the listener
 * fires whenever the checked row is bound, not only on clicks.
 */
package com.jx885.axjk.proxy.ui.correction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.CorrectionBean;

import java.util.ArrayList;
import java.util.List;

class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.CorrectionHolder> {

    private List<CorrectionBean> mCorrectionList = new ArrayList<>();
    private CorrectionListener mListener;
    /**
     * Starts at 0, so the first item is checked and reported as soon as it is bound.
     */
    private int mCheckPosition = 0;

    @Override
    public CorrectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_correction, parent, false);
        return new CorrectionHolder(view);
    }

    @Override
    public void onBindViewHolder(CorrectionHolder holder, final int position) {
        // Binding does nothing while the list is empty.
        if (mCorrectionList == null || mCorrectionList.size() == 0) {
            return;
        }
        CorrectionBean bean = mCorrectionList.get(position);
        if (bean == null) {
            return;
        }
        LinearLayout ll_correction_item = holder.ll_correction_item;
        TextView tv_correction_item = ll_correction_item.findViewById(R.id.tv_correction_item);
        ImageView check_correction_item = ll_correction_item.findViewById(R.id.check_correction_item);
        tv_correction_item.setText(bean.getTitle());

        // The captured position stays valid because every change goes through
        // notifyDataSetChanged, which rebinds all rows. Tapping the row that is already checked
        // does nothing.
        ll_correction_item.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (check_correction_item.isSelected()){
                return;
            }
            mCheckPosition = position;
            notifyDataSetChanged();
        });
        
        // E.g. tapping the third row sets mCheckPosition to 2. The rebind then checks only that
        // row and reports its type, 3 for the list the activity supplies.
        if (position == mCheckPosition){
            check_correction_item.setSelected(true);
            if (mListener != null){
                mListener.check(bean.getErrorType());
            }
        }else {
            check_correction_item.setSelected(false);
        }
        
    }

    @Override
    public int getItemCount() {
        return mCorrectionList != null ? mCorrectionList.size() : 0;
    }

    public static class CorrectionHolder extends RecyclerView.ViewHolder {

        ImageView check_correction_item;
        TextView tv_correction_item;
        LinearLayout ll_correction_item;

        public CorrectionHolder(View itemView) {
            super(itemView);
            check_correction_item = itemView.findViewById(R.id.check_correction_item);
            tv_correction_item = itemView.findViewById(R.id.tv_correction_item);
            ll_correction_item = itemView.findViewById(R.id.ll_correction_item);
        }
    }

    public void setCorrectionListener(CorrectionListener mListener) {
        this.mListener = mListener;
    }

    public interface CorrectionListener {
        void check(int errorType);
    }

    /**
     * Null or empty input leaves the current rows untouched. Otherwise the rows are copied into
     * the adapter's own list, and mCheckPosition is kept as it was.
     */
    public void setData(List<CorrectionBean> correctionList) {
        if (correctionList != null && correctionList.size() > 0) {
            this.mCorrectionList.clear();
            this.mCorrectionList.addAll(correctionList);
            notifyDataSetChanged();
        }
    }


}
