/*
 * Shows two tabs of promotional material, posters and videos, in a ViewPager with custom segmented
 * tab views. On create, if no QR code URL is stored, it runs the CREATE_QRCODE request through the
 * base activity's request, doInBackground and onSuccess cycle. Depending on
 * StaticParamPreferences.isUseXcx, the result is stored as a mini-program or a web QR code. The
 * options menu opens the user's QR code screen or plays an audio guide.
 */
package com.jx885.axjk.proxy.ui.spread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkCreateQRCodeResponse;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilAudio;
import com.jx885.library.view.BaseActivity;

public class MaterialActivity extends BaseActivity {

    /**
     * Request code that must match in request, doInBackground and onSuccess.
     */
    private final int CREATE_QRCODE = 18;
    private TextView tvTab1;
    private TextView tvTab2;

    public static void start(Context context) {
        Intent intent = new Intent(context, MaterialActivity.class);
        // NEW_TASK lets callers start this from a non-Activity context, such as the spread
        // dialog's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tablayout);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("宣传材料");

        // An existing stored code is reused; only an empty value triggers the request.
        if (TextUtils.isEmpty(UserPreferences.getQrCodeUrl())) {
            request(CREATE_QRCODE);
        }
    }

    @Override
    public void initView() {
        super.initView();

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab views are custom, so selection is shown by hand: the selected tab gets
                // white text and its _sel background, and the other gets primary-colour text and
                // its _nor background.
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
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        View leftTag = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_left, null);
        View rightTag = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_right, null);

        //计算宽度
        int tabWidth = (int) Common.getTextWidth(getResources().getDimension(R.dimen.text_size_14), "宣传视频") + Common.getPixels(16 * 3) * 2;

        tvTab1 = leftTag.findViewById(R.id.title);
        tvTab1.setText("宣传海报");
        tvTab1.getLayoutParams().width = tabWidth;
        //默认选中
        tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);

        tvTab2 = rightTag.findViewById(R.id.title);
        tvTab2.setText("宣传视频");
        tvTab2.getLayoutParams().width = tabWidth;
        tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);

        // Tabs 0 and 1 exist only after setupWithViewPager has created them from the adapter's
        // count of 2.
        tabs.getTabAt(0).setCustomView(leftTag);
        tabs.getTabAt(1).setCustomView(rightTag);

    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the poster list with type 999; any other position gets the video list.
            if (position == 0) {
                return MaterialPosterListFragment.newInstance(999);
            } else {
                return MaterialVideoListFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_material, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_qrcode) {
            MyQRCodeActivity.start(this);

        } else if (item.getItemId() == R.id.action_help) {
            UtilAudio.play(mContext, R.raw.guide_11_qrcode);

        }
        // super is still called for every item, so the base class can handle items such as
        // home-up.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == CREATE_QRCODE) {
            // The same flag picks both the API call here and the response type cast in onSuccess.
            if (StaticParamPreferences.isUseXcx()) {
                return AxjkAction.createXcxQrCode();
            } else {
                return AxjkAction.createWebQrCode();
            }
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == CREATE_QRCODE) {
            if (StaticParamPreferences.isUseXcx()) {
                AxjkCreateQRCodeResponse response = (AxjkCreateQRCodeResponse) object;
                // A failed response stores nothing, so the request runs again on the next
                // onCreate.
                if (response.isSucc()) {
                    UserPreferences.setXcxQrCode(response.getData().getXcxQrCode());
                }

            } else {
                DataStringResponse response = (DataStringResponse) object;
                if (response.isSucc()) {
                    UserPreferences.setWebQrCode(response.getData());
                }

            }
        }
        super.onSuccess(requestCode, object);
    }

}
