/*
 * Wraps an Android Dialog that lists live videos in a three-column grid, with a car-type spinner
 * and two subject tabs whose values are 1 and 4. Call the constructor, then builder() to create
 * the dialog and bind its views, then setVideoList and show. Spinner and tab changes go to the
 * listener as the current car type and subject; the dialog itself loads no data. New data arrives
 * only through setVideoList or refreshList, and isEmpty switches between the grid and the empty
 * placeholder. Tapping a video reports it and dismisses the dialog.
 */
package com.jx885.axjk.proxy.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;
import com.jx885.library.util.Common;

import java.util.ArrayList;
import java.util.List;

public class AllLiveVideoDialog implements View.OnClickListener {

    private RecyclerView rv_video_list;
    private ImageView iv_close;
    private Spinner sp_cartype;
    private TextView tv_video_k1;
    private TextView tv_video_k4;
    private LinearLayout ll_empty;
    private VideoListAdapter mAdapter;

    private Context mContext;
    private List<LiveListDto.DataDTO> mVideoList = new ArrayList<>();
    private Dialog mDialog;
    private VideoDialogActionListener mListener;
    /**
     * mCarType is 1-based: it is the spinner index plus one. mKmType is 1 or 4, matching the two
     * tabs.
     */
    private int mCarType, mKmType;

    public AllLiveVideoDialog(Context context, int carType, int km) {
        mContext = context;
        this.mCarType = carType;
        this.mKmType = km;
    }

    /**
     * builder() must have run first. The null check only prints a stack trace and does not stop
     * the show call that follows.
     */
    public AllLiveVideoDialog show() {
        try {
            if (mDialog == null) {
                throw new Exception("please init");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The layout is inflated with a null parent because the Dialog takes it as its content view.
     * The window is then given a fixed centered size of Common.dip2px(305) by Common.dip2px(300).
     */
    public AllLiveVideoDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_live_list, null);
        mDialog = new Dialog(mContext, R.style.CustomizeDialog);
        mDialog.setCanceledOnTouchOutside(false);
        // Returning true for a back key with repeat count 0 consumes the press, so back does not
        // close the dialog. With outside touches also disabled, it closes through the close icon,
        // an item tap or dismiss().
        mDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0);
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Common.dip2px(305);
        lp.height = Common.dip2px(300);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initView(view);
        return this;
    }

    private void initView(View view) {
        rv_video_list = view.findViewById(R.id.rv_video_list);
        iv_close = view.findViewById(R.id.iv_close);
        ll_empty = view.findViewById(R.id.ll_empty);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                mDialog.dismiss();
            }
        });

        sp_cartype = view.findViewById(R.id.sp_cartype);
        // mCarType is updated only inside the listener check. Without a listener, spinner changes
        // are not remembered.
        sp_cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                Tracker.onItemSelected(adapterView, view, pos, l);
                if (mListener != null) {
                    // Spinner index 0 maps to car type 1, index 2 to car type 3.
                    mCarType = pos + 1;
                    mListener.onSelectCarType(mCarType, mKmType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        tv_video_k1 = view.findViewById(R.id.tv_video_k1);
        tv_video_k4 = view.findViewById(R.id.tv_video_k4);
        tv_video_k1.setOnClickListener(this);
        tv_video_k4.setOnClickListener(this);

        // The reverse of pos + 1: car type 2 selects index 1. Then the tab matching the starting
        // subject is highlighted.
        sp_cartype.setSelection(mCarType - 1);
        setKmTypeUI(mKmType);
    }

    /**
     * Tabs are highlighted through their selected state. A value other than 1 or 4 leaves both
     * unselected.
     */
    private void setKmTypeUI(int pos) {
        tv_video_k1.setSelected(pos == 1);
        tv_video_k4.setSelected(pos == 4);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancel) {
        this.mDialog.setCancelable(cancel);
    }

    /**
     * Null or empty input returns before clearing, so the previous list stays in place. Each
     * accepted call builds a new layout manager and adapter, so this needs builder() to have bound
     * rv_video_list.
     */
    public void setVideoList(List<LiveListDto.DataDTO> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        mVideoList.clear();
        mVideoList.addAll(list);

        GridLayoutManager gd = new GridLayoutManager(mContext, 3);
        gd.setOrientation(RecyclerView.VERTICAL);
        rv_video_list.setLayoutManager(gd);
        mAdapter = new VideoListAdapter(mContext);
        mAdapter.setList(mVideoList);
        // Dismisses after reporting the tap, and dismisses even when no listener is set.
        mAdapter.setActionListener((pos, data) -> {
            if (mListener != null) {
                mListener.onSelectItem(pos, data);
            }
            mDialog.dismiss();
        });
        rv_video_list.setAdapter(mAdapter);
    }

    /**
     * Reuses the adapter made by setVideoList. If none exists yet, only the buffered list changes
     * and nothing is shown. Empty input is ignored just as in setVideoList.
     */
    public void refreshList(List<LiveListDto.DataDTO> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        mVideoList.clear();
        mVideoList.addAll(list);

        if (mAdapter != null) {
            mAdapter.setList(mVideoList);
        }
    }

    public AllLiveVideoDialog setActionListener(VideoDialogActionListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);

        int viewId = view.getId();
        if (viewId == R.id.tv_video_k1) {
            selectKmType(1);
        } else if (viewId == R.id.tv_video_k4) {
            selectKmType(4);
        }
    }

    /**
     * Unlike the spinner path, the subject is stored even when no listener is set, and the tab
     * highlight changes right away.
     */
    private void selectKmType(int type) {
        setKmTypeUI(type);
        mKmType = type;
        if (mListener != null) {
            mListener.onSelectCarType(mCarType, mKmType);
        }
    }

    /**
     * Switches which of the two views is visible; the adapter's data is left unchanged.
     */
    public void isEmpty(boolean isEmpty) {
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
            rv_video_list.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            rv_video_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onSelectCarType fires for both spinner and tab changes and always carries both current
     * values.
     */
    public interface VideoDialogActionListener {
        void onSelectItem(int pos, LiveListDto.DataDTO data);

        void onSelectCarType(int carType, int km);
    }
}
