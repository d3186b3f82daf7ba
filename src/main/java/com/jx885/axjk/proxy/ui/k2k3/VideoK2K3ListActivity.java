/*
 * Lists the subject two or three videos, locks every row but the first behind a video VIP flag,
 * and sells access through WeChat or Alipay. getVipInfo fetches subject info and reads the flag
 * from LearnPreferences, then getVideoList parses the server JSON into VideoData, and
 * showVideoListData fills the adapter and the bottom pay bar. Refresh, empty-view and error-view
 * taps all restart that chain with isForce set. Buying goes through payVideo's dialog. Event 1102
 * re-reads the flag and redraws from the cached VideoData, so rows unlock without another list
 * request.
 */
package com.jx885.axjk.proxy.ui.k2k3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AliPayResult;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.model.bodydto.VideoListDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPaySucc;
import com.jx885.axjk.proxy.ui.dialog.DialogPayVideo;
import com.jx885.axjk.proxy.ui.dialog.DialogPraise;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.pay.PayFacade;
import com.jx885.library.pay.PayResultListener;
import com.jx885.library.pay.weixin.WXPayDto;
import com.jx885.library.pay.weixin.WeiXinPayConfig;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.pengl.PLRecyclerView.SectionItem;

import java.util.List;
import java.util.Map;

public class VideoK2K3ListActivity extends BaseActivity implements View.OnClickListener, PayResultListener {
    private PLRecyclerView mRecyclerView;
    private Adapter mAdapter;
    /**
     * Request codes that pick the branch in doInBackground, onSuccess and onFailure; _ALIPAY_PAY
     * is the one passed to request from payVideo.
     */
    private final int _GET_VIDEO = 18;
    private final int _GET_VIP_STATUS = 28;
    private final int _ALIPAY_PAY = 38;
    private int subject;
    /**
     * Last parsed list; it is set to null after a failed or empty load, which makes event 1102
     * fetch the list again instead of redrawing.
     */
    private List<VideoListDto> VideoData;
    /**
     * Order string from the pay dialog, stored in onAliPay so the background _ALIPAY_PAY branch
     * can hand it to PayTask.payV2.
     */
    private String alipayInfo;
    private TextView tv_pay_title;
    private TextView tv_pay_fee;
    private TextView tv_pay_original;
    /**
     * False for the first load and true for every user-triggered reload; it is read only by the
     * _GET_VIDEO branch, which passes it to AxjkAction.queryVideos.
     */
    private boolean isForce;
    /**
     * Cached VIP flag for this subject; rows, the pay bar and the footer all branch on it, so it
     * must be re-read before any rebind.
     */
    private boolean isVideoVipValid;
    private View layout_bottom_pay;

    /**
     * NEW_TASK lets a non-Activity context such as the application start this screen; subject
     * travels as an extra and is read back in onCreate.
     */
    public static void start(Context context, int subject) {
        Intent starter = new Intent(context, VideoK2K3ListActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("subject", subject);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra defaults to 2. Any other value, e.g. 3, takes the subject-three branch
        // here and in the pay bar text.
        subject = getIntent().getIntExtra("subject", 2);
        setContentView(R.layout.activity_k2k3_video);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        setTitle(subject == 2 ? "科目二视频教学" : "科目三视频教学");
        isForce = false;
        // The error path of getVipInfo touches mAdapter, which only initView assigns, so initView
        // must have run before this call.
        getVipInfo();
    }

    @Override
    public void initView() {
        super.initView();
        layout_bottom_pay = findViewById(R.id.layout_bottom);
        layout_bottom_pay.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        tv_pay_title = findViewById(R.id.tv_pay_title);
        tv_pay_fee = findViewById(R.id.tv_pay_fee);
        tv_pay_original = findViewById(R.id.tv_pay_original);
        // Strikes through the original price so it reads as the pre-discount figure next to
        // tv_pay_fee.
        tv_pay_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mRecyclerView = findViewById(R.id.recycler);
        mAdapter = new Adapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapterWithLoading(mAdapter);
        // Pull-to-refresh restarts from the subject info request, not just the list, so the VIP
        // flag is re-read as well.
        mRecyclerView.setRefreshListener(() -> {
            isForce = true;
            getVipInfo();
        });
        mRecyclerView.configureView(new Configure() {
            @Override
            public void configureEmptyView(View emptyView) {
                emptyView.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    isForce = true;
                    getVipInfo();
                });
            }

            @Override
            public void configureErrorView(View errorView) {
                errorView.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    isForce = true;
                    getVipInfo();
                });
            }

            @Override
            public void configureLoadMoreView(View loadMoreView) {
            }

            @Override
            public void configureNoMoreView(View noMoreView) {
                // INVISIBLE rather than GONE keeps the no-more row's space while hiding its
                // content.
                noMoreView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void configureLoadMoreFailedView(View loadMoreFailedView) {
            }

            @Override
            public void configureLoadingView(View loadingView) {
            }
        });
    }

    /**
     * Fetches the subject info first, then reads the video VIP flag for this subject from
     * preferences, then loads the list. On error a toast and the error view are shown and the list
     * is not loaded.
     */
    private void getVipInfo() {
        HttpRequest.getInstance().getK2K3Info(new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                // The response body is ignored; only the stored flag for this subject decides
                // which rows are locked.
                isVideoVipValid = LearnPreferences.isVideoVipValid(subject);
                Log.e("nan", String.valueOf(isVideoVipValid));
                getVideoList();
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.makeToast(errorMessage);
                mAdapter.showError(errorMessage);
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _GET_VIDEO) {
            return AxjkAction.queryVideos(subject, 0, isForce);
        } else if (requestCode == _GET_VIP_STATUS) {
            return AxjkAction.queryVipRecord();
        } else if (requestCode == _ALIPAY_PAY) {
            PayTask task = new PayTask(this);
            Map<String, String> result = task.payV2(alipayInfo, true);
            NLog.i("msp", result.toString());
            return result;
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _GET_VIP_STATUS) {
            isVideoVipValid = LearnPreferences.isVideoVipValid(subject);
            Log.e("nan", String.valueOf(isVideoVipValid));
            getVideoList();
        } else if (requestCode == _ALIPAY_PAY) {
            Map<String, String> resultMap = (Map<String, String>) result;
            AliPayResult payResult = new AliPayResult(resultMap);
            String resultStatus = payResult.getResultStatus();

            if (TextUtils.equals(resultStatus, "9000")) {
                onPaySuccess();
            } else {
                UtilToast.showAlert("支付失败\n" + payResult.getMemo());
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int code, Object result) {
        // Clearing VideoData means a later 1102 event reloads the list instead of redrawing stale
        // rows.
        if (requestCode == _GET_VIDEO || requestCode == _GET_VIP_STATUS) {
            VideoData = null;
            mAdapter.showError(HttpUtils.getFailureDesc(code, result));
        } else {
            super.onFailure(requestCode, code, result);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.layout_bottom || id == R.id.btn_pay) {
            payVideo();
        }
    }

    /**
     * Binds each row straight from the adapter's items; locking is decided in ViewHolder from the
     * row position and isVideoVipValid.
     */
    private class Adapter extends AbstractAdapter<VideoListDto, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            holder.setData(get(position));
        }
    }

    private class ViewHolder extends AbstractViewHolder<VideoListDto> {
        private ImageButton btn_play;
        private AppCompatImageView image;
        private TextView title;
        private TextView time;
        private TextView status;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_k2k3_video);
            btn_play = itemView.findViewById(R.id.btn_play);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
        }

        @Override
        public void setData(VideoListDto data) {
            Glide.with(image.getContext()).load(data.getCover()).error(R.mipmap.default_loadimage_axjk).into(image);
            title.setText(data.getTitle());
            time.setText(data.getDuration());
            if (isVideoVipValid) {
                status.setText("点击播放");
            } else {
                if (getAdapterPosition() == 0) {
                    status.setText("免费试看");
                } else {
                    status.setText("点击购买");
                }
            }
            if (isVideoVipValid || getAdapterPosition() == 0) {
                status.setTextColor(getResources().getColor(R.color.text_tag));
                status.setBackgroundResource(R.drawable.bg_r2_tag);
                btn_play.setImageResource(R.mipmap.ic_v_play);
            } else {
                status.setTextColor(getResources().getColor(R.color.colorWhite));
                status.setBackgroundResource(R.drawable.btn_r64);
                btn_play.setImageResource(R.mipmap.ic_v_lock);
            }
            // Position and the flag are read when the button is tapped, not when the row was
            // bound, so a later flag change applies even before a rebind.
            btn_play.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (isVideoVipValid) {
                    VideoPlayActivity.start(VideoK2K3ListActivity.this, data.getUrl(), data.getTitle());
                } else {
                    if (getAdapterPosition() == 0) {
                        VideoPlayActivity.start(VideoK2K3ListActivity.this, data.getUrl(), data.getTitle());
                    } else {
                        payVideo();
                    }
                }
            });
        }

    }

    @Override
    public void onPaySuccess() {
        if (!isFinishing()) {
            new DialogPaySucc(VideoK2K3ListActivity.this, subject).show();
            new DialogPraise(VideoK2K3ListActivity.this, 0).show();
        }
    }

    @Override
    public void onPayFailure() {
        UtilToast.showErr("支付失败啦");
    }

    @Override
    public void onPayConfirming() {
        UtilToast.showErr("支付确认中");
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent dataSynEvent) {
        super.onMessageEventPosting(dataSynEvent);
        //支付成功回调后
        if (dataSynEvent.getEventId() == 1102) {
            isVideoVipValid = LearnPreferences.isVideoVipValid(subject);
            if (VideoData != null && VideoData.size() > 0) {
                showVideoListData();
            } else {
                getVideoList();
            }
        }
    }

    /**
     * Rebuilds the list from VideoData. VIP users get the expiry footer and a hidden pay bar;
     * others get the pay bar, plus a tips header when UserPreferences.isAgent() is true. Example:
     * 12 subject-2 videos give the title 科目二全套视频详解，共12个视频.
     */
    private void showVideoListData() {
        if (VideoData == null || VideoData.size() == 0) {
            mAdapter.showEmpty();
        } else {
            mAdapter.clear();
            if (isVideoVipValid) {
                mAdapter.addFooter(new VideoVipFooter());
                layout_bottom_pay.setVisibility(View.GONE);
            } else {
                if (UserPreferences.isAgent()) {
                    mAdapter.addHeader(new ViewSectionTips());
                }
                tv_pay_title.setText((subject == 2 ? "科目二全套视频详解" : "科目三全套视频详解") + "，共" + VideoData.size() + "个视频");
                // Price index 1 fills the fee field and index 2 the struck-through original price,
                // e.g. "原价" + price + "元".
                tv_pay_fee.setText(StaticParamPreferences.getVideoPrice(subject, 1));
                tv_pay_original.setText("原价" + StaticParamPreferences.getVideoPrice(subject, 2) + "元");
                layout_bottom_pay.setVisibility(View.VISIBLE);
            }
            mAdapter.addAll(VideoData);
            mAdapter.showNoMore();
        }
    }

    /**
     * Header showing the support number from StaticParamPreferences; tapping anywhere on it copies
     * that number to the clipboard and confirms with a toast.
     */
    private class ViewSectionTips implements SectionItem {

        @Override
        public View createView(ViewGroup viewGroup) {
            View tipsView = LayoutInflater.from(mContext).inflate(R.layout.view_tips, viewGroup, false);
            String kfPhone = StaticParamPreferences.getKFPhone();
            TextView tv_wx_number = tipsView.findViewById(R.id.tv_wx_number);
            tv_wx_number.setText(kfPhone);
            tipsView.setOnClickListener((v) -> {
                Tracker.onClick(v);
                Common.copyToClipboard(kfPhone);
                UtilToast.showSucc("已复制");
            });
            return tipsView;
        }

        @Override
        public void onBind() {

        }
    }

    /**
     * createView stores tvContent and onBind fills it with the expiry date from LearnPreferences,
     * so createView must run before onBind.
     */
    private class VideoVipFooter implements SectionItem {
        private TextView tvContent;

        @Override
        public View createView(ViewGroup viewGroup) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View videoVipFooter = layoutInflater.inflate(R.layout.listview_k2k3_video_footer, viewGroup, false);
            tvContent = videoVipFooter.findViewById(R.id.tv_content);
            return videoVipFooter;
        }

        @Override
        public void onBind() {
            tvContent.setText("您已购买，有效期：" + LearnPreferences.getVideoVipOnDate(subject));
        }
    }

    /**
     * The dialog title reuses tv_pay_title's current text, which showVideoListData sets only on
     * the non-VIP path.
     */
    private void payVideo() {
        DialogPayVideo dialogPayVideo = new DialogPayVideo(this, subject, tv_pay_title.getText().toString(), new DialogPayVideo.PayDialogCallBack() {
            @Override
            public void onWxPay(WXPayDto payDto) {
                // Real payment runs when the server type is 0 or test pay is off; only a nonzero
                // server type with test pay on skips straight to onPaySuccess.
                if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                    new PayFacade(VideoK2K3ListActivity.this).pay(
                            new WeiXinPayConfig.Builder().with(VideoK2K3ListActivity.this).setPayAction(payDto).build());
                } else {
                    onPaySuccess();
                }
            }

            @Override
            public void onAliPay(String payInfo) {
                alipayInfo = payInfo;
                if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                    // The Alipay environment must be chosen before request(_ALIPAY_PAY) runs
                    // PayTask in the background.
                    if (DefaultPreferences.isTestZFBSandbox()) {
                        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);//支付宝沙箱环境
                    } else {
                        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);//正式环境
                    }
                    request(_ALIPAY_PAY);
                } else {
                    onPaySuccess();
                }
            }
        });
        dialogPayVideo.show();
    }

    private void getVideoList() {
        //获取视频资源
        HttpRequest.getInstance().getVideoList(1, subject, new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                // A null or empty parse result is shown through the error view with 暂无视频, whose
                // tap handler reloads, rather than through the empty view.
                VideoData = JsonUtils.fromJsonList(data, VideoListDto.class);
                if (VideoData != null && VideoData.size() > 0) {
                    showVideoListData();
                } else {
                    VideoData = null;
                    mAdapter.showError("暂无视频 ");
                }
            }

            @Override
            public void onError(String errorMessage) {
                mAdapter.showError(errorMessage);
            }
        });
    }
}
