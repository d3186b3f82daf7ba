/*
 * Plays one live or recorded lesson video full screen and, for live rooms, runs a WebSocket chat.
 * Incoming JSON messages from that chat become rows in a message list and update the viewer count.
 * The room arrives as a serialized extra through start, with a car type and subject that also
 * drive an HTTP fetch of the room list shown by the room-switch dialog. Numbered requests go
 * through request, doInBackground and onSuccess: the classify id lookup chains into the question
 * id lookup before practice opens, and the card lookup chains into a popup shown five seconds
 * later. The player is released once, only when the activity is finishing, and the socket is
 * stopped in onDestroy.
 */
package com.jx885.axjk.proxy.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.utils.JsonUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiConst;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.QueryQuestionIdResponse;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;
import com.jx885.axjk.proxy.model.bodydto.SocketMessageDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.BottomDialog;
import com.jx885.axjk.proxy.ui.feedback.DialogFeedbackCommentsInput;
import com.jx885.axjk.proxy.ui.learn.LearnActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipDialog;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.axjk.proxy.ui.view.like.LikeButton;
import com.jx885.axjk.proxy.ui.view.like.OnLikeListener;
import com.jx885.axjk.proxy.utils.websocket.WsManager;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

public class LiveActivity extends BaseLoginActivity implements View.OnClickListener {

    private final String TAG = LiveActivity.class.getSimpleName();

    private ImageView live_backBtn;
    private TextView tv_skill;
    private TextView tv_pay;
    private EmptyControlVideo videoPlayer;
    private RecyclerView rv_message;
    /**
     * Null until the first accepted list reply arrives; each later accepted reply replaces it, and
     * every newly built switch dialog gets the current value.
     */
    private List<LiveListDto.DataDTO> mAllVideoList; //全部直播列表
    private ConstraintLayout livBottomLayout;
    /**
     * Request codes dispatched by doInBackground and onSuccess (11, 18, 28, 38) must stay distinct
     * from each other and from any code the base class handles.
     */
    private static final int GET_VIDEO_LIST = 11;
    private final int _GET_CLASSIFY_QUESTION2 = 38;

    /**
     * Filled from the classify id reply and passed to LearnActivity once the question id list for
     * that classify arrives.
     */
    private int param_classify_id = 0;
    private final int getClassifyId = 18;

    /**
     * Both car type and subject are sent with every live list request, replaced when the switch
     * dialog picks another pair, and carried into the next room by intoOtherLive.
     */
    private int mKmType = 1; //科目类型
    private int mCarType; //车型
    /**
     * Guards release so the player is released at most once, although both onPause and onDestroy
     * call it.
     */
    private boolean mIsRelease = false;

    private ViewLiveOnlineHead mViewLiveOnlineHead;
    private static final String CAR_TYPE = "live_carType";
    private static final String KM_TYPE = "live_km_type";
    private LinearLayout ll_live_change;

    /**
     * MQ发送
     */
    private static final String SEND_MSG = "/socketMsg/send"; //发消息
    private static final String SEND_ENTER_ROOM = "/socketMsg/enterRoom"; //进入直播间
    private static final String SEND_LEAVE_ROOM = "/socketMsg/leaveRoom"; //离开直播间

    /**
     * MQ接收
     */
    private static final String TOPIC_SCORE = "/broadcast/axjkScore/";  //直播课趣味消息
    private static final String TOPIC_MSG = "/broadcast/roomMsg/"; //集体消息
    private static final String TOPIC_PEOPLE = "/broadcast/roomPeopleChange/";//直播间人数变化
    private static final String TOPIC_VIP_BUY = "/broadcast/vipBuy/"; //充值消息
    private static final String TOPIC_DZ = "/broadcast/dz/"; //点赞

    private LiveListDto.DataDTO mBeanLiveRoom;
    private WsManager wsManager;
    private AllLiveVideoDialog mAllLiveVideoDialog;
    private LiveMessageAdapter mMessageAdapter;
    private PopupWindow mPopWindow;
    private ImageView iv_more;
    private MaterialButton otherBtn;
    /**
     * Set after the first like is sent and never cleared, so one activity instance sends at most
     * one like message however often the button is toggled.
     */
    private boolean isLike;

    private ConstraintLayout cl_message;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context; onCreate reads the room
     * back with getSerializableExtra under the same key.
     */
    public static void start(Context context, LiveListDto.DataDTO beanLiveRoom, int carType, int kmType) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BeanLiveRoom", beanLiveRoom);
        intent.putExtra(CAR_TYPE, carType);
        intent.putExtra(KM_TYPE, kmType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the view fields used just below are only
        // assigned in initView; changing this order can leave them null.
        setContentView(R.layout.activity_live);
        super.onCreate(savedInstanceState);
        Common.setTransStatusBar(this);
        // The room must be non-null here because initVideoPlayer reads its video URL at once, even
        // though setData later treats a null room as live.
        mBeanLiveRoom = (LiveListDto.DataDTO) getIntent().getSerializableExtra("BeanLiveRoom");
        initVideoPlayer();
        initRecyclerView();
        setPayButton();

        mCarType = getIntent().getIntExtra(CAR_TYPE, 0);
        mKmType = getIntent().getIntExtra(KM_TYPE, 1);
        // With no extras the defaults are car type 0 and subject 1; a subject of 5 is requested as
        // 1.
        mKmType = mKmType == 5 ? 1 : mKmType;
        httpGetLiveList(mCarType, mKmType);


        //清空当前直播间人数
        mViewLiveOnlineHead.setData(null);

        //取用户卡片
        initCard();
        //初始化直播间相关
        setData();
    }


    /**
     * 获取用户卡片信息
     */
    private void initCard() {
        // VIP and temporary users never get the card popup; for everyone else _QUERY_CARD starts
        // the chain that ends in showCard.
        if (UserPreferences.isVip() || DefaultPreferences.isTempUser()) {
            return;
        }
        request(_QUERY_CARD);
    }

    private final int _QUERY_CARD = 28;

    private void showCard() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindows_card, null);
        // A PopupWindow built from only a content view has no size, so width and height are set
        // before it is shown.
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView card_delete = contentView.findViewById(R.id.card_delete);
        card_delete.setVisibility(View.VISIBLE);
        card_delete.setOnClickListener(v -> {
            Tracker.onClick(v);
            mPopWindow.dismiss();
        });

        mPopWindow.setOutsideTouchable(true);
        // 显示PopupWindow，位于底部布局上方

        int yOff = (int) (-livBottomLayout.getHeight() * 2.6);

        // showAsDropDown puts the popup's top at the anchor's bottom edge plus yOff, so minus 2.6
        // bar heights lifts it; with a 100 px bottom bar yOff is -260 and the popup's top sits 160
        // px above the bar.
        mPopWindow.showAsDropDown(livBottomLayout, 0, yOff);
    }

    @Override
    public void initView() {
        super.initView();
        live_backBtn = findViewById(R.id.live_backBtn);
        iv_more = findViewById(R.id.iv_more);
        livBottomLayout = findViewById(R.id.livBottomLayout);
        videoPlayer = findViewById(R.id.video_player);
        rv_message = findViewById(R.id.rv_message);
        tv_skill = findViewById(R.id.tv_skill);
        tv_pay = findViewById(R.id.tv_pay);
        otherBtn = findViewById(R.id.ll_live_change_Btn);
        //直播间人数
        mViewLiveOnlineHead = findViewById(R.id.mViewLiveOnlineHead);
        //整体布局
        cl_message = findViewById(R.id.cl_message);
        // Both the online-count header and the back button get a top margin of status bar height
        // plus Common.getPixels(8), so they clear the transparent status bar set in onCreate.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mViewLiveOnlineHead.getLayoutParams();
        lp.topMargin = Common.getStatusBarHeight() + Common.getPixels(8);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) live_backBtn.getLayoutParams();
        mlp.topMargin = Common.getStatusBarHeight() + Common.getPixels(8);

        //直播间人数关闭
        mViewLiveOnlineHead.setOnCloseListener(v -> {
            Tracker.onClick(v);
            mViewLiveOnlineHead.setVisibility(View.GONE);
        });


        findViewById(R.id.tv_send_msg).setOnClickListener(this);
        tv_skill.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
        live_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });

        LikeButton mLineLike = findViewById(R.id.live_like_button);
        mLineLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Only the first like goes out as socket message type 2; sendMessage drops it when
                // the room has no socket.
                if (!isLike) {
                    sendMessage(2, "点赞了");
                    isLike = true;
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {

            }
        });

        String[] items = {"分享", "举报"};

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                new BottomDialog(LiveActivity.this, new BottomDialog.DialogInter() {
                    @Override
                    public void jubaoCallback(String jubaoString) {
                        // The report callback only opens LiveEditDialog; the selected text is not
                        // used.
                        new LiveEditDialog(LiveActivity.this).show();

                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
    }


    private void setData() {
        // A missing room or video type 0 counts as live and opens the chat socket. Any other type
        // hides the viewer count and message panel, so no socket exists and sendMessage does
        // nothing.
        if (mBeanLiveRoom == null || mBeanLiveRoom.getVideoType() == 0) {//直播课需要聊天
            initWebSocket();
        } else {
            if (mViewLiveOnlineHead != null) {
                mViewLiveOnlineHead.setVisibility(View.GONE);
            }
            if (cl_message != null) {
                cl_message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        // Both settings are static calls on the player library, not on this view.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        IjkPlayerManager.setLogLevel(8);
        videoPlayer.setUp(mBeanLiveRoom.getVideoUrl(), false, "");
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                NLog.d(TAG, "加载");
                // The loading dialog opened here is closed by onPrepared; onPlayError only logs
                // its arguments.
                PLDialogLoad.show(LiveActivity.this);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                NLog.d(TAG, "开始播放");
                PLDialogLoad.dismiss(LiveActivity.this);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                NLog.d(TAG, "Error" + Arrays.toString(objects));
            }
        });
        // Playback starts as soon as the player is set up, before the room list or socket exist.
        videoPlayer.startPlayLogic();
    }


    /**
     * 初始化聊天列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short message list against the bottom of the panel, where
        // new rows appear.
        layoutManager.setStackFromEnd(true);
        mMessageAdapter = new LiveMessageAdapter(this);
        rv_message.setLayoutManager(layoutManager);
        rv_message.setAdapter(mMessageAdapter);
    }


    private void setPayButton() {
        // Hidden for VIP users; onMessageEventPosting calls this again for event 1101.
        tv_pay.setVisibility(UserPreferences.isVip() ? View.GONE : View.VISIBLE);
    }

    private void release() {
        if (mIsRelease) {
            return;
        }
        // While the activity is not finishing, a pause only pauses playback so onResume can
        // continue it. The player is released only when finishing, which is why intoOtherLive
        // calls finish before release.
        if (isFinishing()) {
            videoPlayer.release();
            mIsRelease = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
        release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling release here covers the case where isFinishing was still false during onPause;
        // the socket is then stopped and its reference cleared.
        release();
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Clearing the callbacks keeps onStartPrepared and onPrepared from touching the loading
        // dialog while the activity closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_skill) {
            // This loading dialog is closed in onSuccess for the question id request, which runs
            // only after the classify id request returns.
            PLDialogLoad.show(mContext);
            request(getClassifyId);
        } else if (id == R.id.tv_pay) {
            if (DefaultPreferences.isTempUser()) {
                // Temporary users are sent to login before any VIP offer.
                startLogin();
            } else {
                OpenVipDialog.start(mContext, "科一科四技巧开通", "开通VIP可观看全部题库直播讲解");
            }
        } else if (id == R.id.tv_send_msg) {
            DialogFeedbackCommentsInput dialog = new DialogFeedbackCommentsInput(this, args -> {
                // The input dialog passes the typed text as its first argument, and it is sent as
                // chat message type 1.
                String message = (String) args[0];
                sendMessage(1, message);
            });
            dialog.show();
        } else if (id == R.id.ll_live_change_Btn) {
            if (mAllLiveVideoDialog != null && !mAllLiveVideoDialog.isShow()) {
                mAllLiveVideoDialog.dismiss();
            }
            // A new dialog is built on each click. mAllVideoList is null until httpGetLiveList
            // returns, and the dialog is updated later through setVideoList.
            mAllLiveVideoDialog = new AllLiveVideoDialog(this, mCarType, mKmType).builder();
            mAllLiveVideoDialog.setVideoList(mAllVideoList);
            mAllLiveVideoDialog.setActionListener(new AllLiveVideoDialog.VideoDialogActionListener() {
                @Override
                public void onSelectItem(int position, LiveListDto.DataDTO liveRoom) {
                    // The room at position 0 is open to everyone; any other position needs VIP and
                    // otherwise opens the VIP dialog.
                    if (position == 0) {
                        intoOtherLive(liveRoom, position);
                    } else {
                        if (UserPreferences.isVip()) {
                            intoOtherLive(liveRoom, position);
                        } else {
                            OpenVipDialog.start(LiveActivity.this, "开通会员观看更多直播", "");
                        }
                    }
                }

                @Override
                public void onSelectCarType(int carType, int kmType) {
                    // The new pair is stored before the request, so httpGetLiveList accepts only
                    // the reply for this latest choice.
                    mCarType = carType;
                    mKmType = kmType;
                    httpGetLiveList(mCarType, mKmType);
                }
            });
            mAllLiveVideoDialog.show();
        }
    }

    //进入其他直播间
    private void intoOtherLive(LiveListDto.DataDTO liveRoom, int position) {
        // finish comes first so release sees isFinishing and frees this player before the new
        // instance starts its own; the current car type and subject carry over.
        finish();
        release();
        LiveActivity.start(LiveActivity.this, liveRoom, mCarType, mKmType);
    }

    @Override
    public Object doInBackground(int requestCode, String action) throws HttpException {
        // Each request code maps to one blocking action call, and its result reaches onSuccess
        // under the same code; unmatched codes go to the base class.
        if (requestCode == GET_VIDEO_LIST) {//获取直播列表
            return AxjkAction.getLiveRoomList(mCarType, mKmType, 0);
        } else if (requestCode == _QUERY_CARD) {
            return AxjkAction.queryCard(); //查询用户卡片
        } else if (_GET_CLASSIFY_QUESTION2 == requestCode) {
            return AxjkLearnAction.getLearnIdList();
        } else if (getClassifyId == requestCode) {
            return AxjkLearnAction.getClassifyId();
        }
        return super.doInBackground(requestCode, action);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == _QUERY_CARD) {
            CardResponse response = (CardResponse) result;
            // Only errcode 0 with data stores the card id and schedules the popup; any other reply
            // shows nothing.
            if (response.getErrcode() == 0) {
                if (response.getData() != null) {
                    NLog.d("TAG", "获取到了用户卡片:id" + response.getData().getId() + "userId" + response.getData().getUserId() + "name" + response.getData().getName());
                    UserPreferences.setCardId(response.getData().getId() + "");

                    // 5秒后显示卡片
                    Timer timer = new Timer();
                    // The Timer fires MyTask once after 5000 ms on its own thread; MyTask moves
                    // back to the main thread before touching views.
                    timer.schedule(new MyTask(), 5000);
                }
            }
        } else if (_GET_CLASSIFY_QUESTION2 == requestCode) {
            PLDialogLoad.dismiss(mContext);
            QueryQuestionIdResponse response = (QueryQuestionIdResponse) result;
            // A null or failed reply only closes the loading dialog. An empty list shows the toast
            // and keeps the user in the room.
            if (response != null && response.isSucc()) {
                if (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                    UtilToast.showAlert("没有题目哟\n请咨询客服");
                    return;
                }
                // Opening practice and then finishing leaves the live room entirely;
                // param_classify_id was set by the previous reply in the chain.
                LearnActivity.startNormalByPage(mContext, param_classify_id, response.getData().getListToString(), true);
                finish();
            }
        } else if (getClassifyId == requestCode) {
            // The classify id arrives boxed and is unboxed to int, then used at once for the
            // question id request, giving the order 18 then 38.
            param_classify_id = (int) result;
            request(_GET_CLASSIFY_QUESTION2);
        }
        super.onSuccess(requestCode, result);
    }

    /**
     * Created once per successful card reply; run executes on the Timer thread, so the popup is
     * shown through runOnUiThread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            NLog.d("Hytttt", "当前线程id:" + Thread.currentThread().getId() + ",name:" + Thread.currentThread().getName());
            runOnUiThread(() -> {
                // 在主线程更新UI
                NLog.d("Hytttt", "当前线程id:" + Thread.currentThread().getId() + ",name:" + Thread.currentThread().getName());
                // The activity may have closed during the five-second delay, and showing a popup
                // on a dead window can throw, so the card is skipped then.
                if (ActivityUtils.isActivityAlive(LiveActivity.this)) {
                    showCard();
                }
            });
        }
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        if (event.getEventId() == 1002) { //开通vip弹窗
            // Event 1002 opens the VIP dialog; event 1101 re-checks whether the pay button should
            // show.
            OpenVipDialog.start(mContext, "科一科四技巧开通", "开通VIP可观看全部题库直播讲解");
        } else if (event.getEventId() == 1101) {
            setPayButton();
        }
        super.onMessageEventPosting(event);
    }

    /**
     * 添加消息到list中
     *
     * @param message 消息
     */
    private void addMsgItem(MessageItemInfo message) {

        mMessageAdapter.addInfoAndMove(message);
        // Scrolls to the last index, item count minus 1, after the new row is added; with 12 rows
        // it scrolls to position 11.
        rv_message.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
    }

    /**
     * The parameters shadow the fields of the same name. Inside the callback the bare names are
     * this request's values, and LiveActivity.this names the current ones.
     */
    private void httpGetLiveList(int mCarType, int mKmType) {
        HttpRequest.getInstance().postLiveList(mCarType, mKmType, new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String s) {
                // A late reply for an earlier car type or subject is dropped; an empty one shows
                // the dialog's empty state.
                if (mCarType != LiveActivity.this.mCarType || mKmType != LiveActivity.this.mKmType) {
                    return;
                }
                LiveListDto liveList = LiveListDto.resolve(s);
                mAllVideoList = liveList.getData();
                // If no switch dialog has been built yet, the list is only kept, and the next
                // dialog built in onClick receives it.
                if (mAllLiveVideoDialog != null) {
                    mAllLiveVideoDialog.setVideoList(mAllVideoList);
                    mAllLiveVideoDialog.isEmpty(mAllVideoList == null || mAllVideoList.isEmpty());
                }
            }

            @Override
            public void onError(String Msg) {

            }
        });
    }

    private void initWebSocket() {
        // Any earlier connection is stopped first so that only one socket feeds the message list.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // The query string is a plain concatenation of live id, user id, nickname and avatar URL.
        String socketUrl = ApiConst.SOCKET_URL +
                "liveId=" + mBeanLiveRoom.getLiveId() +
                "&userId=" + BaseDefaultPreferences.getUserIdString() +
                "&nickName=" + UserPreferences.getName() +
                "&headImgUrl=" + UserPreferences.getAvatarUrl();
        // Reconnection is requested through needReconnect(true) and OkHttp's
        // retryOnConnectionFailure; stopConnect in onDestroy ends the connection.
        wsManager = new WsManager.Builder(getBaseContext())
                .client(
                        new OkHttpClient().newBuilder()
                                .retryOnConnectionFailure(true)
                                .build())
                .needReconnect(true)
                .wsUrl(socketUrl)
                .build();

        wsManager.setOnMessageListener(new WsManager.OnMessage() {
            @Override
            public void callback(String msg) {
                SocketMessageDto messageDto = JsonUtils.fromJson(msg, SocketMessageDto.class);
                // Messages that do not parse into a SocketMessageDto are dropped.
                if (messageDto == null) {
                    return;
                }
                MessageItemInfo info = new MessageItemInfo();
                String name = messageDto.getNickName();
                // Nicknames that pass Common.isMobileNO are masked by getReplaceName before
                // display.
                if (!TextUtils.isEmpty(name) && Common.isMobileNO(name)) {
                    name = getReplaceName(name);
                }
                // Types 0 to 5 are handled; any other type adds no row and changes no count.
                switch (messageDto.getMsgType()) {
                    case 0:  //进入直播间，人数变化

                        info.setName(name);
                        info.setContent("来了");
                        info.setType(MessageItemInfo.TYPE_MSG);
                        addMsgItem(info);
                        // Type 0 both adds a join row and updates the online count; type 5 only
                        // updates the count.
                        mViewLiveOnlineHead.setPeopleNumber(messageDto.getOnlineWatchCount());
                        break;
                    case 1: //用户发消息

                        info.setName(name);
                        info.setContent(messageDto.getContent());
                        info.setType(MessageItemInfo.TYPE_MSG);
                        addMsgItem(info);

                        break;
                    case 2:  //点赞
                        info.setType(MessageItemInfo.TYPE_LIKE);
                        info.setName(name);
                        info.setContent("点了赞");
                        info.setHeadUrl(messageDto.getHeadImgUrl());
                        addMsgItem(info);
                        break;
                    case 3: //充值
                        info.setType(MessageItemInfo.TYPE_BUY);
                        info.setName(name);
                        // Content and avatar are set only when non-empty; otherwise they are left
                        // unset on the new item.
                        if (!TextUtils.isEmpty(messageDto.getContent())) {
                            info.setContent(messageDto.getContent());
                        }

                        String headUrl = messageDto.getHeadImgUrl();

                        if (!TextUtils.isEmpty(headUrl)) {
                            info.setHeadUrl(headUrl);
                        }
                        addMsgItem(info);
                        break;
                    case 4:

                        if (!TextUtils.isEmpty(messageDto.getContent())) {
                            info.setContent(messageDto.getContent());
                        }

                        // Concatenating with an empty string turns a null name into the text null.
                        info.setName("" + name);
                        if (!TextUtils.isEmpty(messageDto.getHeadImgUrl())) {
                            info.setHeadUrl(messageDto.getHeadImgUrl());
                        }
                        info.setType(MessageItemInfo.TYPE_SCORE);
                        addMsgItem(info);
                        break;
                    case 5:  //直播间人数变化

                        mViewLiveOnlineHead.setPeopleNumber(messageDto.getOnlineWatchCount());
                        break;
                }
            }
        });

        //开始连接
        wsManager.startConnect();
    }


    /**
     * 发送消息
     *
     * @param msgType 消息类型
     * @param content the content
     */
    private void sendMessage(int msgType, String content) {
        // Does nothing for recorded rooms, where setData never created a socket, and after
        // onDestroy cleared it.
        if (wsManager == null) return;
        SocketMessageDto dto = new SocketMessageDto(msgType, content);
        Log.e("websocket", JsonUtils.getJsonString(dto));
        wsManager.sendMessage(JsonUtils.getJsonString(dto));
    }

    /**
     * 屏蔽用户手机号
     *
     * @param phone 手机号
     * @return 屏蔽后的手机号
     */
    private String getReplaceName(String phone) {
        // Keeps the first three characters and everything from index 7, so 13812345678 becomes 138
        // + **** + 5678; substring(7) needs a name at least 7 characters long.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

}
