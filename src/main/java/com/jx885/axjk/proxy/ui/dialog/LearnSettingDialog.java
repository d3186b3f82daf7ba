/*
 * Builds a bottom-sheet settings panel for the learning screen. Each control takes its starting
 * state from LearnPreferences and writes every change straight back to it. The constructor wires
 * all controls through findView and then hides the rows the caller asked to drop; the setUnShow
 * methods hide more sections afterwards. Font-size and theme changes are also reported through
 * OnFontSizeListener and OnThemeListener. Those fields are read only when a control changes, so
 * the listeners can be registered after construction. Every change is passed to Tracker before it
 * is handled.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;

public class LearnSettingDialog extends BottomSheetDialog {
    private OnFontSizeListener mOnFontSizeListener;
    private OnThemeListener mOnThemeListener;

    public void setOnFontSizeListener(OnFontSizeListener onFontSizeListener) {
        mOnFontSizeListener = onFontSizeListener;
    }

    public void setOnThemeListener(OnThemeListener onThemeListener) {
        mOnThemeListener = onThemeListener;
    }

    /**
     * mHideAudio removes the auto-next and push-on-error rows. The error-setting row is shown only
     * when mShowErrorSetting is true, whatever the layout default is. The null checks let layouts
     * that lack one of these rows still build.
     */
    public LearnSettingDialog(Context context, boolean mHideAudio, boolean mShowErrorSetting) {
        super(context);
        setContentView(R.layout.dialog_learn_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findView();
        if (mHideAudio) {
            View autoNext = findViewById(R.id.layout_auto_next);
            if (autoNext != null) {
                autoNext.setVisibility(View.GONE);
            }
            View autoPushIfErr = findViewById(R.id.layout_auto_push_if_err);
            if (autoPushIfErr != null) {
                autoPushIfErr.setVisibility(View.GONE);
            }
        }
        View error = findViewById(R.id.layout_error_setting);
        if (error != null) {
            error.setVisibility(mShowErrorSetting ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each switch is set from its stored value before its listener is attached, so loading the
     * saved state neither writes it back nor reaches Tracker.
     */
    private void findView() {
        SwitchCompat autoSwitch = findViewById(R.id.learn_setting_auto_next);
        if (autoSwitch != null) {
            autoSwitch.setChecked(LearnPreferences.isAutoNext());
            autoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Tracker.onCheckedChanged(buttonView, isChecked);
                LearnPreferences.setAutoNext(isChecked);
            });
        }

        SwitchCompat audioRightSwitch = findViewById(R.id.learn_setting_audio_right);
        if (audioRightSwitch != null) {
            audioRightSwitch.setChecked(LearnPreferences.isPlayAnswerRight());
            audioRightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Tracker.onCheckedChanged(buttonView, isChecked);
                LearnPreferences.setPlayAnswerRight(isChecked);
            });
        }

        SwitchCompat autoPushErrSwitch = findViewById(R.id.learn_setting_auto_push_if_err);
        if (autoPushErrSwitch != null) {
            autoPushErrSwitch.setChecked(LearnPreferences.isAnswerErrPushAudio());
            autoPushErrSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Tracker.onCheckedChanged(buttonView, isChecked);
                LearnPreferences.setAnswerErrPushAudio(isChecked);
            });
        }
        // The stored size maps -1 to small, 1 to big and 2 to extra big; any other value, 0
        // included, selects normal. These buttons are checked before the group listener exists, so
        // no refresh fires during setup.
        RadioGroup radioGroup = findViewById(R.id.learn_setting_fontsize);
        int size = LearnPreferences.getFontSize();
        if (size == -1) {
            RadioButton btn = findViewById(R.id.learn_setting_fontsize_small);
            btn.setChecked(true);
        } else if (size == 1) {
            RadioButton btn = findViewById(R.id.learn_setting_fontsize_big);
            btn.setChecked(true);
        } else if (size == 2) {
            RadioButton btn = findViewById(R.id.learn_setting_fontsize_big_extra);
            btn.setChecked(true);
        } else {
            RadioButton btn = findViewById(R.id.learn_setting_fontsize_normal);
            btn.setChecked(true);
        }
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                Tracker.onCheckedChanged(group, checkedId);
                // With no font-size listener registered, the handler returns here before
                // setFontSize, so the choice is not stored. The listener must be set before the
                // user can change the size.
                if (mOnFontSizeListener == null) {
                    return;
                }

                // This is the inverse of the mapping above: small is saved as -1, normal as 0, big
                // as 1 and extra big as 2, and then the caller is told to redraw.
                if (checkedId == R.id.learn_setting_fontsize_small) {
                    LearnPreferences.setFontSize(-1);
                    mOnFontSizeListener.refreshFontSize();
                } else if (checkedId == R.id.learn_setting_fontsize_normal) {
                    LearnPreferences.setFontSize(0);
                    mOnFontSizeListener.refreshFontSize();
                } else if (checkedId == R.id.learn_setting_fontsize_big) {
                    LearnPreferences.setFontSize(1);
                    mOnFontSizeListener.refreshFontSize();
                } else if (checkedId == R.id.learn_setting_fontsize_big_extra) {
                    LearnPreferences.setFontSize(2);
                    mOnFontSizeListener.refreshFontSize();
                }
            });
        }

        btnNormal = findViewById(R.id.learn_setting_theme_btn_normal);
        btnEye = findViewById(R.id.learn_setting_theme_btn_eye);
        btnNight = findViewById(R.id.learn_setting_theme_btn_night);

        icNormal = findViewById(R.id.learn_setting_theme_btn_normal_ic);
        icEye = findViewById(R.id.learn_setting_theme_btn_eye_ic);
        icNight = findViewById(R.id.learn_setting_theme_btn_night_ic);

        // All three theme buttons share one listener, which tells them apart by comparing the
        // clicked view with these fields.
        btnNormal.setOnClickListener(themeClick);
        btnEye.setOnClickListener(themeClick);
        btnNight.setOnClickListener(themeClick);
        // Theme values 0, 1 and 2 light the normal, eye and night tick; any other value leaves the
        // ticks as the layout has them.
        setThemeBtnShow(LearnPreferences.getLearnTheme());


        // Here the listener is attached before the buttons below are checked. Checking the stored
        // option therefore fires it and writes that same choice back through LearnPreferences.
        RadioGroup rg_delete_layout = findViewById(R.id.rg_delete_layout);
        if (rg_delete_layout != null) {
            rg_delete_layout.setOnCheckedChangeListener((group, checkedId) -> {
                Tracker.onCheckedChanged(group, checkedId);
                if (checkedId == R.id.rb_delete_auto) {
                    LearnPreferences.setRemoveErrorAuto();
                } else if (checkedId == R.id.rb_delete_hand) {
                    LearnPreferences.setRemoveErrorHand();
                }
            });
        }
        // The two buttons are set from separate preference reads. If both read true, the group
        // ends with the hand button checked, because it is checked last.
        RadioButton rb_delete_auto = findViewById(R.id.rb_delete_auto);
        RadioButton rb_delete_hand = findViewById(R.id.rb_delete_hand);
        if (rb_delete_auto != null) {
            rb_delete_auto.setChecked(LearnPreferences.isAutoRemoveError());
        }
        if (rb_delete_hand != null) {
            rb_delete_hand.setChecked(LearnPreferences.isHandRemoveError());
        }
    }

    /**
     * Only changes visibility, like the other setUnShow methods, so the hidden controls keep their
     * listeners.
     */
    public void setUnShowFontSize() {
        View fontSize = findViewById(R.id.layout_setting_font_size);
        if (fontSize != null) {
            fontSize.setVisibility(View.GONE);
        }
    }
    public void setUnShowTheme() {
        View theme = findViewById(R.id.layout_setting_theme);
        if (theme != null) {
            theme.setVisibility(View.GONE);
        }
    }
    public void setUnShowPlayAnswerRight() {
        View playAnswerRight = findViewById(R.id.layout_audio_right);
        if (playAnswerRight != null) {
            playAnswerRight.setVisibility(View.GONE);
        }
    }

    /**
     * When no theme listener is set, a click changes nothing, not even the tick. Otherwise the
     * tick moves, the value is saved, and only then is the caller refreshed, so the caller reads
     * the new theme.
     */
    private View.OnClickListener themeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (mOnThemeListener == null) {
                return;
            }
            if(v==btnNormal){
                setThemeBtnShow(0);
                LearnPreferences.setLearnTheme(0);
                mOnThemeListener.refreshTheme();
            }else if(v==btnEye){
                setThemeBtnShow(1);
                LearnPreferences.setLearnTheme(1);
                mOnThemeListener.refreshTheme();
            }else if(v==btnNight){
                setThemeBtnShow(2);
                LearnPreferences.setLearnTheme(2);
                mOnThemeListener.refreshTheme();
            }
        }
    };

    private TextView btnNormal,btnEye,btnNight;
    private View icNormal,icEye,icNight;
    /**
     * Shows exactly one tick and hides the other two; for example, pos 1 shows only the eye tick.
     */
    private void setThemeBtnShow(int pos) {
        if(pos==0){
            icNormal.setVisibility(View.VISIBLE);
            icEye.setVisibility(View.GONE);
            icNight.setVisibility(View.GONE);
        }else if(pos==1){
            icNormal.setVisibility(View.GONE);
            icEye.setVisibility(View.VISIBLE);
            icNight.setVisibility(View.GONE);
        }else if(pos==2){
            icNormal.setVisibility(View.GONE);
            icEye.setVisibility(View.GONE);
            icNight.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Both callbacks fire after the new value is already saved in LearnPreferences, so an
     * implementation can read it from there.
     */
    public interface OnFontSizeListener {
        void refreshFontSize();
    }

    public interface OnThemeListener {
        void refreshTheme();
    }
}
