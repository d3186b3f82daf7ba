/*
 * Shows a numbered list of help entries fetched from the server and lets the user open each one as
 * a web page or a video. It also has two contact buttons. The code branches on two request codes
 * in doInBackground, onSuccess and onFailure. mAdapter is created in initView and receives the
 * help list, an empty state or an error state. mCinfo carries the JSON built by startChatService
 * into the second request, and the string that request returns is opened as a web page.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AliCustomerResponse;
import com.jx885.axjk.proxy.http.response.HelpResponse;
import com.jx885.axjk.proxy.model.BeanHelp;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogKF;
import com.jx885.axjk.proxy.ui.dialog.DialogVideoPlay;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.view.BaseActivity;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that doInBackground, onSuccess and onFailure branch on, so the two values must
     * stay distinct.
     */
    private final int _GET_HELP = 18;
    private static final int _GET_ALI_CUSTOM_ENCRYPT = 12;

    private Adapter mAdapter;
    /**
     * JSON text built by startChatService and read by doInBackground for the encrypt request, so
     * it must be assigned before that request is made.
     */
    private String mCinfo;
    /**
     * Passed to getHelp. It is false for the first load in onCreate, is set true by
     * pull-to-refresh and by error-view taps, and is never reset afterwards.
     */
    private boolean isForce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views exist for anything the base
        // onCreate does with them.
        setContentView(R.layout.activity_help);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.btn_phone).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        isForce = false;
        request(_GET_HELP);
    }

    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, HelpActivity.class);
        // NEW_TASK lets a non-Activity context, such as an application context, start this screen.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    public void initView() {
        super.initView();
        PLRecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapterWithLoading(mAdapter);
        // Pull-to-refresh reloads the whole help list with isForce set to true.
        mRecyclerView.setRefreshListener(() -> {
            isForce = true;
            request(_GET_HELP);
        });
        mRecyclerView.configureView(new Configure() {
            @Override
            public void configureEmptyView(View v) {
            }

            @Override
            public void configureErrorView(View v) {
                // A tap on the error view retries the help request, also with isForce set to true.
                v.setOnClickListener(v1 -> {
                    Tracker.onClick(v1);
                    isForce = true;
                    request(_GET_HELP);
                });
            }

            @Override
            public void configureLoadMoreView(View v) {
            }

            @Override
            public void configureLoadingView(View v) {
            }

            // The whole list arrives in one response, so the paging footers have nothing to show.
            // INVISIBLE hides them but keeps their space.
            @Override
            public void configureNoMoreView(View v) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void configureLoadMoreFailedView(View v) {
                v.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public Object doInBackground(int what, String pMsg) throws HttpException {
        if (what == _GET_HELP) {
            return AxjkAction.getHelp(isForce);
        }
        if (what == _GET_ALI_CUSTOM_ENCRYPT) {
            return AxjkAction.getAliCustomEncrypt(mCinfo);
        }
        return super.doInBackground(what, pMsg);
    }

    @Override
    public void onSuccess(int what, Object object) {
        if (what == _GET_HELP) {
            HelpResponse response = (HelpResponse) object;
            if (response.isSucc()) {
                List<BeanHelp> datas = response.getData();
                // Null or empty data shows the empty state and returns early, so super.onSuccess
                // is not reached on this path.
                if (datas == null || datas.size() == 0) {
                    // 帮助为空，显示空状态
                    mAdapter.showEmpty("帮助文档正在完善中，敬请期待");
                    return;
                } else {
                    // Clearing first makes a refresh replace the list rather than append to it.
                    // showNoMore then ends paging, since everything is already loaded.
                    mAdapter.clear();
                    mAdapter.addAll(datas);
                    mAdapter.showNoMore();
                }
            } else {
                mAdapter.showError(response.getMsg());
            }
        } else if (what == _GET_ALI_CUSTOM_ENCRYPT) {
            AliCustomerResponse mResponse = (AliCustomerResponse) object;
            if (mResponse.isSucc()) {
                String data = mResponse.getData();
                // A failed response or an empty result string opens nothing.
                if (!TextUtils.isEmpty(data)) {
                    WebActivity.start(this, data);
                }
            }
        }
        super.onSuccess(what, object);
    }

    public class Adapter extends AbstractAdapter<BeanHelp, ViewHolder> {
        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder viewHolder, int position) {
            BeanHelp item = get(position);
            viewHolder.setData(item);
            // Rows alternate backgrounds by position: 0, 2 and 4 get item1, while 1, 3 and 5 get
            // item2.
            if (position % 2 == 0) {
                viewHolder.layout.setBackgroundResource(R.drawable.list_selector_item1);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.list_selector_item2);
            }
            viewHolder.layout.setOnClickListener(v -> {
                Tracker.onClick(v);
                // urlType 1 opens the URL in WebActivity and 2 plays it in a video dialog. Any
                // other value makes the tap do nothing beyond the Tracker call.
                if (item.getUrlType() == 1) { //WEB
                    WebActivity.start(mContext, item.getUrl());
                } else if (item.getUrlType() == 2) { //视频
                    // Agent users get the constructor that also takes the title and a true flag;
                    // everyone else passes only the URL.
                    if (UserPreferences.isAgent()) {
                        new DialogVideoPlay(HelpActivity.this, item.getUrl(), item.getTitle(), true).show();
                    } else {
                        new DialogVideoPlay(HelpActivity.this, item.getUrl()).show();
                    }
                }
            });
        }
    }

    public class ViewHolder extends AbstractViewHolder<BeanHelp> {
        private View layout;
        private ImageView cover;
        private TextView tv_title, tv_content;

        ViewHolder(ViewGroup mParent) {
            super(mParent, R.layout.listview_help);
            layout = itemView.findViewById(R.id.layout);
            cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        public void setData(BeanHelp item) {
            // A non-empty videoCover is loaded with Glide. Otherwise video entries show the
            // default video icon and other entries hide the cover. Every branch sets an image, so
            // a recycled row never keeps the previous item's picture.
            if (TextUtils.isEmpty(item.getVideoCover())) {
                if (item.getUrlType() == 2) { //视频
                    cover.setImageResource(R.mipmap.ic_default_video);
                    cover.setVisibility(View.VISIBLE);
                } else {
                    cover.setImageResource(R.drawable.trans);
                    cover.setVisibility(View.GONE);
                }
            } else {
                Glide.with(cover.getContext()).load(item.getVideoCover()).into(cover);
                cover.setVisibility(View.VISIBLE);
            }

            // Numbering comes from the adapter position. For example, position 0 with the title
            // "Exam" shows "1、Exam".
            tv_title.setText((getAdapterPosition() + 1) + "、" + item.getTitle());
            if (TextUtils.isEmpty(item.getContent())) {
                tv_content.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a recycled row carries no stale
                // content.
                tv_content.setText("");
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.getContent());
            }
        }

    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int i = v.getId();
        // btn_phone builds the payload and sends the encrypt request; btn_wx opens DialogKF with
        // false.
        if (i == R.id.btn_phone) {
            startChatService();
        } else if (i == R.id.btn_wx) {
            new DialogKF(this, false).show();
        }
    }

    @Override
    public void onFailure(int what, int code, Object object) {
        // Help failures go to the adapter's error view, which can be tapped to retry. Other codes,
        // including the encrypt request, go to the base handler.
        if (what == _GET_HELP) {
            mAdapter.showError(HttpUtils.getFailureDesc(code, object));
        } else {
            super.onFailure(what, code, object);
        }
    }

    public void startChatService() {
        JSONObject data = new JSONObject();
        JSONObject userInfo = new JSONObject();

        // Gives each extInfo field a display label and the type text. userId has no entry in it.
        JSONObject schema = JSON.parseObject(" {\"properties\": {\"isVip\": {\"name\": \"是否VIP\",\"type\": \"text\"},\"qnmId\": {\"name\": \"用户Id\",\"type\": \"text\"},\"onDate\": {\"name\": \"到期时间\",\"type\": \"text\"},\"isAgent\": {\"name\": \"是否是教练\",\"type\": \"text\"},\"userName\": {\"name\": \"用户名称\",\"type\": \"text\"}}}");

        int isVip = UserPreferences.isVip() ? 1 : 0;
        String userId = BaseDefaultPreferences.getUserIdString();
        String onDate = TextUtils.isEmpty(UserPreferences.getOnDate()) ? "无" : UserPreferences.getOnDate();
        // Joined with an underscore, so name "Ann" and phone "123" give "Ann_123".
        String userName = UserPreferences.getName() + "_" + UserPreferences.getPhone();

        // Temporary users always report isAgent 0, whatever the stored agent flag says.
        int isAgent = DefaultPreferences.isTempUser() ? 0 : (UserPreferences.isAgent() ? 1 : 0);

        userInfo.put("userId", userId);
        // The same id is stored under both userId and qnmId, and only qnmId appears in the schema.
        userInfo.put("qnmId", userId);
        userInfo.put("isVip", isVip);
        userInfo.put("onDate", onDate);
        userInfo.put("userName", userName);
        userInfo.put("schema", schema);
        userInfo.put("isAgent", isAgent);

        data.put("userId", userId);
        // The timestamp is ten minutes (600000 ms) ahead of now. For example, a current time of
        // 1000000 gives "1600000".
        data.put("timestamp", String.valueOf(System.currentTimeMillis() + (10 * 60 * 1000)));
        data.put("extInfo", userInfo);
        // mCinfo must be set before request so that doInBackground sends this payload.
        mCinfo = data.toString();
        request(_GET_ALI_CUSTOM_ENCRYPT);
    }

}
