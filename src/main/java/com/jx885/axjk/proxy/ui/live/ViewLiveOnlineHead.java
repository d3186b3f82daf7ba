/*
 * Builds a live-room header that shows an online-user count and a grid of avatar cells, with a
 * close button. init inflates the layout, binds the grid to the inner adapter and forwards close
 * clicks to the listener given through setOnCloseListener. setData rebuilds the shared headData
 * list from the room's users and pads it with random heads. addUser puts a newly joined user's
 * avatar at the front. The adapter reads headData directly, so each change ends with
 * notifyDataSetChanged.
 */
package com.jx885.axjk.proxy.ui.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.response.LivePeopleResponse;
import com.jx885.axjk.proxy.model.BeanLiveRoom;
import com.jx885.library.http.BaseAction;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.FullGridView;

import java.util.ArrayList;
import java.util.List;

public class ViewLiveOnlineHead extends ConstraintLayout {

    /**
     * Number of grid cells. The last cell is always drawn as the "more" icon, so at most five
     * avatars are visible.
     */
    private final int MAX_PEOPLE= 6;
    private TextView tv_live_people;
    private View.OnClickListener onCloseListener;

    public ViewLiveOnlineHead(@NonNull Context context) {
        super(context);
        init(null);
    }

    public ViewLiveOnlineHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewLiveOnlineHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {

        inflate(getContext(), R.layout.view_live_online_head, this);

        FullGridView mFullGridViewHead = findViewById(R.id.mFullGridViewHead);
        tv_live_people = findViewById(R.id.tv_live_people);
        mHeadAdapter = new HeadAdapter();
        mFullGridViewHead.setAdapter(mHeadAdapter);
        // The handler records the click with Tracker, then calls the listener registered through
        // setOnCloseListener.
        findViewById(R.id.btn_close).setOnClickListener((view) -> {
            Tracker.onClick(view);
            onCloseListener.onClick(view);
        });
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    private List<String> headData;
    private HeadAdapter mHeadAdapter;

    public void setData(List<BeanLiveRoom.LiveUsersBean> data) {
        // A fresh list replaces the previous one, so avatars added earlier by addUser are dropped.
        headData = new ArrayList<>();
        //在线人数
        if (data == null) {
            // Null data gives a count of 0. It also gives a blank first slot, drawn as the default
            // avatar, followed by five random heads, which fills six cells.
            setPeopleNumber(0);
            headData.add("");
            for (int i = 0; i < MAX_PEOPLE - 1; i++) {
                headData.add(BaseAction.getRandomHead());
            }
            return;
        } else {

            setPeopleNumber(data.size());
            // fewer users than slots: pad the rest with random heads
            if (data.size() < MAX_PEOPLE) {
                for (BeanLiveRoom.LiveUsersBean liveUserBean : data) {
                    headData.add(liveUserBean.getHeadImgUrl());
                }
                if (headData.size() < MAX_PEOPLE) {
                    int num = MAX_PEOPLE - headData.size();
                    for (int i = 0; i < num; i++) {
                        headData.add(BaseAction.getRandomHead());
                    }
                }
            }else {
                // Six or more users are all added. getCount caps the grid at six, so later entries
                // are never drawn, while the count text still shows the full size, e.g. ten users
                // give "(10人)".
                for (BeanLiveRoom.LiveUsersBean liveUserBean : data) {
                    headData.add(liveUserBean.getHeadImgUrl());
                }
            }
        }

        mHeadAdapter.notifyDataSetChanged();
    }

    public void setPeopleNumber(int peopleCount) {
        tv_live_people.setText("(" + peopleCount + "人)");
    }

    public void  addUser(LivePeopleResponse.ContentBean.UserBean userBean) {
        // If addUser is called before setData, the list becomes this user's URL followed by five
        // blanks, which are drawn as default avatars.
        if (headData == null) {
            headData = new ArrayList<>();
            headData.add(userBean.getHeadImgUrl());
            for (int i = 0; i < MAX_PEOPLE - 1; i++) {
                headData.add("");
            }
            mHeadAdapter.notifyDataSetChanged();
            return;
        }
        // A URL already in the list is matched by value and ignored. An empty URL also matches the
        // blank padding entries and is ignored.
        for (String s : headData) {
            if (TextUtils.equals(s, userBean.getHeadImgUrl())) {
                return;
            }
        }
        // When the list is full, the last entry is removed and the new URL is inserted at the
        // front. For example, [a,b,c,d,e,f] plus g becomes [g,a,b,c,d,e], and the size stays the
        // same.
        if (headData.size() >= MAX_PEOPLE) {
            headData.remove(headData.size() - 1);
            headData.add(0, userBean.getHeadImgUrl());
            mHeadAdapter.notifyDataSetChanged();
            return;
        }
        headData.add(0, userBean.getHeadImgUrl());
        if (headData.size() < MAX_PEOPLE) {
            int num = MAX_PEOPLE - headData.size();
            for (int i = 0; i < num; i++) {
                headData.add("");
            }
        }
        mHeadAdapter.notifyDataSetChanged();
    }


    private class HeadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (headData == null) {
                return 0;
            }
            // Lists longer than six are cut to six cells.
            return Math.min(headData.size(), MAX_PEOPLE);
        }

        @Override
        public Object getItem(int i) {
            // The position itself is returned, not the avatar URL.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.listview_live_online_head, parent, false);
            CircleImageView ivHead = view.findViewById(R.id.head);
            // The last visible cell shows the "more" icon whatever entry sits at that index.
            if (position == getCount() - 1) {
                ivHead.setImageResource(R.mipmap.ic_live_head_more);
            } else {
                // Blank entries get the default avatar. Any other value is loaded as an image URL
                // through Glide.
                if (TextUtils.isEmpty(headData.get(position))) {
                    ivHead.setImageResource(R.mipmap.ic_default_avatar);
                } else {
                    Glide.with(ivHead.getContext()).load(headData.get(position)).into(ivHead);
                }
            }
            return view;
        }
    }

}
