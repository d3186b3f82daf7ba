/*
 * Shows a paged list of promotional posters and lets the user preview, copy and share them. Each
 * poster carries the signed-in user's name, phone, school and a share QR code. onActivityCreated
 * sends the first page request and wires the recycler's pull-to-refresh and load-more to
 * httpGetList, whose callback fills the Adapter and advances the shared pageNum counter.
 * PromoteHolder binds each item and renders the poster layout to an image file for preview or
 * WeChat sharing. A second response path through doInBackground, onSuccess and onFailure handles
 * request code _QUERY_PROMOTE with its own paging rules, writing to the same pageNum and adapter.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.PromoteResponse;
import com.jx885.axjk.proxy.model.bodydto.TodayPosterDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.spread.PropagandaActivity;
import com.jx885.library.dialog.PLDialogPhotoPreview;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.QRCodeUtils;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.ViewToBitmapUtil;
import com.jx885.library.util.WXShareUtils;
import com.jx885.library.view.BaseFragment;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FragmentHomePromote extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag passed to every NLog call in this class.
     */
    public static final String tag2 = "FragmentHomePromoteTAG";
    public static final String TAG = "FragmentHomePromote";

    /**
     * Request code that sends doInBackground, onSuccess and onFailure to the promote-page query;
     * any other code falls through to BaseFragment.
     */
    private final int _QUERY_PROMOTE = 18;//分享列表
    /**
     * Next page to request. It is reset to 1 on refresh, advanced only after a page that says more
     * remain, and read by both response paths.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private ConstraintLayout promote_constraint1;
    private PLRecyclerView promote_recyclerView0;

    /**
     * Created in initView; every response handler writes into it, so it has to exist before any
     * response is handled.
     */
    private Adapter promoteAdapter;

    private Button btn_pyq_bill;
    private Button btn_video_skill;

    public static FragmentHomePromote newInstance() {
        Bundle args = new Bundle();
        FragmentHomePromote fragment = new FragmentHomePromote();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and wires the two buttons; loading the data waits for
        // onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_home_promote, container, false);
        promote_constraint1 = rootView.findViewById(R.id.promote_constraint1);
        promote_recyclerView0 = rootView.findViewById(R.id.promote_recyclerView0);
        btn_pyq_bill = rootView.findViewById(R.id.btn_pyq_bill);
        btn_video_skill = rootView.findViewById(R.id.btn_video_skill);
        btn_pyq_bill.setOnClickListener(this);
        btn_video_skill.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // httpGetList is called before initView assigns promoteAdapter, and its callback uses that
        // adapter, so the callback must not run before initView returns.
        httpGetList();
        initView();

        // The first request has already gone out with page 1; this only makes later requests count
        // from 1.
        pageNum = 1;
        promote_recyclerView0.setRefreshListener(() -> {
            NLog.d(tag2, "recyclerView0 -> Refresh");
            // Refresh restarts at page 1, so the callback clears the old rows before adding the
            // new ones.
            pageNum = 1;
            httpGetList();
        });
        // Load-more reuses whatever pageNum the last full page left, for example 2 after one full
        // page of 10.
        promote_recyclerView0.setLoadMoreListener(() -> {
            NLog.d(tag2, "recyclerView0 -> LoadMore");
            httpGetList();
        });
    }

    private void initView() {
        promote_constraint1.setVisibility(View.VISIBLE);
        promoteAdapter = new Adapter();
        promote_recyclerView0.setAdapterWithLoading(promoteAdapter);
        promote_recyclerView0.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Passes 1 to PropagandaActivity for btn_pyq_bill and 2 for btn_video_skill; other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_pyq_bill:
                PropagandaActivity.start(getActivity(), 1);
                break;
            case R.id.btn_video_skill:
                PropagandaActivity.start(getActivity(), 2);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _QUERY_PROMOTE) {
            // This path queries by pageNum only; pageSize is not sent.
            return AxjkAction.queryPromotePageData(pageNum);
        }

        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _QUERY_PROMOTE) {
            PromoteResponse response = ((PromoteResponse) result);

            // Errcode 0 means success. When pageNum is 0, a non-empty page first clears the
            // adapter, and a null or empty page shows the empty state and stops.
            if (response.getErrcode() == 0) {
                if (pageNum == 0) {
                    if (response.getData() != null) {
                        if (response.getData().size() > 0) {
                            promoteAdapter.clear();
                        } else {
                            promoteAdapter.showEmpty();
                            return;
                        }

                    } else {
                        promoteAdapter.showEmpty();
                        return;
                    }
                }
                promoteAdapter.addAll(response.getData());
                // The server's page count decides whether more pages remain. With pageCount 3 and
                // pageNum 2, pageNum becomes 3; at pageNum 3 the list shows no more.
                if (response.getPage() != null && response.getPage().getPageCount() > pageNum) {
                    pageNum++;
                } else {
                    promoteAdapter.showNoMore();
                }
            } else {
                // A non-zero errcode shows its message as an error only when pageNum is 0;
                // otherwise the list just ends.
                if (pageNum == 0) {
                    promoteAdapter.showError(response.getMsg());
                } else {
                    promoteAdapter.showNoMore();
                }
            }

        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object result) {
        super.onFailure(requestCode, httpCode, result);
        if (requestCode == _QUERY_PROMOTE) {
            // Failure gets the same treatment, with the text taken from HttpUtils.getFailureDesc
            // for the HTTP code and body.
            if (pageNum == 0) {
                promoteAdapter.showError(HttpUtils.getFailureDesc(httpCode, result));
            } else {
                promoteAdapter.showNoMore();
            }
        }
    }


    /**
     * Requests page pageNum with pageSize rows through HttpRequest and fills the adapter from the
     * callback. The callback reads pageNum when the reply arrives, so its page branches follow the
     * value held at that moment.
     */
    private void httpGetList() {
        HttpRequest.getInstance().httpGetPosterPageData(pageNum, pageSize, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String result) {
                // Only a failed first page shows an error; a failed later page ends the list and
                // keeps the rows already shown.
                if (pageNum == 1) {
                    promoteAdapter.showError(result);
                } else {
                    promoteAdapter.showNoMore();
                }
            }

            @Override
            public void onSuccess(String result) {
                // AppHelper.httpRequest turns the raw string into a TodayPosterDto; a null result
                // is handled like a network error.
                TodayPosterDto todayPosterDto = AppHelper.httpRequest(result, TodayPosterDto.class);
                if (todayPosterDto != null) {
                    List<PromoteResponse.DataBean> list = todayPosterDto.getRecords();
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the old rows, which is what makes refresh work; later
                        // pages append.
                        if (pageNum == 1) {
                            promoteAdapter.clear();
                        }

                        promoteAdapter.addAll(list);
                        // A short page is the last one. With pageSize 10, a page of 7 rows shows
                        // no more and leaves pageNum unchanged, while exactly 10 rows advance
                        // pageNum so the next load-more asks for the following page.
                        if (list.size() < pageSize) {
                            promoteAdapter.showNoMore();
                        } else {
                            pageNum++;
                        }
                    } else {
                        // An empty first page shows the empty state; an empty later page only ends
                        // the list.
                        if (pageNum == 1) {
                            promoteAdapter.showEmpty();
                        } else {
                            promoteAdapter.showNoMore();
                        }
                    }

                } else {
                    if (pageNum == 1) {
                        promoteAdapter.showError("网络异常");
                    } else {
                        promoteAdapter.showNoMore();
                    }
                }

            }
        });

    }

    /**
     * Binds each DataBean to a PromoteHolder; the loading, empty, error and no-more states come
     * from AbstractAdapter.
     */
    public class Adapter extends AbstractAdapter<PromoteResponse.DataBean, PromoteHolder> {

        @Override
        protected PromoteHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new PromoteHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(PromoteHolder holder, int position) {
            holder.setData(get(position));
        }
    }


    /**
     * Field initializers run after the super constructor has inflated item_promote, so itemView
     * already exists when these lookups run.
     */
    public class PromoteHolder extends AbstractViewHolder<PromoteResponse.DataBean> {

        TextView promote_time_tv0 = itemView.findViewById(R.id.promote_time_tv0);
        TextView promote_content_tv1 = itemView.findViewById(R.id.promote_content_tv1);
        MaterialButton promote_btn0 = itemView.findViewById(R.id.promote_btn0);
        ImageView promoteBg = itemView.findViewById(R.id.promoteBg);
        TextView posterName = itemView.findViewById(R.id.posterName);
        TextView posterPhoneNumber = itemView.findViewById(R.id.posterPhoneNumber);
        TextView posterSchoolName = itemView.findViewById(R.id.posterSchoolName);
        ImageView posterQrCode = itemView.findViewById(R.id.posterQrCode);
        /**
         * Wraps the background image, user details and QR code; this is the view rendered to an
         * image for preview and sharing.
         */
        ConstraintLayout promoteBg_constraint = itemView.findViewById(R.id.promoteBg_constraint);

        public PromoteHolder(ViewGroup parent) {
            super(parent, R.layout.item_promote);
        }

        @Override
        public void setData(PromoteResponse.DataBean p) {
            if (p == null) {
                return;
            }
            // createTime is parsed with the same yyyy-MM-dd pattern used to format it, so any
            // trailing time part is dropped. If parsing fails, the view keeps its previous text.
            String time = p.getCreateTime();
            CharSequence str = "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                Date date = format.parse(time);
                Objects.requireNonNull(date);
                long ts = date.getTime();
                str = format.format(ts);
                promote_time_tv0.setText(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            promote_content_tv1.setText(p.getContent());
            // Glide loads only the poster background here; the tap handler below renders the whole
            // composed poster.
            Glide.with(mContext).load(p.getImgUrl()).into(promoteBg);
            promoteBg.setOnClickListener(v -> {
                Tracker.onClick(v);
                // Renders promoteBg_constraint into the Poster2 directory, then opens a photo
                // preview of the file at the returned path.
                String url = ViewToBitmapUtil.viewToPic(WXShareUtils.getFileDir(mContext, "Poster2").getPath() + "/", promoteBg_constraint);
                new PLDialogPhotoPreview(mContext, url).show();
            });
            // User details are read from UserPreferences on every bind, so every poster shows the
            // same signed-in user.
            posterName.setText(UserPreferences.getLocName());
            posterPhoneNumber.setText(UserPreferences.getLocPhone());
            posterSchoolName.setText(UserPreferences.getLocSchoolName());//学校名字

            // 有二维码地址则直接加载
            String qrCodeUrl = UserPreferences.getQrCodeUrl();
            NLog.d(tag2, "分享的二维码:$qrCodeUrl:" + qrCodeUrl);
            // A stored QR URL is loaded as a bitmap into a CustomTarget that sets it on
            // posterQrCode when ready. onLoadCleared is empty, so a cleared load leaves the last
            // bitmap in place.
            if (!TextUtils.isEmpty(qrCodeUrl)) {
                Glide.with(mContext).asBitmap().load(qrCodeUrl).into(new CustomTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        posterQrCode.setImageBitmap(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

            } else { //没有二维码 需要生成 并保存到UserPreferences中

                String webHost = BaseDefaultPreferences.getJavaServerAxjk();
                // Builds the invite link from the server host and the current user id with
                // shareType=0, then encodes it as a QR image sized by Common.getPixels(160).
                String actionUrl = webHost + "axjk/webProject/index?parentUserId=" + DefaultPreferences.getUserIdString() + "&shareType=0";
                NLog.d(tag2, "控件的height" + posterQrCode.getHeight());
                NLog.d(tag2, "控件的maxHeight" + posterQrCode.getMaxWidth());

                Bitmap imageBitmap = QRCodeUtils.createQRCodeImage(actionUrl,Common.getPixels(160));


                if (imageBitmap != null) {
                    posterQrCode.setImageBitmap(imageBitmap);
                    //保存当前生成的二维码地址
                    String webQRCode = ViewToBitmapUtil.viewToPic2(WXShareUtils.getFileDir(mContext, "QRPic2").getAbsolutePath(), "10010111.png", posterQrCode);
                    // Stores the path of the rendered QR image through
                    // UserPreferences.setWebQrCode.
                    UserPreferences.setWebQrCode(webQRCode);

                }

            }

            // Copies the caption first. If WeChat is installed, it renders the poster to Poster2
            // and shares that file with scene 1; a null path or any exception shows a failure
            // toast.
            promote_btn0.setOnClickListener(v -> {
                Tracker.onClick(v);
                copyStr(promote_content_tv1.getText().toString());//文本复制到剪贴板
                UtilToast.showSucc("文本已复制");
                try {
                    if (Common.isWeixinInstalled()) {
                        String storePath = ViewToBitmapUtil.viewToPic(WXShareUtils.getFileDir(mContext, "Poster2").getPath() + "/", promoteBg_constraint);
                        if (storePath != null) {
                            WXShareUtils.shareWxImg(mContext, storePath, 1);//图片直接分享到朋友圈
                        } else {
                            UtilToast.showErr("分享失败");
                        }

                    } else {
                        UtilToast.show("未安装微信");
                    }

                } catch (Exception e) {
                    UtilToast.showErr("分享失败");
                }
            });
        }

        /**
         * Places content on the system clipboard as plain text with the label "text".
         */
        void copyStr(String content) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clip);
        }

    }

}
