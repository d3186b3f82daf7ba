/*
 * Shows a paged list of a coach's students and lets the coach pay for a student's membership from
 * any row. onActivityCreated calls refresh, which resets pageNum to 1 and loads through
 * getListInfo; the list view's load-more callback calls getListInfo again, and pageNum only moves
 * forward after a full page arrives. A row's pay dialog stores the chosen price, student and
 * adapter position in fragment fields, then either starts a WeChat or Alipay payment or, in test
 * mode, calls onPaySuccess at once. The Alipay path goes through request, doInBackground and
 * onSuccess. onPaySuccess reads those stored fields back to update or remove the row and show
 * confirmation dialogs.
 */
package com.jx885.axjk.proxy.ui.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AliPayResult;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkGetCustomResponse;
import com.jx885.axjk.proxy.http.response.PayPriceResponse;
import com.jx885.axjk.proxy.model.BeanCustom;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPayHelp;
import com.jx885.axjk.proxy.ui.dialog.DialogPaySucc;
import com.jx885.axjk.proxy.ui.dialog.DialogPraise;
import com.jx885.axjk.proxy.ui.exam.ExamRecordActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.pay.PayFacade;
import com.jx885.library.pay.PayResultListener;
import com.jx885.library.pay.weixin.WXPayDto;
import com.jx885.library.pay.weixin.WeiXinPayConfig;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustomListFragment extends BaseFragment implements PayResultListener {

    /**
     * Action codes that doInBackground, onSuccess and onFailure branch on; request(_ALIPAY) sends
     * the second one through that cycle.
     */
    private final int _GET_MY_CUSTOM = 18;//查询我的学员列表
    private final int _ALIPAY = 28;
    private Adapter mAdapter;
    //传参
    private int showType;

    /**
     * The type is stored in the arguments under "showType", and onCreateView reads it back with a
     * default of -1, so the fragment needs arguments set this way before it is shown.
     */
    public static CustomListFragment newInstance(int type) {
        CustomListFragment fragment = new CustomListFragment();
        Bundle args = new Bundle();
        args.putInt("showType", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts at 1 on every refresh and is only incremented after a page comes back full, so the
     * next load-more asks for the following page.
     */
    private int pageNum;   //查询页码,从1开始
    /**
     * A result shorter than this ends loading: 15 rows move pageNum from 1 to 2, while 9 rows show
     * the no-more footer instead.
     */
    private int pageSize = 15;  //每页记录数

    /**
     * Applies to the next load only; each list callback clears it once loading stops, so later
     * loads are unfiltered unless setSearchWord is called again.
     */
    private String searchWord; //客户搜索
    private boolean isSearch = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_recyclerview_help, container, false);
        Log.e("listFragment", "onCreateView: ");
        // getArguments returns null for a fragment built without arguments, which would throw
        // here; the default -1 falls into customType 3 in getListInfo.
        showType = getArguments().getInt("showType", -1);
        PLRecyclerView pl_recyclerview = root.findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        pl_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shows its loading state until the first result calls addAll, showEmpty or
        // showError.
        pl_recyclerview.setAdapterWithLoading(mAdapter);
        // Pull-to-refresh restarts from page 1, while load-more continues from whatever pageNum
        // the last full page left.
        pl_recyclerview.setRefreshListener(this::refresh);
        pl_recyclerview.setLoadMoreListener(this::getListInfo);
        pl_recyclerview.configureView(new Configure() {
            @Override
            public void configureLoadingView(View loadingView) {

            }

            @Override
            public void configureLoadMoreView(View moreView) {
            }

            @Override
            public void configureLoadMoreFailedView(View moreFailedView) {

            }

            @Override
            public void configureErrorView(View errorView) {
                // Tapping the error view retries from page 1.
                errorView.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    refresh();
                });
            }

            @Override
            public void configureEmptyView(View emptyView) {
                TextView tvContent = emptyView.findViewById(R.id.tv_content);
            }

            @Override
            public void configureNoMoreView(View noMoreView) {
                TextView tvContent = noMoreView.findViewById(R.id.tv_content);
                // While a search word is set, the no-more footer text is blanked.
                if (!TextUtils.isEmpty(searchWord)) {
                    tvContent.setText("");
                }
                tvContent.setOnClickListener(view -> {
                    Tracker.onClick(view);
                    if (getActivity() instanceof CustomTabActivity) {
                        Log.v("info", "点击了搜索");
                    }

                });
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreateView has created mAdapter, which every load
        // callback writes to.
        refresh();
    }

    /**
     * Only stores the word; a later refresh or load-more sends it with the request.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * Resetting pageNum first makes the success callback clear the adapter before adding rows, so
     * old rows are replaced rather than appended.
     */
    public void refresh() {
        pageNum = 1;
        getListInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * Binds one BeanCustom row; its click handlers capture the bound bean and write the fragment's
     * pending-payment fields that onPaySuccess reads later.
     */
    class ViewHolder extends AbstractViewHolder<BeanCustom> {

        private ConstraintLayout layout_main;
        private CircleImageView user_head;
        private TextView user_name;
        private TextView phone;
        private TextView tv_vip_status;
        private TextView date;
        private TextView vip_date_title;
        private TextView vip_date;
        private ConstraintLayout btn_pay;
        private TextView tv_pay;
        private ConstraintLayout tv_exam_look_1;
        private RelativeLayout btn_open;
        private TextView tv_open;
        private ImageView tag_vip_km2video, tag_vip_km3video;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_view_custom);
            layout_main = itemView.findViewById(R.id.layout_main);
            user_head = itemView.findViewById(R.id.user_head);
            user_name = itemView.findViewById(R.id.user_name);
            phone = itemView.findViewById(R.id.phone);
            tv_vip_status = itemView.findViewById(R.id.tv_vip_status);
            date = itemView.findViewById(R.id.date);
            vip_date_title = itemView.findViewById(R.id.vip_date_title);
            vip_date = itemView.findViewById(R.id.vip_date);
            btn_pay = itemView.findViewById(R.id.btn_pay);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_exam_look_1 = itemView.findViewById(R.id.tv_exam_look_1);
            btn_open = itemView.findViewById(R.id.btn_open);
            tv_open = itemView.findViewById(R.id.tv_open);
            tag_vip_km2video = itemView.findViewById(R.id.tag_vip_km2video);
            tag_vip_km3video = itemView.findViewById(R.id.tag_vip_km3video);
        }

        @Override
        public void setData(BeanCustom bean) {
            // Glide falls back to the default head image when the URL fails to load.
            Glide.with(user_head.getContext()).load(bean.getHeadImgUrl()).error(R.mipmap.ic_default_head).into(user_head);
            date.setText(bean.getCreateTime());
            user_name.setText(Common.doNullStr(bean.getNickName()));
            phone.setText(bean.getPhone());
            // Lifetime members get a fixed label and a hidden pay button; INVISIBLE keeps the
            // button's space in the layout. Other members show their expiry date and keep the
            // button.
            if (bean.isVip()){
                if (bean.isVipForever()){
                    vip_date.setText("永久会员");
                    btn_pay.setVisibility(View.INVISIBLE);
                }else {
                    btn_pay.setVisibility(View.VISIBLE);
                    vip_date.setText(bean.getOnDate());
                }
                tv_exam_look_1.setBackground(requireActivity().getResources().getDrawable(R.drawable.sel_r5_green));
                vip_date_title.setVisibility(View.VISIBLE);
                vip_date.setVisibility(View.VISIBLE);
                tv_vip_status.setText("已开通");
                tv_vip_status.setTextColor(Color.parseColor("#01BF8C"));
                tv_vip_status.setBackground(requireActivity().getResources().getDrawable(R.drawable.shape_r3_green));
            }else {
                if (TextUtils.isEmpty(bean.getOnDate())){
                    vip_date.setVisibility(View.GONE);
                    vip_date_title.setVisibility(View.GONE);
                    tv_open.setText("帮学员开通");
                }else {
                    vip_date.setVisibility(View.VISIBLE);
                    vip_date_title.setVisibility(View.VISIBLE);
                    vip_date.setText("已过期");
                    tv_open.setText("帮学员续费");
                    vip_date.setTextColor(requireActivity().getResources().getColor(R.color.text_secondary));
                }
                tv_vip_status.setText("未开通");
                tv_vip_status.setTextColor(Color.parseColor("#F8741C"));
                tv_vip_status.setBackground(requireActivity().getResources().getDrawable(R.drawable.shape_r3_red));
            }
            tag_vip_km2video.setVisibility(bean.isK2VideoVip() ? View.VISIBLE : View.GONE);
            tag_vip_km3video.setVisibility(bean.isK3VideoVip() ? View.VISIBLE : View.GONE);
            // The label picked here also becomes the title of every DialogPayHelp opened from this
            // row, because each handler reads tv_pay's text.
            if (TextUtils.isEmpty(bean.getOnDate())) {
                tv_pay.setText("帮会员续费");
            } else {
                tv_pay.setText("帮会员开通");
            }
            // Whichever branch ran above, lifetime members always end with the pay button hidden.
            if (bean.isVipForever()){
                btn_pay.setVisibility(View.INVISIBLE);
            }
            // All three row handlers open the same dialog with the same callbacks; only the way
            // each one is triggered differs.
            btn_pay.setOnClickListener(v -> {
                Tracker.onClick(v);
                new DialogPayHelp(mContext, tv_pay.getText().toString(), bean, new DialogPayHelp.PayDialogCallBack() {
                    @Override
                    public void onWxPay(PayPriceResponse.BeanPrice price, WXPayDto dto) {
                        // These fields must be set before payment starts, because onPaySuccess
                        // reads them when the result returns; opening another row's dialog
                        // overwrites them.
                        mBeanPrice = price;
                        payToUser = bean;
                        payToUserPosition = getAdapterPosition();
                        // A real payment runs when the server type is 0 or test pay is off; for
                        // example, server type 0 pays for real even with test pay on, and any
                        // other case skips straight to onPaySuccess.
                        if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                            // The fragment is passed as the PayResultListener, so the WeChat
                            // outcome arrives in onPaySuccess, onPayFailure or onPayConfirming.
                            PayFacade payFacade = new PayFacade(CustomListFragment.this);
                            payFacade.pay(new WeiXinPayConfig.Builder().with(getActivity()).setPayAction(dto).build());
                        } else {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onAliPay(PayPriceResponse.BeanPrice price, String orderInfo) {
                        mBeanPrice = price;
                        alipayInfo = orderInfo;
                        payToUser = bean;
                        payToUserPosition = getAdapterPosition();
                        // The SDK environment is switched between sandbox and online before
                        // request(_ALIPAY), so payV2 in doInBackground runs against the chosen
                        // environment.
                        if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                            //支付宝沙盒
                            if (DefaultPreferences.isTestZFBSandbox()) {
                                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                            } else {
                                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                            }
                            request(_ALIPAY);
                        } else {
                            onPaySuccess();
                        }
                    }
                }).show();
            });
            // Same flow as the pay button, reached from the open or renew button.
            btn_open.setOnClickListener(view -> {
                Tracker.onClick(view);
                new DialogPayHelp(mContext, tv_pay.getText().toString(), bean, new DialogPayHelp.PayDialogCallBack() {
                    @Override
                    public void onWxPay(PayPriceResponse.BeanPrice price, WXPayDto dto) {
                        mBeanPrice = price;
                        payToUser = bean;
                        payToUserPosition = getAdapterPosition();
                        if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                            PayFacade payFacade = new PayFacade(CustomListFragment.this);
                            payFacade.pay(new WeiXinPayConfig.Builder().with(getActivity()).setPayAction(dto).build());
                        } else {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onAliPay(PayPriceResponse.BeanPrice price, String orderInfo) {
                        mBeanPrice = price;
                        alipayInfo = orderInfo;
                        payToUser = bean;
                        payToUserPosition = getAdapterPosition();
                        if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                            //支付宝沙盒
                            if (DefaultPreferences.isTestZFBSandbox()) {
                                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                            } else {
                                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                            }
                            request(_ALIPAY);
                        } else {
                            onPaySuccess();
                        }
                    }
                }).show();
            });
            // Tapping the row does nothing for students who never had a membership or are lifetime
            // members; otherwise it opens the same pay dialog.
            layout_main.setOnClickListener(v -> {
                Tracker.onClick(v);
                if (TextUtils.isEmpty(bean.getOnDate()) || bean.isVipForever()) {
                    return;
                }
                new DialogPayHelp(mContext, tv_pay.getText().toString(), bean, new DialogPayHelp.PayDialogCallBack() {
                    @Override
                    public void onWxPay(PayPriceResponse.BeanPrice price, WXPayDto dto) {
                        mBeanPrice = price;
                        payToUser = bean;
                        payToUserPosition = getAdapterPosition();
                        if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                            PayFacade payFacade = new PayFacade(CustomListFragment.this);
                            payFacade.pay(new WeiXinPayConfig.Builder().with(getActivity()).setPayAction(dto).build());
                        } else {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onAliPay(PayPriceResponse.BeanPrice price, String orderInfo) {
                        mBeanPrice = price;
                        alipayInfo = orderInfo;
                        payToUser = bean;
                        payToUserPosition = getAdapterPosition();
                        if (DefaultPreferences.getServerType() == 0 || !DefaultPreferences.isTestPay()) {
                            //支付宝沙盒
                            if (DefaultPreferences.isTestZFBSandbox()) {
                                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                            } else {
                                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                            }
                            request(_ALIPAY);
                        } else {
                            onPaySuccess();
                        }
                    }
                }).show();
            });
            // Opens the exam record screen for this row's student.
            tv_exam_look_1.setOnClickListener(view -> {
                Tracker.onClick(view);
                ExamRecordActivity.start(getActivity(),bean);
            });
        }

    }

    /**
     * Pending-payment state shared by the row callbacks and onPaySuccess; it describes only the
     * most recent dialog choice.
     */
    PayPriceResponse.BeanPrice mBeanPrice;//用于记录购买的价格信息-支付成功后去修改item的信息
    BeanCustom payToUser;//受益学员
    /**
     * Taken from getAdapterPosition at payment time, and used by onPaySuccess as the index into
     * mAdapter.
     */
    int payToUserPosition;//受益学员在列表中的位置
    /**
     * Order string handed to payV2 in doInBackground.
     */
    String alipayInfo;

    /**
     * Creates one ViewHolder per row and binds each one with the item at its position.
     */
    public class Adapter extends AbstractAdapter<BeanCustom, ViewHolder> {

        @Override
        protected CustomListFragment.ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(CustomListFragment.ViewHolder holder, int position) {
            BeanCustom item = get(position);
            holder.setData(item);
        }

    }


    private void getListInfo() {
        // Maps the tab type to the server's category: showType 1 becomes 1, 0 becomes 2, and
        // anything else, including 2 and the default -1, becomes 3.
        int customType = showType == 1 ? 1 : showType == 0 ? 2 : 3;
        HttpRequest.getInstance().httpGetCoachStudents(customType, pageNum, pageSize, searchWord, new ApiInter.OnObjectListener() {
            @Override
            public void onError(String errorMessage) {
                // A failure on the first page replaces the list with the error view; on later
                // pages the rows already loaded stay and loading just stops.
                if (pageNum == 1) {
                    mAdapter.showError(errorMessage);
                } else {
                    mAdapter.showNoMore();
                }
                //搜索词只用一次，用完置空
                searchWord = "";
            }

            @Override
            public void onSuccess(Object object) {
                // The listener hands back an untyped object, which is cast here to the list of
                // students.
                List<BeanCustom> list = (List<BeanCustom>) object;

                // On page 1 the old rows are cleared before adding. A full page of 15 moves
                // pageNum to 2; a shorter page shows the no-more footer and keeps pageNum.
                if (list != null && list.size() > 0) {
                    if (pageNum == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(list);
                    if (list.size() < pageSize) {
                        mAdapter.showNoMore();
                    } else {
                        pageNum++;
                    }
                } else {
                    // An empty result on page 1 shows the empty view; on later pages it means the
                    // previous page was exactly the last full one.
                    if (pageNum == 1) {
                        if (null != mAdapter) {
                            mAdapter.showEmpty();
                        }
                    } else {
                        if (null != mAdapter) {
                            mAdapter.showNoMore();
                        }
                    }
                }
                //搜索词在列表加载完毕后置空
                if (list == null || list.size() < pageSize) {
                    searchWord = "";
                }
            }
        });
    }

    @Override
    public Object doInBackground(int action, String actionStr) throws HttpException {
        // For showType 2 the request asks for a fixed category, and onSuccess then keeps only VIP
        // students; other types pass showType through.
        if (action == _GET_MY_CUSTOM) {
            NLog.d("Hyttt2", "执行,当前showType：" + showType);
            if (showType == 2) {
                //会员筛选在onSuccess中进行
                NLog.d("Hyttt2", "执行");
                return AxjkAction.getMyCustom(null, 0, 1, 1, searchWord, pageNum);
            } else {
                return AxjkAction.getMyCustom(null, 0, -1, showType, searchWord, pageNum);
            }
        } else if (action == _ALIPAY) {
            // Calls the Alipay SDK with the stored order string; the true argument asks the SDK to
            // show its own loading UI. The result map goes to onSuccess.
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(alipayInfo, true);
            NLog.i("msp", result.toString());
            return result;
        }

        // Other actions are left to the base fragment.
        return super.doInBackground(action, actionStr);
    }

    @Override
    public void onSuccess(int action, Object o) {
        if (action == _GET_MY_CUSTOM) {
            //搜索词只用一次，用完置空
            searchWord = "";

            // If the request succeeds, rows are added in the same way as in getListInfo; otherwise
            // an error shows on page 1 and loading ends on later pages.
            AxjkGetCustomResponse bean = (AxjkGetCustomResponse) o;
            if (bean.isSucc()) {
                List<BeanCustom> datas = bean.getData();
                //只保留会员学员
                if (showType == 2) {
                    List<BeanCustom> temp = new ArrayList<>();
                    for (BeanCustom beanTemp : datas) {
                        if (beanTemp.isVip()) {
                            temp.add(beanTemp);
                        }
                    }
                    datas = temp;
                }
                // An empty first page hides the host activity's top area and returns before clear,
                // leaving only the empty view; a non-empty one shows the top area again.
                if (pageNum == 1) {
                    if (datas == null || datas.size() == 0) {
                        if (getActivity() instanceof CustomTabActivity) ((CustomTabActivity) getActivity()).hideTop();
                        mAdapter.showEmpty("暂无数据");
                        return;
                    } else {
                        if (getActivity() instanceof CustomTabActivity) ((CustomTabActivity) getActivity()).showTop();
                    }
                    mAdapter.clear();
                }
                mAdapter.addAll(datas);
                // Loading ends only when the server's page number equals its page count and the
                // unfiltered data is short. For example, page 3 of 3 with 7 rows ends loading;
                // page 2 of 3 moves pageNum to 3.
                if (bean.getPage() != null && bean.getPage().getPageNumber() == bean.getPage().getPageCount() && bean.getData().size() < pageSize) {
                    mAdapter.showNoMore();
                } else {
                    pageNum++;
                }
            } else {
                if (pageNum == 1) {
                    mAdapter.showError(bean.getMsg());
                } else {
                    mAdapter.showNoMore();
                }
            }
        } else if (action == _ALIPAY) {
            // The status "9000" is treated as success and goes to onPaySuccess; any other status
            // shows the SDK memo after the failure text.
            AliPayResult payResult = new AliPayResult((Map<String, String>) o);
            String resultStatus = payResult.getResultStatus();
            String resultInfo = "支付失败\n" + payResult.getMemo();
            if (TextUtils.equals(resultStatus, "9000")) {
                onPaySuccess();
            } else {
                UtilToast.showAlert(resultInfo);
            }

        }
        // The base handler runs after both branches, whatever the action.
        super.onSuccess(action, o);
    }

    @Override
    public void onFailure(int action, int stateCode, Object o) {
        // The word is cleared on failure too; the error view appears only for page 1, and later
        // pages just stop loading.
        if (action == _GET_MY_CUSTOM) {
            //搜索词只用一次，用完置空
            searchWord = "";

            if (pageNum == 1) {
                mAdapter.showError(HttpUtils.getFailureDesc(stateCode, o));
            } else {
                mAdapter.showNoMore();
            }
        } else {
            // Failures of other actions, including _ALIPAY, go to the base fragment.
            super.onFailure(action, stateCode, o);
        }
    }

    @Override
    public void onPaySuccess() {
        // Payment results can arrive after the fragment has gone, so nothing is touched once the
        // activity is missing or the fragment is destroyed.
        if (getActivity() == null || isDestroyed()) {
            return;
        }


        // Inside the tab screen, a paid student whose item reports isTrade leaves this list: the
        // last row turns into the empty view, otherwise the row is removed. An EventBus event is
        // posted so subscribers can reload.
        if (getActivity() instanceof CustomTabActivity) {
            BeanCustom temp = mAdapter.get(payToUserPosition);
            if (temp != null) {
                if (temp.isTrade()) {
                    if (mAdapter.getDataSize() <= 1) {
                        mAdapter.showEmpty();
                    } else {
                        mAdapter.remove(payToUserPosition);
                    }
                    EventBus.getDefault().post(new DataSynEvent(DataSynEvent.REFRESH_CUSTOM_PAY));
                }
            }
        } else {
            // Outside the tab screen the row is updated in place. If the price's other name
            // matches the stored subject-2 or subject-3 video price name, only that video flag is
            // set; any other purchase marks a full membership with the price's date and name.
            String kemu2Name = StaticParamPreferences.getVideoPrice(2, 0);
            String kemu3Name = StaticParamPreferences.getVideoPrice(3, 0);
            if (mBeanPrice.getOtherName().equals(kemu2Name) || mBeanPrice.getOtherName().equals(kemu3Name)) {
                if (mBeanPrice.getOtherName().equals(kemu2Name)) {
                    mAdapter.get(payToUserPosition).setK2VideoVip(1);
                } else if (mBeanPrice.getOtherName().equals(kemu3Name)) {
                    mAdapter.get(payToUserPosition).setK3VideoVip(1);
                }
            } else {
                mAdapter.get(payToUserPosition).setIsVip(1);
                mAdapter.get(payToUserPosition).setOnDate(mBeanPrice.getOnDate());
                mAdapter.get(payToUserPosition).setLatestVip(mBeanPrice.getOtherName());
            }
            // Rebinds the row so setData redraws the new status and tags.
            mAdapter.notifyItemChanged(payToUserPosition);
        }

        // Both paths end with a success dialog showing the student's nickname, the amount and the
        // product name, followed by a rating dialog.
        DialogPaySucc dialogPaySucc = new DialogPaySucc(getActivity(), 4);
        dialogPaySucc.setContent("受益人：" + payToUser.getNickName() + "\n" + "费用：" + mBeanPrice.getMoney() + "元" + "\n" + mBeanPrice.getName());
        dialogPaySucc.show();
        new DialogPraise(getActivity(), 0).show();
    }

    @Override
    public void onPayFailure() {
        // WeChat payment failure only shows a toast; the row and the pending fields stay
        // unchanged.
        UtilToast.showErr("代支付失败了");
    }

    @Override
    public void onPayConfirming() {
        // A payment still being confirmed only shows a notice; the row is not updated.
        UtilToast.showAlert("代支付确认中");
    }

}
