/*
 * Shows one student's exam records in two tabs, one for subject 1 and one for subject 4. The
 * student arrives as a serializable BeanCustom extra. It supplies the header's avatar, name and
 * phone, and the user id each tab's list fragment is built with. The radio group and the ViewPager
 * keep each other in step. Every switch re-checks which per-subject "already" label is visible,
 * using flags set through refreshExamS95TimeAlready.
 */
package com.jx885.axjk.proxy.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.model.BeanCustom;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.library.dialog.PLDialogSucc;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.CircleImageView;

public class ExamRecordActivity extends BaseActivity {

    /**
     * The BeanCustom is stored under the "BeanCustom" key, which onCreate reads back.
     */
    public static void start(Context context, BeanCustom beanCustom) {
        Intent intent = new Intent();
        intent.setClass(context, ExamRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BeanCustom", beanCustom);
        context.startActivity(intent);
    }

    private BeanCustom mBeanCustom;
    private ViewPager mViewPager;
    private RadioButton rbKm1;
    private RadioButton rbKm4;
    private View tv_exam_already_km1;
    private View tv_exam_already_km4;
    private boolean km1ShowAlready;
    private boolean km4ShowAlready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_score_student);

        // mBeanCustom is read before super.onCreate. initView dereferences it, so it must be set
        // before initView runs.
        mBeanCustom = (BeanCustom) getIntent().getSerializableExtra("BeanCustom");
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();
        tv_exam_already_km1 = findViewById(R.id.tv_exam_already_km1);
        tv_exam_already_km4 = findViewById(R.id.tv_exam_already_km4);

        CircleImageView image = findViewById(R.id.user_image);
        Glide.with(image.getContext())
                .load(mBeanCustom.getHeadImgUrl())
                .error(R.mipmap.ic_default_head)
                .into(image);

        TextView name_text = findViewById(R.id.user_name_text);
        name_text.setText(mBeanCustom.getNickName());

        TextView remark_text = findViewById(R.id.user_name_remark);
        remark_text.setText(mBeanCustom.getPhone());

        // Without a phone number only a notice is shown. Otherwise the same number is passed to
        // the dialog twice, as both contact values.
        findViewById(R.id.layout_user).setOnClickListener(view -> {
            Tracker.onClick(view);
            String number = mBeanCustom.getPhone();
            if (TextUtils.isEmpty(number)) {
                UtilToast.showInfo("该用户没有提交号码");
                return;
            }

            new PLDialogSucc(mContext)
                    .showAddWeixinAndCall("微信号已复制",
                            "您可以去微信找到该学员，也可以直接电话联系。",
                            "去微信",
                            number,
                            number,
                            StaticParamPreferences.isUseWeixin(),
                            false
                    );
        });

        rbKm1 = findViewById(R.id.btn_km1);
        rbKm4 = findViewById(R.id.btn_km4);

        RadioGroup radioGroup = findViewById(R.id.radio_group_km);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                // Checking a button moves the pager, and the pager's listener then re-checks that
                // same button. Because the button is already checked, this listener does not fire
                // again, so the two callbacks do not loop.
                if (checkedId == R.id.btn_km1) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.btn_km4) {
                    mViewPager.setCurrentItem(1);
                }
                refreshExamS95Time();
            }
        });

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is subject 1; any other position checks subject 4.
                if (position == 0) {
                    rbKm1.setChecked(true);
                } else {
                    rbKm4.setChecked(true);
                }
                refreshExamS95Time();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Stores the label flag for subject 1 or 4. Any other km value stores nothing but still
     * refreshes the labels.
     */
    void refreshExamS95TimeAlready(int km, boolean show) {
        if (km == 1) {
            km1ShowAlready = show;
        }
        if (km == 4) {
            km4ShowAlready = show;
        }
        refreshExamS95Time();
    }

    /**
     * Only the checked subject's label can be visible, and only when its flag is true; the other
     * subject's label is hidden. If neither button is checked, both labels are left as they are.
     */
    private void refreshExamS95Time() {
        if (rbKm1.isChecked()) {
            tv_exam_already_km1.setVisibility(km1ShowAlready ? View.VISIBLE : View.GONE);
            tv_exam_already_km4.setVisibility(View.GONE);
        }
        if (rbKm4.isChecked()) {
            tv_exam_already_km4.setVisibility(km4ShowAlready ? View.VISIBLE : View.GONE);
            tv_exam_already_km1.setVisibility(View.GONE);
        }
    }

    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Subject 1 uses ExamRecordListFragment for iOS App Store devices and for users
                // that AppHelper does not count as newly created. Only new non-iOS users get
                // ExamRecordListFragmentNew. The int argument is the subject, 1 or 4.
                if (!TextUtils.isEmpty(mBeanCustom.getDeviceId()) && mBeanCustom.getDeviceId().contains("iOS_AppStore")) {
                    return ExamRecordListFragment.newInstance(mBeanCustom.getUserId(), 1);
                }
                if (!AppHelper.isNewCreateUser(mBeanCustom.getCreateTime())) {
                    return ExamRecordListFragment.newInstance(mBeanCustom.getUserId(), 1);
                } else {
                    return ExamRecordListFragmentNew.newInstance(mBeanCustom.getUserId(), 1);
                }
            } else {
                return ExamRecordListFragment.newInstance(mBeanCustom.getUserId(), 4);
            }
        }

        @Override
        public int getCount() {
            // Always two pages, matching the two subject buttons.
            return 2;
        }
    }
}
