/*
 * Lists the signed-in user's feedback entries page by page, each with its thread of comments, and
 * lets the user add a reply. Loading runs through the base class request cycle:
 * request(_GET_FEEDBACK) leads to doInBackground, which fetches page pageNum, and the result
 * arrives in onSuccess or onFailure, which fill, end or reset the adapter. pageNum is the shared
 * cursor. Refresh, error retry and getData set it to 1, and each successful page that is not the
 * last advances it for the next load-more. The user id, avatar and name are read once in
 * onActivityCreated and reused by both the entry rows and the comment rows.
 */
package com.jx885.axjk.proxy.ui.feedback;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.FeedbackResponse;
import com.jx885.axjk.proxy.model.BeanFeedback;
import com.jx885.axjk.proxy.model.BeanFeedbackComments;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.Common;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilTime;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.FullListView;
import com.jx885.library.view.RoundedImageView;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.Configure;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends BaseFragment {
    public static final String TAG = FeedbackFragment.class.getSimpleName();

    private boolean isRecruitFeedback;
    private boolean isNullJumpInput;
    private PLRecyclerView mRecycler;
    private String myUserId;
    private String myHeadUrl;
    private String myNickName;
    private Adapter mAdapter;

    /**
     * The flags travel as fragment arguments, so they survive recreation, and onActivityCreated
     * reads them back. isNullJumpInput makes an empty first page open the input screen
     * automatically.
     */
    public static FeedbackFragment newInstance(boolean isRecruitFeedback, boolean isNullJumpInput) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecruitFeedback", isRecruitFeedback);
        bundle.putBoolean("isNullJumpInput", isNullJumpInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        mRecycler = view.findViewById(R.id.recycler);
        view.findViewById(R.id.btn_start_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFeedback();
            }
        });
        // The header image appears only when this fragment is hosted by MainActivity.
        if (getActivity() instanceof MainActivity) {
            view.findViewById(R.id.img_head).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.img_head).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From API 23 the layout extends under the status bar. The flags are set on the host
        // activity's window, so they affect the whole screen, not just this fragment.
        if (Build.VERSION.SDK_INT >= 23 && getActivity() != null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        isRecruitFeedback = getArguments().getBoolean("isRecruitFeedback");
        isNullJumpInput = getArguments().getBoolean("isNullJumpInput");

        // These values are cached for the life of this view. Profile changes made later are not
        // shown until this method runs again.
        myUserId = DefaultPreferences.getUserIdString();
        myHeadUrl = UserPreferences.getAvatarUrl();
        myNickName = UserPreferences.getName();
        mAdapter = new Adapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapterWithLoading(mAdapter);
        mRecycler.setRefreshListener(new PLRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page one. Load-more, below, keeps the page
                // number that onSuccess already advanced.
                pageNum = 1;
                request(_GET_FEEDBACK);
            }
        });
        mRecycler.setLoadMoreListener(new PLRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                request(_GET_FEEDBACK);
            }
        });
        mRecycler.configureView(new Configure() {
            @Override
            public void configureLoadingView(View view) {
            }

            @Override
            public void configureLoadMoreView(View view) {
            }

            @Override
            public void configureLoadMoreFailedView(View view) {
                // A failed load-more shows nothing here, because onFailure marks the list as ended
                // instead.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void configureErrorView(View view) {
                // Tapping the error view retries from page one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageNum = 1;
                        request(_GET_FEEDBACK);
                    }
                });
            }

            @Override
            public void configureEmptyView(View view) {
                // Tapping the empty view opens the feedback input screen.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFeedback();
                    }
                });
            }

            @Override
            public void configureNoMoreView(View view) {
                TextView textView = view.findViewById(R.id.tv_content);
                // The end-of-list footer is kept, but its text is blanked.
                textView.setText("");
            }
        });
        pageNum = 1;
        request(_GET_FEEDBACK);
    }

    private void startFeedback() {
        // Recruit feedback opens the input screen through its enrollment entry; otherwise the
        // plain entry is used.
        if (isRecruitFeedback) {
            FeedbackInputActivity.startFromEnrollment(mContext);
        } else {
            FeedbackInputActivity.start(mContext);
        }
    }

    /**
     * Request code that routes this load through doInBackground, onSuccess and onFailure; only its
     * distinctness from other request codes matters.
     */
    private final int _GET_FEEDBACK = 8;
    private int pageNum;

    /**
     * Public reload called by the host activity after a new entry is submitted. It always restarts
     * at page one.
     */
    public void getData() {
        pageNum = 1;
        request(_GET_FEEDBACK);
    }

    public void ScrollToTop() {

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case _GET_FEEDBACK:
                // pageNum is read at call time, so the page fetched is whatever the last reset or
                // increment left.
                return AxjkAction.getFeedback(pageNum);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case _GET_FEEDBACK:
                FeedbackResponse feedbackResponse = (FeedbackResponse) result;
                if (feedbackResponse.isSucc()) {
                    List<BeanFeedback> data = feedbackResponse.getData();
                    // On page one, an empty or missing list shows the empty prompt and returns
                    // early, skipping the paging update and the base onSuccess call. A non-empty
                    // page one clears the old rows, so a refresh replaces the list rather than
                    // appending to it.
                    if (pageNum == 1) {
                        if (data == null || data.size() == 0) {
                            mAdapter.showEmpty(R.mipmap.ic_default_head_kf, "关于“招生”的话题，您想说些什么呢？\n招生即将上线，有什么想法快给客服留言吧");
                            if (isNullJumpInput) {
                                startFeedback();
                            }
                            return;
                        }
                        mAdapter.clear();
                    }
                    mAdapter.addAll(data);
                    // Paging ends when the page number equals the page count. Page 3 of 3 stops
                    // whether it has 7 or 10 items. A null page object always advances.
                    if (feedbackResponse.getPage() != null && feedbackResponse.getPage().getPageNumber() == feedbackResponse.getPage().getPageCount()) {
                        mAdapter.showNoMore();
                    } else {
                        pageNum = pageNum + 1;
                    }
                } else {
                    // A server-reported failure on the first page shows its message in the error
                    // view, which retries when tapped. On later pages the list is simply marked as
                    // ended.
                    if (pageNum == 1) {
                        mAdapter.showError(feedbackResponse.getMsg());
                    } else {
                        mAdapter.showNoMore();
                    }
                }
                break;
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object result) {
        switch (requestCode) {
            case _GET_FEEDBACK:
                // A transport failure on page one shows the same empty prompt as an empty list,
                // not the error view, and does not open the input screen. On later pages it ends
                // the list.
                if (pageNum == 1) {
                    mAdapter.showEmpty(R.mipmap.ic_default_head_kf, "关于“招生”的话题，您想说些什么呢？\n招生即将上线，有什么想法快给客服留言吧");
                } else {
                    mAdapter.showNoMore();
                }
                break;
        }
        super.onFailure(requestCode, httpCode, result);
    }

    public class Adapter extends AbstractAdapter<BeanFeedback, FeedbackFragment.ViewHolder> {

        @Override
        protected FeedbackFragment.ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedbackFragment.ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(FeedbackFragment.ViewHolder holder, int position) {
            // Binds the entry at this position of the adapter's list.
            holder.setData(get(position));
        }
    }

    public class ViewHolder extends AbstractViewHolder<BeanFeedback> {
        private RoundedImageView head;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private FullListView mFullListView;
        private TextView btn_reply;
        private LinearLayout layout_reply;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_feedback);
            this.head = itemView.findViewById(R.id.head);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_content = itemView.findViewById(R.id.tv_content);
            this.tv_time = itemView.findViewById(R.id.tv_time);
            this.mFullListView = itemView.findViewById(R.id.mFullListView);
            this.btn_reply = itemView.findViewById(R.id.btn_reply);
            layout_reply = itemView.findViewById(R.id.layout_reply);
        }

        @Override
        public void setData(final BeanFeedback bean) {
            // The avatar and name always come from the cached profile, not from the entry.
            Glide.with(head.getContext()).load(myHeadUrl).error(R.mipmap.ic_default_head).into(head);
            tv_name.setText(myNickName);
            tv_content.setText(bean.getContent());
            tv_time.setText(UtilTime.convert_before(bean.getCreateTime()));
            List<BeanFeedbackComments> mListComments = bean.getComments();
            // Both branches set visibility and background because holders are reused for other
            // entries. Without the else branch, a recycled row would keep the previous entry's
            // comment area.
            if (mListComments != null && mListComments.size() > 0) {
                mFullListView.setAdapter(new AdapterComments(mListComments));
                mFullListView.setVisibility(View.VISIBLE);
                layout_reply.setBackgroundResource(R.drawable.bg_feedback_comments);
            } else {
                mFullListView.setVisibility(View.GONE);
                layout_reply.setBackground(null);
            }

            btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is created with the entry id, and its callback hands back the
                    // entered text as the first argument.
                    new DialogFeedbackCommentsInput(mContext, bean.getId(), new ICallBack() {
                        @Override
                        public void onCallBack(Object... objects) {
                            String content = (String) objects[0];
                            // The new comment is built locally with a random id, the current user
                            // id and the current time. It is stored on the entry, so it is still
                            // there when the row is bound again after scrolling.
                            BeanFeedbackComments bf = new BeanFeedbackComments("" + Common.getRandom(10), myUserId, content, UtilTime.getThisDateTime(), bean.getId());
                            List<BeanFeedbackComments> mList = bean.getComments();
                            // If the entry has no list yet, a new one is created, attached to the
                            // entry, and the comment area is shown. Otherwise the comment is
                            // appended to the existing list and the adapter is rebuilt over it.
                            if (mList == null || mList.size() <= 0) {
                                List<BeanFeedbackComments> mNewList = new ArrayList<>();
                                mNewList.add(bf);
                                bean.setComments(mNewList);
                                mFullListView.setAdapter(new AdapterComments(mNewList));
                                mFullListView.setVisibility(View.VISIBLE);
                                layout_reply.setBackgroundResource(R.drawable.bg_feedback_comments);
                            } else {
                                bean.getComments().add(bf);
                                mFullListView.setAdapter(new AdapterComments(mList));
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * ListView adapter for one entry's comments. It keeps the list object it was given, so after a
     * comment is appended, setting a new adapter over that list shows the new row.
     */
    private class AdapterComments extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BeanFeedbackComments> data;

        AdapterComments(List<BeanFeedbackComments> data) {
            this.inflater = LayoutInflater.from(mContext);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FeedbackFragment.AdapterComments.ViewHolder viewHolder;
            // Each row is inflated once, and its views are reused through the holder stored in the
            // view's tag.
            if (view == null) {
                viewHolder = new FeedbackFragment.AdapterComments.ViewHolder();
                view = inflater.inflate(R.layout.listview_feedback_comments, viewGroup, false);
                viewHolder.head = view.findViewById(R.id.head);
                viewHolder.tv_content = view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
            } else {
                viewHolder = (FeedbackFragment.AdapterComments.ViewHolder) view.getTag();
            }
            BeanFeedbackComments bean = data.get(i);
            // TextUtils.equals accepts null ids. Comments by the current user show their avatar
            // and a nickname label; any other author gets the service avatar and a 客服 label. The
            // label and content are joined and parsed as HTML, so markup inside a comment's
            // content is rendered rather than shown as text.
            if (TextUtils.equals(myUserId, bean.getUserId())) {
                Glide.with(viewHolder.head.getContext()).load(myHeadUrl).error(R.mipmap.ic_default_head).into(viewHolder.head);
                viewHolder.tv_content.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorBlue) + ">" + myNickName + "：</font>" + bean.getContent()));
            } else {
                Glide.with(viewHolder.head.getContext()).load(R.mipmap.ic_default_head_kf).into(viewHolder.head);
                viewHolder.tv_content.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorBlue) + ">客服：</font>" + bean.getContent()));
            }
            return view;
        }

        private final class ViewHolder {
            private CircleImageView head;
            private TextView tv_content;
        }
    }
}
