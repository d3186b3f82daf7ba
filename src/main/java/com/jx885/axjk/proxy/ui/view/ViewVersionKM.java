/*
 * A header bar for the question bank. It shows the selected car type, a check button, and a line
 * saying the bank is updated to the current month for the user's city. Choosing a car type in
 * DialogSelectCarType refreshes the button and notifies an optional OnSwitchBankListener. The
 * check button hides the controls, animates a SeekBar from 0 to 100 and then brings them back. The
 * city comes from LearnPreferences. When it is the nationwide value, referCityName asks the server
 * through HttpRequest.getCity, stores the result and displays it.
 */
package com.jx885.axjk.proxy.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.model.bodydto.AddressResponse;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogSelectCarType;
import com.jx885.axjk.proxy.ui.pickercity.ActivityPickerCity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.util.SpannableWrap;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ViewVersionKM extends LinearLayout {
    private Context context;
    private Button km_car_type;
    private SeekBar mViewProgressCar;
    private ImageButton km_databases_check;
    private TextView km_databases_info;
    private View arrow;
    private View line;
    /**
     * Optional, and may stay null. Callers are notified only after a car type has been chosen in
     * the dialog.
     */
    private OnSwitchBankListener mOnSwitchBankListener;
    public void setOnSwitchBankListener(OnSwitchBankListener listener){
        mOnSwitchBankListener = listener;
    }

    public ViewVersionKM(Context context) {
        super(context);
        this.context=context;
        init(null);
    }

    public ViewVersionKM(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs);
    }

    public ViewVersionKM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(attrs);
    }


    private void init(AttributeSet attrs){
        View.inflate(this.context, R.layout.view_version_km,this);
        line = findViewById(R.id.line);
        arrow = findViewById(R.id.arrow);
        mViewProgressCar = findViewById(R.id.mViewProgressCar);
        km_databases_info = findViewById(R.id.km_databases_info);
        km_databases_check = findViewById(R.id.km_databases_check);
        km_car_type = findViewById(R.id.km_car_type);
        km_car_type.setText(LearnPreferences.getLearnCarTypeToString3());
        km_car_type.setOnClickListener(v -> {
            Tracker.onClick(v);
            new DialogSelectCarType(getContext(), carName -> {
                km_car_type.setText(LearnPreferences.getLearnCarTypeToString3());
                if(mOnSwitchBankListener != null) {
                    mOnSwitchBankListener.onSwitchBank();
                }
            }).show();
        });
        km_databases_check.setOnClickListener(v -> {
            Tracker.onClick(v);
            startProgressCar2();
        });
        String cityName = LearnPreferences.getCityName();
        // A specific stored city is shown at once. The nationwide value triggers a server lookup,
        // which may replace it.
        if (!cityName.equals("全国")){
            showText(cityName);
        }else {
            referCityName();
        }
    }

    /**
     * Shows or hides the four controls together, so they can swap places with the progress bar.
     * setHideSwitchBank sets the arrow directly, so a later call here can hide the arrow again for
     * other subject types.
     */
    private void setViewShow(int visibility){
        km_databases_info.setVisibility(visibility);
        km_car_type.setVisibility(visibility);
        km_databases_check.setVisibility(visibility);
        arrow.setVisibility(visibility);

        // the arrow is only shown for subject types 1 and 4
        if (LearnPreferences.getLearnKMType() != 4 && LearnPreferences.getLearnKMType() != 1){
            arrow.setVisibility(View.GONE);
        }
    }

    public void startProgressCar2() {
        setViewShow(GONE);
        mViewProgressCar.setVisibility(VISIBLE);
        // ObjectAnimator drives the SeekBar's progress setter through the property name, filling
        // it over 1.6 seconds.
        ObjectAnimator anim = ObjectAnimator.ofInt(mViewProgressCar, "Progress", 0, 100);
        anim.setDuration(1600);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mViewProgressCar.setVisibility(View.GONE);
                setViewShow(VISIBLE);
                // The city is read again when the animation ends, so a value stored in the
                // meantime is the one shown. An empty or nationwide value starts a lookup instead.
                String cityName = LearnPreferences.getCityName();
                if (TextUtils.isEmpty(cityName) || cityName.equals("全国")){
                    referCityName();
                }else {
                    showText(cityName);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setCarTypeShow(){
        km_car_type.setText(LearnPreferences.getLearnCarTypeToString3());
    }

    /**
     * Blank input falls back to the nationwide value. The date uses the current time in the
     * default locale with a four-digit year and a two-digit month. Only the city part is
     * clickable: it is coloured #EC7B17 and opens ActivityPickerCity.
     */
    public void showText(String s){
        if (TextUtils.isEmpty(s.trim())) {
            s = "全国";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

        String s_date = simpleDateFormat.format(System.currentTimeMillis());
        SpannableWrap.setText("已更新至").append(s_date).append(s).onclick(v -> {
            Tracker.onClick(v);
            ActivityPickerCity.start();
        }, Color.parseColor("#EC7B17"),true).append("最新题库").into(km_databases_info);

    }

    public void setHideSwitchBank(boolean bHide){
        if(bHide) {
            line.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The city is shown and saved on success, whatever it is, and showText turns an empty city
     * into the nationwide value. An error only shows the nationwide value and saves nothing.
     */
    private void referCityName() {
        HttpRequest.getInstance().getCity(new ApiInter.OnObjectListener() {
            @Override
            public void onError(String msg) {
                showText("全国");
            }

            @Override
            public void onSuccess(Object data) {
                AddressResponse response = (AddressResponse) data;
                LearnPreferences.setCityName(response.getCity());
                showText(response.getCity());
                // The city code in MMKV is overwritten only by a non-empty code, so an earlier
                // code is kept otherwise.
                if (!TextUtils.isEmpty(response.getCityCode())) {
                    MmkvUtil.getMMKV().encode("key_sp_user_city_id", response.getCityCode());
                }
            }
        });
    }

    /**
     * Implemented by the host to react after the user picks a different car type.
     */
    public interface OnSwitchBankListener{
        void onSwitchBank();
    }
}
