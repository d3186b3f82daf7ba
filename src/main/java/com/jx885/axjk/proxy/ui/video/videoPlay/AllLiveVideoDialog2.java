/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a three-column grid of
 * live videos, a car-type spinner and two kmType tabs. builder() must run before show() or any
 * setter, because it creates the Dialog, the views and the VideoListAdapter2 they all use. A
 * change on the spinner or a tab updates mCarType or mKmType and reports both values through
 * onSelectCarType, so the caller can reload and push data back with setVideoList or refreshList.
 * Tapping a grid item reports it through onSelectItem and then closes the dialog.
 */
package com.jx885.axjk.proxy.ui.video.videoPlay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.jx885.axjk.proxy.model.BeanLiveVideo;

import java.util.ArrayList;
import java.util.List;

public class AllLiveVideoDialog2 implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private RecyclerView rv_video_list;
    private List<BeanLiveVideo> mVideoList = new ArrayList<>();
    private ImageView iv_close;
    private VideoDialogActionListener mListener;
    private VideoListAdapter2 mAdapter;
    private Spinner sp_cartype;
    /**
     * mCarType is 1-based while spinner positions start at 0: position 0 maps to car type 1, so
     * setSelection(mCarType - 1) and position + 1 convert between the two.
     */
    private int mCarType;
    private TextView tv_video_k1;
    private TextView tv_video_k4;
    /**
     * Set to 1 or 4 by the two tabs; setKmTypeUI marks neither tab as selected for any other value
     * passed in through the constructor.
     */
    private int mKmType;
    private LinearLayout ll_empty;

    public AllLiveVideoDialog2(Context context, int carType, int kmType) {
        this.mContext = context;
        this.mCarType = carType;
        this.mKmType = kmType;
    }


    /**
     * Returns this for chaining; builder() has to have been called first, since the Dialog is only
     * created there.
     */
    public AllLiveVideoDialog2 show() {
        if (mDialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public AllLiveVideoDialog2 builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_live_list2, null);
        // 定义Dialog布局和参数
        mDialog = new Dialog(this.mContext, R.style.CustomizeDialog);

        //处理点击Back不关闭Dialog
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The window is stretched to full width and anchored to the bottom edge, while its height
        // is left to the style and the layout.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // initView needs mDialog to exist already, because the close button and item taps dismiss
        // it.
        initView(view);
        return this;
    }

    private void initView(View view) {
        rv_video_list = view.findViewById(R.id.rv_video_list);
        iv_close = view.findViewById(R.id.iv_close);
        ll_empty = view.findViewById(R.id.ll_empty);
        iv_close.setOnClickListener(view1 -> {
            Tracker.onClick(view1);
            mDialog.dismiss();
        });
        sp_cartype = view.findViewById(R.id.sp_cartype);
        sp_cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemSelected(parent, view, position, id);
                // The car type is stored only while a listener is attached, so with no listener
                // the spinner choice is not kept in mCarType; for example, position 2 gives car
                // type 3.
                if (mListener != null) {
                    mCarType = position + 1;
                    mListener.onSelectCarType(mCarType, mKmType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_video_k1 = view.findViewById(R.id.tv_video_k1);
        tv_video_k4 = view.findViewById(R.id.tv_video_k4);
        tv_video_k1.setOnClickListener(this);
        tv_video_k4.setOnClickListener(this);
        // Puts the spinner and tabs into the state passed to the constructor; carType 2, for
        // example, selects spinner position 1.
        sp_cartype.setSelection(mCarType - 1);
        setKmTypeUI(mKmType);

        initRecyclerView();
    }

    private void initRecyclerView() {
        //定义布局管理器
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv_video_list.setLayoutManager(manager);
        mAdapter = new VideoListAdapter2(mContext);
        // Every item tap closes the dialog, whether or not a listener is set.
        mAdapter.setActionListener((position, data) -> {
            if (mListener != null) {
                mListener.onSelectItem(position, data);
            }
            mDialog.dismiss();
        });
        //设置适配器
        rv_video_list.setAdapter(mAdapter);
    }

    /**
     * Both tabs are set on every call, so at most one of them shows as selected.
     */
    private void setKmTypeUI(int kmType) {
        tv_video_k1.setSelected(kmType == 1);
        tv_video_k4.setSelected(kmType == 4);
    }

    /**
     * This and the next two setters pass straight to the Dialog and need builder() to have run.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * The adapter copies into its own list and ignores null or empty input, so an empty list here
     * clears mVideoList but leaves the grid showing its old items; isEmpty(true) switches to the
     * empty view.
     */
    public void setVideoList(List<BeanLiveVideo> videoList) {
        mVideoList.clear();
        mVideoList.addAll(videoList);
        mAdapter.setList(mVideoList);
    }

    /**
     * Index of the cell to draw as the current one; see VideoListAdapter2.
     */
    public void setInTheRoom(int inTheRoom) {
        mAdapter.setInTheRoom(inTheRoom);
    }

    /**
     * Unlike setVideoList, this skips null or empty lists entirely, and it checks mAdapter before
     * using it.
     */
    public void refreshList(List<BeanLiveVideo> videoList) {
        if (videoList != null && videoList.size() > 0) {
            mVideoList.clear();
            mVideoList.addAll(videoList);
            if (mAdapter != null) {
                mAdapter.setList(mVideoList);
            }
        }
    }

    public AllLiveVideoDialog2 setActionListener(VideoDialogActionListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        if (view.getId() == R.id.tv_video_k1) {
            selectKmType(1);
        } else if (view.getId() == R.id.tv_video_k4) {
            selectKmType(4);
        }
    }

    /**
     * The tab UI is updated before the field and the listener, so the tab shows as selected even
     * with no listener; the car type is sent unchanged.
     */
    private void selectKmType(int kmType) {
        setKmTypeUI(kmType);
        this.mKmType = kmType;
        if (mListener != null) {
            mListener.onSelectCarType(mCarType, mKmType);
        }
    }

    /**
     * Switches between the empty placeholder and the grid; afterwards exactly one of the two is
     * visible.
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
     * onSelectCarType receives both values whenever either one changes, so the receiver always has
     * the full pair.
     */
    public interface VideoDialogActionListener {
        void onSelectItem(int index, BeanLiveVideo data);

        void onSelectCarType(int carType, int km_type);
    }

}
