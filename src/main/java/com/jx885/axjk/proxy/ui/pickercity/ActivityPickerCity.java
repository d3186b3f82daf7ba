/*
 * Shows a city list for picking a question-bank region, with a location row, a grid of hot cities,
 * an alphabetical list with an A-Z side index, and a search box that swaps in a filtered result
 * list. onCreate wires the views and starts the city-list, classification and nationwide-count
 * requests. The city-list reply sorts cities by first pinyin letter behind three marker rows,
 * builds ListAdapter (which also fills alphaIndexer for the letter bar) and then asks for the
 * current city. A city picked from a row, search hit, hot tile or the located city goes through
 * pickCity, which saves the choice, fetches subject 1 then subject 4 counts for it and shows
 * DialogCityPick; dismissing that dialog finishes the activity.
 */
package com.jx885.axjk.proxy.ui.pickercity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.OssAction;
import com.jx885.axjk.proxy.http.response.GetBaiduCityResponse;
import com.jx885.axjk.proxy.http.response.QueryClassifyResponse;
import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.axjk.proxy.model.bodydto.AddressResponse;
import com.jx885.axjk.proxy.model.bodydto.BanksDto;
import com.jx885.axjk.proxy.model.bodydto.CityDto;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogCityPick;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.ViewActionbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ActivityPickerCity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Log tag passed to NLog for the question-count traces below.
     */
    private final String tag = "ActivityPickerCityTAG";
    /**
     * Request codes for the base class's request mechanism; only their distinctness matters, since
     * doInBackground, onSuccess and onFailure branch on the same value.
     */
    private final int _GET_BAIDU_CITY = 18;
    private final int _GET_CLASSIFY_CITY = 28;
    private final int getAllCountryQuestion1 = 38;
    private final int getAllCountryQuestion4 = 48;
    private final int screenLocalQuestion = 58;
    /**
     * Backing list of ListAdapter and the source for search and scroll lookups; it is empty until
     * the city-list reply arrives, and after that reply's sort indexes 0 to 2 hold the marker
     * entries.
     */
    private List<PickCityBean> allCity_lists = new ArrayList<>();
    private List<PickCityBean> city_hot = new ArrayList<>();
    /**
     * Search hits; the same list object is handed to ResultListAdapter, so it must be cleared and
     * refilled in place rather than reassigned.
     */
    private List<PickCityBean> city_result = new ArrayList<>();
    /**
     * Name shown in the locate row, with 市 removed; empty while locating or after a failed lookup.
     */
    private String currentLocationCity;
    private int locateProcess = 1; // 定位过程：1定位，2完成 ，3无法定位到城市并点击重新定位状态
    private ListView cityListView;
    private TextView overlay; // 对话框首字母textview
    private HideOverlayTask hideOverlayTask; // 显示首字母对话框
    private LetterView letterListView; // A-Z listview
    private HashMap<String, Integer> alphaIndexer; // 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private BaseAdapter adapter;
    private ListView resultList; // 搜素结果
    private ResultListAdapter resultListAdapter; // 搜素结果适配器
    private EditText searchEdit;
    private TextView tv_no_result;
    /**
     * The country counts start from the nationwide-count replies, and getBanksCount overwrites
     * these four when its replies carry entries; all four are then passed to DialogCityPick.
     */
    private int km1CountryCount = 0;//全国一数据题数
    private int km4CountryCount = 0;
    private int km1CityCount = 0;//地方一数据题数
    private int km4CityCount = 0;
    /**
     * Region name last picked, used to filter classification titles and shown in DialogCityPick;
     * stays 全国 until pickCity runs.
     */
    private String chooseCity = "全国";
    /**
     * Region code of the located city, passed to pickCity when the locate row is tapped; stays "0"
     * if the location lookup never succeeds.
     */
    private String cityCode = "0";
    /**
     * Stays null until the _GET_CLASSIFY_CITY reply succeeds; screenLocalQuestion returns -1 while
     * it is null.
     */
    private ArrayList<BeanLearnClassify> listCityData;// 各城市题目分类数据
    List<CityDto> mCitys = new ArrayList<>();
    List<CityDto> mSelectCity = new ArrayList<>();


    public ActivityPickerCity() {
    }

    /**
     * Launches from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag when starting an activity from a
     * non-Activity context.
     */
    public static void start() {
        Intent intent = new Intent(App.getContext(), ActivityPickerCity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because searchEdit, cityListView, letterListView and the
        // other views are assigned only in initView. They must be set by the time super.onCreate
        // returns, since the listener setup below uses them at once.
        setContentView(R.layout.pickercity_activity);
        super.onCreate(savedInstanceState);
        ViewActionbar mActionBar = findViewById(R.id.mActionBar);
        mActionBar.setStatusBarMode(getWindow());

        // Any non-empty text hides the letter bar and full list and shows either the result list
        // or the no-result text; clearing the text restores the full list.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ActivityPickerCity.this.letterListView.setVisibility(View.VISIBLE);
                    ActivityPickerCity.this.cityListView.setVisibility(View.VISIBLE);
                    ActivityPickerCity.this.resultList.setVisibility(View.GONE);
                    ActivityPickerCity.this.tv_no_result.setVisibility(View.GONE);
                } else {
                    // Clearing first keeps hits from earlier keystrokes out, because
                    // getResultCityList only appends.
                    ActivityPickerCity.this.city_result.clear();
                    ActivityPickerCity.this.letterListView.setVisibility(View.GONE);
                    ActivityPickerCity.this.cityListView.setVisibility(View.GONE);
                    ActivityPickerCity.this.getResultCityList(s.toString());
                    // Checked after filtering, so a keyword matching no short name and no pinyin
                    // shows the no-result text instead of an empty list.
                    if (ActivityPickerCity.this.city_result.size() <= 0) {
                        ActivityPickerCity.this.tv_no_result.setVisibility(View.VISIBLE);
                        ActivityPickerCity.this.resultList.setVisibility(View.GONE);
                    } else {
                        ActivityPickerCity.this.tv_no_result.setVisibility(View.GONE);
                        ActivityPickerCity.this.resultList.setVisibility(View.VISIBLE);
                        ActivityPickerCity.this.resultListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Each ListAdapter constructor replaces this map, so after a city-list reply the letter
        // bar jumps by that adapter's indexes.
        alphaIndexer = new HashMap<>();
        // Handler on the thread running onCreate; it is used only to delay HideOverlayTask.
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        cityListView.setOnItemClickListener((parent, view, position, id) -> {
            Tracker.onItemClick(parent, view, position, id);
            // Rows 0 to 2 are the locate row, the hot-city grid and the all-cities header, whose
            // entries sort first in allCity_lists; a city row starts at 3.
            if (position >= 3) {
                String city = ActivityPickerCity.this.allCity_lists.get(position).getRegionShortName();
                String cityId = ActivityPickerCity.this.allCity_lists.get(position).getRegionCode();
                pickCity(city, cityId);
            }
        });
        // adapter is still null here; the list shows rows only after a city-list reply calls
        // setAdapter.
        locateProcess = 1;
        cityListView.setAdapter(adapter);
        cityListView.setOnScrollListener(this);

        // Bound to city_result itself, so notifyDataSetChanged in the text watcher is enough to
        // show fresh hits.
        resultListAdapter = new ResultListAdapter(this, city_result);
        resultList.setAdapter(resultListAdapter);

        resultList.setOnItemClickListener((parent, view, position, id) -> {
            Tracker.onItemClick(parent, view, position, id);
            // Position indexes city_result, the same list the result adapter displays.
            String city = ActivityPickerCity.this.city_result.get(position).getRegionShortName();
            String cityId = ActivityPickerCity.this.city_result.get(position).getRegionCode();
            pickCity(city, cityId);

        });
        // getCityList and getCityListLrjk call the same endpoint, and whichever reply arrives last
        // rebuilds the adapter. The three base-class requests load the classification data and the
        // nationwide subject 1 and 4 counts that the screenLocalQuestion dialog uses.
        getCityList();
        getCityListLrjk();
        request(_GET_CLASSIFY_CITY);
        request(getAllCountryQuestion1);
        request(getAllCountryQuestion4);
    }

    /**
     * Shows the loading dialog and fetches the city list; on success it rebuilds allCity_lists,
     * sorts it, builds the list adapter and then starts the location lookup, while an error only
     * dismisses the loading dialog.
     */
    private void getCityList() {
        PLDialogLoad.show(ActivityPickerCity.this);
        HttpRequest.getInstance().getCityList(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(ActivityPickerCity.this);
            }

            @Override
            public void onSuccess(String jsonStr) {
                PLDialogLoad.dismiss(ActivityPickerCity.this);
                // Replaces allCity_lists outright, so the three markers added next are the only
                // ones in it.
                allCity_lists = JsonUtils.fromJsonList(jsonStr, PickCityBean.class);
                // Rows 0 to 2 of the list are the locate row, the hot grid and the header.
                allCity_lists.add(new PickCityBean("定位", "0", ""));
                allCity_lists.add(new PickCityBean("热门", "1", ""));
                allCity_lists.add(new PickCityBean("全部", "2", ""));
                // Only the first pinyin character is compared and equal letters return 0;
                // Collections.sort is stable, so cities sharing a letter keep the server's order.
                // The marker pinyin "0", "1", "2" sort ahead of letters because digits have lower
                // char codes, e.g. '2' (50) before 'a' (97).
                Collections.sort(allCity_lists, (lhs, rhs) -> {
                    String str1 = lhs.getPinyin().substring(0, 1);
                    String str2 = rhs.getPinyin().substring(0, 1);
                    int flag = str1.compareTo(str2);
                    if (flag == 0) {
                        return str1.compareTo(str2);
                    } else {
                        return flag;
                    }
                });
                // hotCityInit refills city_hot before the adapter is built so the grid row gets
                // its nine entries.
                hotCityInit();
                setAdapter(allCity_lists, city_hot);
                getNowCity();
            }
        });
    }

    /**
     * Calls the same endpoint but parses the reply as CityDto into mCitys; on success it rebuilds
     * the adapter from the current allCity_lists, which is still the empty initial list if this
     * reply comes before getCityList's, and also starts a location lookup.
     */
    private void getCityListLrjk() {
        PLDialogLoad.show(ActivityPickerCity.this);
        HttpRequest.getInstance().getCityList(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(ActivityPickerCity.this);
                ToastUtils.makeToast("请求异常");
            }

            @Override
            public void onSuccess(String jsonStr) {
                PLDialogLoad.dismiss(ActivityPickerCity.this);
                // A null parse skips the rebuild; an empty list still triggers it.
                mCitys = JsonUtils.fromJsonList(jsonStr, CityDto.class);
                if (mCitys != null) {
                    hotCityInit();
                    setAdapter(allCity_lists, city_hot);
                    getNowCity();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Assigns the view fields that onCreate's listener setup reads; it only looks views up and
        // sets nothing on them.
        cityListView = findViewById(R.id.list_view);
        resultList = findViewById(R.id.search_result);
        searchEdit = findViewById(R.id.pickercity_edit_search);
        tv_no_result = findViewById(R.id.tv_no_result);
        overlay = findViewById(R.id.tv_overlay);
        letterListView = findViewById(R.id.MyLetterListView01);
    }

    /**
     * Builds PickCityBean entries from the picker_cities string array, keeping only non-empty
     * entries that contain a comma, sorts them by first pinyin letter and appends them after
     * whatever allCity_lists already holds.
     */
    private void cityInit() {
        List<PickCityBean> allCityTmp = new ArrayList<>();
        final String[] cities = getResources().getStringArray(R.array.picker_cities);
        for (String city : cities) {
            if (!TextUtils.isEmpty(city) && city.contains(",")) {
                PickCityBean bean = new PickCityBean(city);
                allCityTmp.add(bean);
            }
        }
        Collections.sort(allCityTmp, (lhs, rhs) -> {
            String str1 = lhs.getPinyin().substring(0, 1);
            String str2 = rhs.getPinyin().substring(0, 1);
            int flag = str1.compareTo(str2);
            if (flag == 0) {
                return str1.compareTo(str2);
            } else {
                return flag;
            }
        });

        allCity_lists.addAll(allCityTmp);
    }

    /**
     * Asks the server for the current city: success moves the locate row to state 2 with the name
     * and stores the code in cityCode, failure resets it to state 1 with an empty name. Both paths
     * call adapter.notifyDataSetChanged, which relies on setAdapter having run first, as it does
     * in both callers.
     */
    private void getNowCity() {

        HttpRequest.getInstance().getCity(new ApiInter.OnObjectListener() {
            @Override
            public void onError(String msg) {
                ActivityPickerCity.this.locateProcess = 1;
                ActivityPickerCity.this.currentLocationCity = "";
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object objt) {
                AddressResponse response = (AddressResponse) objt;
                ActivityPickerCity.this.locateProcess = 2;
                // String.replace removes every 市, e.g. 武汉市 becomes 武汉, so the shown name reads
                // like the list's short names.
                ActivityPickerCity.this.currentLocationCity = response.getCity().replace("市", "");
                ActivityPickerCity.this.cityCode = response.getCityCode();
                ActivityPickerCity.this.adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public Object doInBackground(int requestCode, String param) throws HttpException {
        if (requestCode == _GET_BAIDU_CITY) {
            return OssAction.getLocateCity(null);
        } else if (requestCode == _GET_CLASSIFY_CITY) {
            return AxjkLearnAction.getClassifyByCityAll();
        } else if (requestCode == getAllCountryQuestion1) {
            return AxjkLearnAction.getAllCountryQuestion1();
        } else if (requestCode == getAllCountryQuestion4) {
            return AxjkLearnAction.getAllCountryQuestion4();
        } else if (requestCode == screenLocalQuestion) {
            return screenLocalQuestion();
        } else {
            return super.doInBackground(requestCode, param);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object t) {
        if (requestCode == _GET_BAIDU_CITY) {
            GetBaiduCityResponse response = (GetBaiduCityResponse) t;
            String city = response.getCity();
            if (TextUtils.isEmpty(city)) {
                ActivityPickerCity.this.locateProcess = 1;
                ActivityPickerCity.this.currentLocationCity = "";
                adapter.notifyDataSetChanged();
            } else {
                ActivityPickerCity.this.locateProcess = 2;
                ActivityPickerCity.this.currentLocationCity = city.replace("市", "");
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == _GET_CLASSIFY_CITY) {
            QueryClassifyResponse response = (QueryClassifyResponse) t;
            if (response.isSucc()) {
                listCityData = response.getData();
            }
        } else if (requestCode == getAllCountryQuestion1) {//全国科一题目数
            // Unboxing cast; a reply of 0 is treated as missing data rather than an empty bank.
            int km1 = (int) t;
            if (km1 != 0) {
                NLog.d(tag, "取到了科一数据->题目数量:" + km1);
                km1CountryCount = km1;
            } else {
                // Subject number 1 selects the subject 1 count for the currently chosen car type.
                int countKm1 = StaticParamPreferences.getBankCount().getCount(LearnPreferences.getLearnCarTypeEnum(), 1);
                NLog.d(tag, "获取科一数据失败，使用静态参数的数据->题目数量:" + countKm1);
                km1CountryCount = countKm1;
            }
        } else if (requestCode == getAllCountryQuestion4) {//全国科四题目数
            int km4 = (int) t;
            if (km4 != 0) {
                NLog.d(tag, "取到了科四数据->题目数量:" + km4);
                km4CountryCount = km4;
            } else {
                int countKm4 = StaticParamPreferences.getBankCount().getCount(LearnPreferences.getLearnCarTypeEnum(), 4);
                NLog.d(tag, "获取科四数据失败，使用静态参数的数据->题目数量:" + countKm4);
                km4CountryCount = countKm4;
            }
        } else if (requestCode == screenLocalQuestion) {//筛选所选城市题目
            PLDialogLoad.dismiss(ActivityPickerCity.this);
            // 0 means listCityData was present and the city counts were scanned; -1 means there
            // was no classification data.
            int code = (int) t;
            if (code == 0) {
                DialogCityPick dialogCityPick = new DialogCityPick(ActivityPickerCity.this);
                dialogCityPick.setDataNew(chooseCity, km1CountryCount, km4CountryCount, km1CityCount, km4CityCount);
                // Closing the dialog ends the picker, so the pick flow finishes here.
                dialogCityPick.setOnDismissListener(dialog -> finish());
                dialogCityPick.show();
            } else {
                UtilToast.showErr("无数据,请稍后重试");
            }
        }
        super.onSuccess(requestCode, t);
    }


    @Override
    public void onFailure(int requestCode, int errorCode, Object erroMsg) {
        if (requestCode == _GET_BAIDU_CITY) {
            ActivityPickerCity.this.locateProcess = 1;
            ActivityPickerCity.this.currentLocationCity = "";
            adapter.notifyDataSetChanged();
            return;
        } else if (requestCode == screenLocalQuestion) {
            PLDialogLoad.dismiss(ActivityPickerCity.this);
            UtilToast.showErr("数据异常");
        }
        super.onFailure(requestCode, errorCode, erroMsg);
    }

    /**
     * Rebuilds the fixed hot list of nine cities, each with a short name, pinyin and region code;
     * clearing first keeps repeated replies from duplicating tiles.
     */
    public void hotCityInit() {
        city_hot.clear();
        city_hot.add(new PickCityBean("北京", "beijing", "110000"));
        city_hot.add(new PickCityBean("广州", "guangzhou", "440100"));
        city_hot.add(new PickCityBean("深圳", "shenzhen", "440300"));
        city_hot.add(new PickCityBean("武汉", "wuhan", "420100"));
        city_hot.add(new PickCityBean("南京", "nanjing", "320100"));
        city_hot.add(new PickCityBean("上海", "shanghai", "310000"));
        city_hot.add(new PickCityBean("西安", "xian", "610100"));
        city_hot.add(new PickCityBean("天津", "tianjin", "120000"));
        city_hot.add(new PickCityBean("杭州", "hangzhou", "330100"));
    }

    /**
     * Appends each entry of allCity_lists whose short name or pinyin contains the keyword, using
     * case-sensitive String.contains; the marker entries live in that list too, so a keyword like
     * 热门 returns its marker.
     */
    private void getResultCityList(String keyword) {
        for (PickCityBean bean : allCity_lists) {
            if (bean.getRegionShortName().contains(keyword) || bean.getPinyin().contains(keyword)) {
                city_result.add(bean);
            }
        }
    }

    /**
     * Builds a fresh ListAdapter, which also rebuilds alphaIndexer, and swaps it into the list
     * view; the adapter field is what the locate callbacks notify.
     */
    private void setAdapter(List<PickCityBean> list, List<PickCityBean> hotList) {

        adapter = new ListAdapter(list, hotList);
        cityListView.setAdapter(adapter);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Turns a pinyin into the section key used by the index and letter labels: an uppercase first
     * letter, 定位/热门/全部 for the exact marker pinyin "0", "1", "2", or # for null, blank or other
     * text. E.g. "beijing" gives B, "2" gives 全部, "1x" gives #.
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        // Only the first non-blank character decides the letter case, while the marker checks
        // below compare the whole untrimmed string.
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if (str.equals("0")) {
            return "定位";
        } else if (str.equals("1")) {
            return "热门";
        } else if (str.equals("2")) {
            return "全部";
        } else {
            return "#";
        }
    }

    /**
     * Handles a touch on the A-Z bar: clears isScroll so that onScroll, which returns early while
     * it is false, leaves the overlay text alone, then jumps to the first row of the touched
     * section, shows the letter and restarts the one-second hide timer. Letters with no section in
     * alphaIndexer are ignored.
     */
    private class LetterListViewListener implements LetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            ActivityPickerCity.this.isScroll = false;
            if (alphaIndexer != null && alphaIndexer.containsKey(s) && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                cityListView.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Removing any pending hide first means only the latest touch's one-second timer
                // can hide the overlay.
                handler.removeCallbacks(hideOverlayTask);
                // 延迟一秒后执行，让overlay为不可见
                handler.postDelayed(hideOverlayTask, 1000);
            }
        }
    }

    // 设置overlay不可见
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            if (!isFinishing()) {
                overlay.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Adapter for the hot-city grid; it inflates a new tile on every call and ignores convertView.
     * getItem returns the position, not the bean, and clicks read city_hot directly.
     */
    private class HotCityAdapter extends BaseAdapter {
        private List<PickCityBean> hotCity;

        HotCityAdapter(List<PickCityBean> list) {
            this.hotCity = list;
        }

        @Override
        public int getCount() {
            return hotCity.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pickercity_hot_city_item, parent, false);
            TextView gv = view.findViewById(R.id.city);
            gv.setText(hotCity.get(position).getRegionShortName());
            return view;
        }
    }

    /**
     * Adapter for the main list: row 0 is the locate row, 1 the hot grid, 2 the all-cities header,
     * and 3 onward are city rows with an optional letter label. The constructor walks the list
     * once and records in alphaIndexer the first index of each section key.
     */
    public class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<PickCityBean> hotList;
        private List<PickCityBean> list;

        final int VIEW_TYPE = 5;
        /**
         * Holder for the row being bound; kept as a field but reassigned on each city-row getView,
         * so it only carries data within one call.
         */
        ViewHolder holder;

        ListAdapter(List<PickCityBean> list, List<PickCityBean> hotList) {
            inflater = LayoutInflater.from(mContext);
            this.list = list;
            this.hotList = hotList;
            // Replaces the activity's map, so indexes refer to this adapter's list. E.g. a list
            // 定位, 热门, 全部, anqing, baoding, beijing gives 定位→0, 热门→1, 全部→2, A→3, B→4.
            alphaIndexer = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = getAlpha(list.get(i).getPinyin());
                // 上一个汉语拼音首字母，如果不存在为" "
                String previousStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyin()) : " ";
                // A key is recorded only where it differs from the previous row; if the same key
                // appears again in a later, separate run, its later index overwrites the earlier
                // one.
                if (!previousStr.equals(currentStr)) {
                    String name = getAlpha(list.get(i).getPinyin());
                    alphaIndexer.put(name, i);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0, 1 and 2 get their own types, 3 gets type 3 and each later position type
            // 4, so getViewTypeCount must return VIEW_TYPE (5); types 3 and 4 both render as city
            // rows.
            return Math.min(position, VIEW_TYPE - 1);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // The three special rows inflate a new view each time and never reuse convertView;
            // only city rows are recycled.
            if (type == 0) {
                View view = inflater.inflate(R.layout.pickercity_loc_city, parent, false);
                TextView locateHint = view.findViewById(R.id.locateHint);
                TextView lng_city = view.findViewById(R.id.lng_city);
                ProgressBar pbLocate = view.findViewById(R.id.pbLocate);
                lng_city.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    // State 2 picks the shown city with cityCode; state 3 clears the name and
                    // redraws the row in the locating state; in state 1 a tap does nothing.
                    if (locateProcess == 2) {
                        pickCity(lng_city.getText().toString(), cityCode);
                    } else if (locateProcess == 3) {
                        locateProcess = 1;
                        currentLocationCity = "";
                        adapter.notifyDataSetChanged();
                    }

                });
                // locateProcess chooses the row's look: 1 shows the spinner, 2 the located city, 3
                // a retry prompt; any other value leaves the inflated defaults.
                if (locateProcess == 1) {
                    locateHint.setText("正在定位");
                    lng_city.setVisibility(View.GONE);
                    pbLocate.setVisibility(View.VISIBLE);
                    lng_city.setText("");
                } else if (locateProcess == 2) {
                    locateHint.setText("当前定位城市");
                    lng_city.setVisibility(View.VISIBLE);
                    lng_city.setText(currentLocationCity);
                    pbLocate.setVisibility(View.GONE);
                } else if (locateProcess == 3) {
                    locateHint.setText("未定位到城市，请选择");
                    lng_city.setVisibility(View.VISIBLE);
                    lng_city.setText("重新获取");
                    pbLocate.setVisibility(View.GONE);
                }
                return view;
            } else if (type == 1) {
                View view = inflater.inflate(R.layout.pickercity_hot_city, parent, false);
                GridView gv = view.findViewById(R.id.mFullGridView_hot);
                // Taps index city_hot, which is the same list as hotList because both callers of
                // setAdapter pass city_hot.
                gv.setOnItemClickListener((parent1, view1, index, id) -> {
                    Tracker.onItemClick(parent1, view1, index, id);
                    String city = ActivityPickerCity.this.city_hot.get(index).getRegionShortName();
                    String cityId = ActivityPickerCity.this.city_hot.get(index).getRegionCode();
                    pickCity(city, cityId);
                });
                gv.setAdapter(new HotCityAdapter(hotList));
                return view;
            } else if (type == 2) {
                return inflater.inflate(R.layout.pickercity_all_city, parent, false);
            } else {
                // City rows reuse convertView with a ViewHolder kept in its tag; a recycled row
                // has its name and label visibility set again below, so stale content is
                // overwritten.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pickercity_all_city_item, parent, false);
                    holder = new ViewHolder();
                    holder.alpha = convertView.findViewById(R.id.alpha);
                    holder.name = convertView.findViewById(com.selvivik.R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // 首字母与上一条不同时显示字母标签
                if (position >= 1) {
                    holder.name.setText(list.get(position).getRegionShortName());
                    // 当前汉语拼音首字母
                    String currentStr = getAlpha(list.get(position).getPinyin());
                    // 上一个汉语拼音首字母
                    String previousStr = getAlpha(list.get(position - 1).getPinyin());
                    // E.g. baoding after anqing shows B, while beijing after baoding hides the
                    // label.
                    if (!previousStr.equals(currentStr)) {
                        holder.alpha.setVisibility(View.VISIBLE);
                        holder.alpha.setText(currentStr);
                    } else {
                        holder.alpha.setVisibility(View.GONE);
                    }
                }
                return convertView;
            }
        }

        private class ViewHolder {
            TextView alpha, name;
        }

    }

    /**
     * Adapter for search hits over the shared city_result list; it is static, so it holds only the
     * inflater and that list.
     */
    private static class ResultListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PickCityBean> results;

        ResultListAdapter(Context context, List<PickCityBean> list) {
            inflater = LayoutInflater.from(context);
            results = list;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pickercity_all_city_item, parent, false);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(com.selvivik.R.id.name);
                // The letter label is hidden once at inflate; recycled views keep it hidden
                // because nothing in this adapter shows it.
                convertView.findViewById(R.id.alpha).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(results.get(position).getRegionShortName());
            return convertView;
        }

        static class ViewHolder {
            TextView name;
        }

    }

    /**
     * True only during a touch scroll or fling of the main list; while false, onScroll leaves the
     * overlay alone.
     */
    private boolean isScroll;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll or fling turns overlay updates on; going idle turns them off and
        // schedules the hide one second later, replacing any pending hide.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.isScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.isScroll = false;
                this.handler.removeCallbacks(this.hideOverlayTask);
                this.handler.postDelayed(this.hideOverlayTask, 1000);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!this.isScroll) {
            return;
        }
        String name = "";
        // The first three rows are the markers, whose names are shown as is; other rows show the
        // first pinyin letter in uppercase, e.g. wuhan shows W. This reads allCity_lists, the list
        // the adapter was built from.
        if (firstVisibleItem < 3) {
            name = allCity_lists.get(firstVisibleItem).getRegionShortName();
        } else {
            name = allCity_lists.get(firstVisibleItem).getPinyin().substring(0, 1).toUpperCase();
        }
        this.overlay.setText(name);
        this.overlay.setVisibility(View.VISIBLE);
    }

    /**
     * 选择某个城市 并且调整题库
     *
     * @param cityName 选择的城市 北京 石家庄
     * @param cityId   传到后台查题目的 cityId
     */
    private void pickCity(String cityName, String cityId) {
        // The stored name and the PICK_CITY event change only when the name differs, so re-picking
        // the current city posts nothing; the question counts are fetched either way.
        if (!TextUtils.equals(LearnPreferences.getCityName(), cityName)) {
            EventBus.getDefault().post(new DataSynEvent(DataSynEvent.PICK_CITY, cityName));
            LearnPreferences.setCityName(cityName);
        }
        chooseCity = cityName;//选择的地区
        // An empty or null code leaves the stored MMKV id unchanged.
        if (!TextUtils.isEmpty(cityId)) {
            MmkvUtil.getMMKV().encode("key_sp_user_city_id", cityId);
        }

        // getBanksCount's callbacks are what dismiss this loading dialog.
        PLDialogLoad.show(ActivityPickerCity.this);
        getBanksCount(cityId);
    }

    /**
     * Scans listCityData for entries whose title contains chooseCity and copies their totals into
     * the subject 1 and 4 city counts, stopping once both are non-zero. Returns 0 when the data
     * was present, even with no match, and -1 when listCityData is null. The counts are not reset
     * first, so non-zero values already held stop the scan at once.
     */
    private int screenLocalQuestion() {
        if (listCityData != null) {
            NLog.d(tag, "当前筛选数据:" + listCityData.toString());
            for (BeanLearnClassify data : listCityData) {
                if (km1CityCount != 0 && km4CityCount != 0) {
                    break;
                }
                // Substring match, so a title holding the chosen name anywhere counts; later
                // matches for the same subject overwrite earlier ones until both counts are set.
                if (data.getTitle().contains(chooseCity)) {
                    int subject = data.getSubject();
                    if (subject == 1) {
                        km1CityCount = data.getTotal();
                        NLog.d(tag, "筛选获取了科一地方题->题目数量:" + data.getTotal());
                    } else if (subject == 4) {
                        km4CityCount = data.getTotal();
                        NLog.d(tag, "筛选获取了科四地方题->题目数量:" + data.getTotal());
                    }
                }
            }
            return 0;
        } else {
            return -1;
        }
    }


    // 依次查询科一、科四的全国题与地方题数量，成功后弹出选择结果
    private void getBanksCount(String cityId) {
        // Chains two count requests for the same cityId, subject 1 then subject 4, starting the
        // second only inside the first's success callback. In each reply element 0 is the
        // nationwide count and element 1, when present, the city count. Either error, or an empty
        // subject 4 reply, finishes the activity without the dialog.
        PLDialogLoad.show(ActivityPickerCity.this);
        HttpRequest.getInstance().getBanksCount(cityId, 1, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(ActivityPickerCity.this);
                finish();
            }

            @Override
            public void onSuccess(String jsonStr) {
                // An empty or null parse of the subject 1 reply keeps the previous counts but
                // still moves on to subject 4.
                List<BanksDto> dtoList = JsonUtils.fromJsonList(jsonStr, BanksDto.class);
                if (dtoList != null && dtoList.size() > 0) {
                    km1CountryCount = dtoList.get(0).getQuestionCount();
                    // With a single element, km1CityCount keeps whatever value it held before, 0
                    // unless set earlier.
                    if (dtoList.size() > 1) {
                        km1CityCount = dtoList.get(1).getQuestionCount();
                    }

                }
                HttpRequest.getInstance().getBanksCount(cityId, 4, new ApiInter.OnRequestListener() {
                    @Override
                    public void onError(String msg) {
                        PLDialogLoad.dismiss(ActivityPickerCity.this);
                        finish();
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        // The loading dialog is dismissed only here and in the error callbacks, so
                        // it stays up across both requests.
                        PLDialogLoad.dismiss(ActivityPickerCity.this);
                        List<BanksDto> dtoList4 = JsonUtils.fromJsonList(jsonStr, BanksDto.class);
                        if (dtoList4 != null && dtoList4.size() > 0) {
                            km4CountryCount = dtoList4.get(0).getQuestionCount();
                            if (dtoList4.size() > 1) {
                                km4CityCount = dtoList4.get(1).getQuestionCount();
                            }
                            DialogCityPick dialogCityPick = new DialogCityPick(ActivityPickerCity.this);
                            dialogCityPick.setDataNew(chooseCity, km1CountryCount, km4CountryCount, km1CityCount, km4CityCount);
                            dialogCityPick.setOnDismissListener(dialog -> finish());
                            dialogCityPick.show();
                        } else {//全国题没有和地方题数据
                            finish();
                        }
                    }
                });
            }
        });
    }

}
