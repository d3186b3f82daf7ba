/*
 * Shows the user's wrong-answer and favorited questions grouped by classification, either as a
 * two-tab pager (showType -1) or as a single fragment (showType 0 for errors, 1 for favorites).
 * onCreate shows a loading dialog and requests the error/favorite records. When that succeeds,
 * onSuccess then requests the classification list. Every success or failure path of the two
 * requests ends in initData, which buckets the records by classification id, puts ids with no
 * matching classification into an "其它" group, and calls showView. listDataErr, listDataFav,
 * countErr and countFav are shared state: onMessageEventPosting edits them when questions are
 * removed or favorited, then calls showData on the matching fragment.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse;
import com.jx885.axjk.proxy.http.response.QueryErrorCollectResponse;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseActivity;
import com.jx885.module.learn.db.BeanErrorCollectId;
import com.jx885.module.learn.db.BeanLearn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 错题收藏
 *
 */
public class LearnErrAndFavActivity extends BaseActivity {
    /**
     * Request codes passed to request(); doInBackground, onSuccess and onFailure compare against
     * them to tell the two calls apart.
     */
    private final int _GET_ERR_AND_FAV = 8;
    private final int _GET_CLASSIFY = 18;

    /**
     * Read from the intent in onCreate and fixed afterwards; -1 selects the tabbed layout and
     * pager, 0 or 1 a single fragment in R.id.container.
     */
    private int showType = -1;//0 错题 1收藏

    // 我的错题 我的收藏
    private View tab1;
    /**
     * Custom tab views built in initView and attached to the TabLayout tabs in showView.
     */
    private View tab2;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Created lazily by showView or the pager adapter and null until then, so the event handlers
     * check for null before refreshing.
     */
    private LearnClassifyErrFragment fragmentErr;
    private LearnClassifyFavFragment fragmentFav;

    /**
     * Raw records from the first request; type 0 is an error and any other type a favorite. Null
     * if that request failed.
     */
    private ArrayList<BeanErrorCollectId> errorCollectData;
    private ArrayList<BeanLearnClassify> classifyData;
    /**
     * Per-classification groups that initData appends to; they are never cleared.
     */
    ArrayList<BeanLearnClassify> listDataErr = new ArrayList<>();
    ArrayList<BeanLearnClassify> listDataFav = new ArrayList<>();

    /**
     * Number of items across all groups; the event handlers adjust it by one per add or remove.
     */
    int countErr = 0;
    int countFav = 0;

    /**
     * Always passes -1, so this entry point opens the tabbed view; NEW_TASK allows a non-activity
     * context to start it.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, LearnErrAndFavActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", -1);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before setContentView because the layout depends on it.
        showType = getIntent().getIntExtra("showType", -1);
        setContentView(showType == -1 ? R.layout.activity_tablayout : R.layout.activity_fragment);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        if (showType == 0) {
            setTitle("我的错题");
        } else if (showType == 1) {
            setTitle("我的收藏题");
        } else {
            setTitle("错题收藏");
        }

        // Dismissed at the start of initData, which every outcome of the two requests reaches.
        PLDialogLoad.show(mContext);
        request(_GET_ERR_AND_FAV);
    }

    @Override
    public void initView() {
        super.initView();
        if (showType == -1) {
            tabLayout = findViewById(R.id.tabs);
            tab1 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_left, null);
            tab2 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_right, null);
            // Both tabs share one width: the measured width of the longer label at the 14 text
            // size plus 24 on each side. For example, text measuring 140px with getPixels(24) = 72
            // gives 284px, so the segmented pair lines up.
            int wTab1Tab2 = (int) Common.getTextWidth(getResources().getDimension(R.dimen.text_size_14), "我的收藏题");
            wTab1Tab2 += Common.getPixels(24) * 2;
            final TextView tvTab1 = tab1.findViewById(R.id.title);
            tvTab1.setText("我的错题");
            tvTab1.getLayoutParams().width = wTab1Tab2;
            tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);
            final TextView tvTab2 = tab2.findViewById(R.id.title);
            tvTab2.setText("我的收藏题");
            tvTab2.getLayoutParams().width = wTab1Tab2;
            tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);
            mViewPager = findViewById(R.id.container);
            // Swaps the selected and unselected styling between the two tabs; the initial styling
            // above matches page 0.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
                        tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);
                        tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);
                    } else {
                        tvTab2.setTextColor(getResources().getColor(R.color.colorWhite));
                        tvTab2.setBackgroundResource(R.drawable.btn_segment_right_sel);
                        tvTab1.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvTab1.setBackgroundResource(R.drawable.btn_segment_left_nor);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 处理网络数据，组织成class分类
     */
    private void initData() {
        PLDialogLoad.dismiss(mContext);

        // Keyed by the classification id string from getClassifyJ; each value lists the records in
        // that classification.
        HashMap<String, ArrayList<BeanErrorCollectId>> mapDataErr = new HashMap<>();
        HashMap<String, ArrayList<BeanErrorCollectId>> mapDataFav = new HashMap<>();
        if (errorCollectData != null && errorCollectData.size() > 0) {
            for (BeanErrorCollectId model : errorCollectData) {
                if (model.getType() == 0) {
                    String classifyId = model.getClassifyJ();
                    if (mapDataErr.containsKey(classifyId)) {
                        mapDataErr.get(classifyId).add(model);
                    } else {
                        ArrayList<BeanErrorCollectId> listModel = new ArrayList<>();
                        listModel.add(model);
                        mapDataErr.put(classifyId, listModel);
                    }
                } else {
                    String classifyId = model.getClassifyJ();
                    if (mapDataFav.containsKey(classifyId)) {
                        mapDataFav.get(classifyId).add(model);
                    } else {
                        ArrayList<BeanErrorCollectId> listModel = new ArrayList<>();
                        listModel.add(model);
                        mapDataFav.put(classifyId, listModel);
                    }
                }
            }
        }

        // With no records at all, the view is still shown, with empty groups and zero counts.
        if (mapDataErr.size() <= 0 && mapDataFav.size() <= 0) {
            showView();
            return;
        }

        if (classifyData != null && classifyData.size() > 0) {
            for (BeanLearnClassify model : classifyData) {
                // The id is turned into a String to match the map keys; for example id 12 looks up
                // "12".
                String id = model.getId() + "";
                if (mapDataErr.containsKey(id)) {
                    ArrayList<BeanErrorCollectId> listItem = mapDataErr.get(id);
                    if (listItem != null && listItem.size() > 0) {
                        BeanLearnClassify mm = new BeanLearnClassify();
                        mm.setId(model.getId());
                        mm.setTitle(model.getTitle());
                        mm.setErrorCollectData(listItem);
                        listDataErr.add(mm);

                        countErr += listItem.size();
                    }
                    // The key is removed even when its list is empty, so anything left after the
                    // loop belongs to no known classification.
                    mapDataErr.remove(id);
                }

                if (mapDataFav.containsKey(id)) {
                    ArrayList<BeanErrorCollectId> listItem = mapDataFav.get(id);
                    if (listItem != null && listItem.size() > 0) {
                        BeanLearnClassify mm = new BeanLearnClassify();
                        mm.setId(model.getId());
                        mm.setTitle(model.getTitle());
                        mm.setErrorCollectData(listItem);
                        listDataFav.add(mm);

                        countFav += listItem.size();
                    }
                    mapDataFav.remove(id);
                }
            }
        }

        // Leftover records are merged into one "其它" group appended last. For example, with errors
        // in "7" and "99" and only 7 in classifyData, the result is a group for 7 followed by "其它"
        // holding the "99" records. If the classification request failed, classifyData is null and
        // every record lands here.
        if (mapDataErr.size() > 0) {
            ArrayList<BeanErrorCollectId> listItem = new ArrayList<>();
            for (Map.Entry<String, ArrayList<BeanErrorCollectId>> entry : mapDataErr.entrySet()) {
                listItem.addAll(entry.getValue());
            }

            if (listItem.size() > 0) {
                BeanLearnClassify mm = new BeanLearnClassify();
                mm.setTitle("其它");
                mm.setErrorCollectData(listItem);
                listDataErr.add(mm);

                countErr += listItem.size();
            }
        }
        if (mapDataFav.size() > 0) {
            ArrayList<BeanErrorCollectId> listItem = new ArrayList<>();
            for (Map.Entry<String, ArrayList<BeanErrorCollectId>> entry : mapDataFav.entrySet()) {
                listItem.addAll(entry.getValue());
            }

            if (listItem.size() > 0) {
                BeanLearnClassify mm = new BeanLearnClassify();
                mm.setTitle("其它");
                mm.setErrorCollectData(listItem);
                listDataFav.add(mm);

                countFav += listItem.size();
            }
        }

        showView();
    }


    private void showView() {
        if (showType == -1) {
            // The adapter is created only now, so the fragments come into being after the groups
            // are built.
            SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mSectionsPagerAdapter);

            tabLayout.setupWithViewPager(mViewPager);
            // Custom views are set after setupWithViewPager, because that call rebuilds the tabs
            // from the adapter.
            TabLayout.Tab tabItem = tabLayout.getTabAt(0);
            if (tabItem != null) {
                tabItem.setCustomView(tab1);
            }
            TabLayout.Tab tabItem2 = tabLayout.getTabAt(1);
            if (tabItem2 != null) {
                tabItem2.setCustomView(tab2);
            }
        } else if (showType == 0) {
            if (fragmentErr == null) {
                fragmentErr = new LearnClassifyErrFragment();
            }
            // commitAllowingStateLoss lets the commit go through without throwing if the response
            // arrives after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragmentErr).commitAllowingStateLoss();
        } else if (showType == 1) {
            if (fragmentFav == null) {
                fragmentFav = new LearnClassifyFavFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragmentFav).commitAllowingStateLoss();
        }
    }


    @Override
    public Object doInBackground(int what, String url) throws HttpException {
        // Each request code maps to one network call; any other code goes to the base class.
        if (what == _GET_ERR_AND_FAV) {
            return AxjkLearnAction.queryQuestion(-1);
        } else if (what == _GET_CLASSIFY) {
            return AxjkLearnAction.getClassifyByKnowledgePointAndCity();
        }
        return super.doInBackground(what, url);
    }

    @Override
    public void onSuccess(int what, Object obj) {
        if (what == _GET_ERR_AND_FAV) {
            QueryErrorCollectResponse resBase = (QueryErrorCollectResponse) obj;
            // The classification request is made only after this one succeeds; otherwise initData
            // runs with errorCollectData still null.
            if (resBase.isSucc()) {
                errorCollectData = resBase.getData();
                request(_GET_CLASSIFY);
            } else {
                initData();
            }
        } else if (what == _GET_CLASSIFY) {
            QueryClassifyResponse resBase = (QueryClassifyResponse) obj;
            // Even when the classification request fails, initData runs and groups everything
            // under "其它".
            if (resBase.isSucc()) {
                classifyData = resBase.getData();
            }
            initData();
        }
        super.onSuccess(what, obj);
    }

    @Override
    public void onFailure(int what, int errStatus, Object obj) {
        // A failure of either request still dismisses the loader and shows whatever data was
        // gathered.
        if (what == _GET_ERR_AND_FAV || what == _GET_CLASSIFY) {
            initData();
            return;
        }
        super.onFailure(what, errStatus, obj);
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        super.onMessageEventPosting(event);
        if (event.getEventId() == DataSynEvent.LEARN_REMOVE_ERROR) {
            // The event carries the removed question id as an Integer.
            int questionId = (Integer) event.getData();

            // For each group, this removes the first item with that question id. The inner and
            // outer breaks stop iterating right after a list is modified, which avoids a
            // ConcurrentModificationException. A group emptied this way is dropped.
            for (BeanLearnClassify model : listDataErr) {
                ArrayList<BeanErrorCollectId> listItem = model.getErrorCollectData();
                for (BeanErrorCollectId item : listItem) {
                    if (item.getQuestionId() == questionId) {
                        listItem.remove(item);
                        break;
                    }
                }
                if (listItem.size() == 0) {
                    listDataErr.remove(model);
                    break;
                }
            }

            // Decremented once per removal event.
            countErr -= 1;

            if (fragmentErr != null) {
                fragmentErr.showData();
            }
        } else if (event.getEventId() == DataSynEvent.LEARN_REMOVE_FAV) {
            int questionId = (Integer) event.getData();

            for (BeanLearnClassify model : listDataFav) {
                ArrayList<BeanErrorCollectId> listItem = model.getErrorCollectData();
                for (BeanErrorCollectId item : listItem) {
                    if (item.getQuestionId() == questionId) {
                        listItem.remove(item);
                        break;
                    }
                }
                if (listItem.size() == 0) {
                    listDataFav.remove(model);
                    break;
                }
            }

            countFav -= 1;

            if (fragmentFav != null) {
                fragmentFav.showData();
            }
        } else if (event.getEventId() == DataSynEvent.LEARN_ADD_FAV) {
            // A new favorite carries no classification here, so it always joins the "其它" group,
            // which is created and appended if it does not exist yet.
            BeanLearn model = (BeanLearn) event.getData();
            if (model == null) return;
            BeanErrorCollectId item = new BeanErrorCollectId();
            item.setType(1);
            item.setQuestionId(model.getId());
            boolean isNew = true;
            for (BeanLearnClassify model1 : listDataFav) {
                String title = model1.getTitle();
                if (TextUtils.equals(title, "其它")) {
                    isNew = false;
                    model1.addErrorCollectData(item);
                    break;
                }
            }
            if (isNew) {
                BeanLearnClassify classify = new BeanLearnClassify();
                classify.setTitle("其它");
                classify.addErrorCollectData(item);
                listDataFav.add(classify);
            }

            countFav += 1;

            if (fragmentFav != null) {
                fragmentFav.showData();
            }
        }
    }


    //*******************  FragmentPage  ***********************//
    // ViewPager内容
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        SectionsPagerAdapter(FragmentManager fragmentManager) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
            // the resumed state.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the activity's own fields, so the event handlers refresh the same instances
            // the pager shows. Any index other than 0 gives the favorites fragment.
            if (i == 0) {
                if (fragmentErr == null) {
                    fragmentErr = new LearnClassifyErrFragment();
                }
                return fragmentErr;
            }

            if (fragmentFav == null) {
                fragmentFav = new LearnClassifyFavFragment();
            }
            return fragmentFav;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
