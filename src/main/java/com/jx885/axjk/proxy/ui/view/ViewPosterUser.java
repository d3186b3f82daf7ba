/*
 * A card view showing the user's name, phone and driving-school name beside a QR code, each label
 * filled from UserPreferences when the view is built. Tapping a label opens a PLDialogInput; a
 * confirmed value that differs from the stored one and passes that label's check updates both the
 * label and the preference. setViewSize and setTextSize rescale the QR code, fonts and icons for a
 * given layout. Every constructor calls init, which inflates the layout and finds the child views,
 * so the setters work only after construction.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialogInput;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

public class ViewPosterUser extends RelativeLayout {
    private Context context;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvSchool;
    private ImageView qrcode;

    public ViewPosterUser(Context context) {
        super(context);
        this.context=context;
        init(null);
    }

    public ViewPosterUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs);
    }

    public ViewPosterUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(attrs);
    }

    public ViewPosterUser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        init(attrs);
    }

    /**
     * The attrs argument is passed in but not read here.
     */
    private void init(AttributeSet attrs){
        View.inflate(this.context, R.layout.view_poster_user,this);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvSchool = findViewById(R.id.tv_school);
        qrcode = findViewById(R.id.qrcode);
        // The school name is read first so that, when none is stored, the label shows a prompt
        // instead. The prompt is only displayed and is never written back to preferences.
        String schoolName = UserPreferences.getLocSchoolName();
        setName(UserPreferences.getLocName());
        setPhone(UserPreferences.getLocPhone());
        setSchool(TextUtils.isEmpty(schoolName)?"请设置您的驾校名":schoolName);
        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracker.onClick records the tap before the dialog is built.
                Tracker.onClick(view);
                // The stored name is captured when the dialog opens. Confirming an unchanged name
                // then returns without writing anything.
                final String LocUserName = UserPreferences.getLocName();
                PLDialogInput mPLDialogInput = new PLDialogInput(getContext(), R.mipmap.pl_dialog_input, "请输入姓名", "原用户名：" + LocUserName + "，限5个字以内", "确定", new PLDialogInput.PLDialogInputCallBack() {
                    @Override
                    public void onClick(String text) {
                        if (TextUtils.equals(LocUserName, text)) {
                            return;
                        }
                        setName(text);
                        UserPreferences.setLocName(text);
                    }
                });
                mPLDialogInput.show();
            }
        });
        tvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String schoolPhone = UserPreferences.getLocPhone();
                PLDialogInput mPLDialogInput = new PLDialogInput(getContext(), R.mipmap.pl_dialog_input, "请输入号码", "原号码：" + schoolPhone , "确定", new PLDialogInput.PLDialogInputCallBack() {
                    @Override
                    public void onClick(String text) {
                        if (TextUtils.equals(schoolPhone, text)) {
                            return;
                        }
                        // Common.isMobileNOSimple checks the number's format. A rejected number
                        // shows an alert and leaves both the label and the stored phone unchanged.
                        if (!Common.isMobileNOSimple(text)) {
                            UtilToast.showAlert("无效的手机号码");
                        }else{
                            setPhone(text);
                            UserPreferences.setLocPhone(text);
                        }
                    }
                });
                mPLDialogInput.show();
            }
        });
        tvSchool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String schoolName = UserPreferences.getLocSchoolName();
                // The hint either asks for a school name or quotes the current one, and both forms
                // end with the eight-character limit that the callback enforces.
                StringBuilder message  = new StringBuilder("");
                if(TextUtils.isEmpty(schoolName)) {
                    message.append("驾校名");
                }else {
                    message.append("原驾校名：" + schoolName+"，");
                }
                message.append("限8个字以内");
                PLDialogInput mPLDialogInput = new PLDialogInput(getContext(), R.mipmap.pl_dialog_input, "请输入号码", message.toString(), "确定", new PLDialogInput.PLDialogInputCallBack() {
                    @Override
                    public void onClick(String text) {
                        // The comparison uses the name read at click time. When nothing was
                        // stored, any entered text counts as a change.
                        if (TextUtils.equals(schoolName, text)) {
                            return;
                        }
                        // The length is counted in chars, so nine characters are rejected and
                        // eight are accepted.
                        if (text.length() > 8) {
                            UtilToast.showAlert("驾校名称太长啦");
                        }else{
                            setSchool(text);
                            UserPreferences.setLocSchoolName(text);
                        }
                    }
                });
                mPLDialogInput.show();
            }
        });
    }

    /**
     * Sizes the QR code as a square. A margin of 20/600 of the screen width is removed from each
     * side, and the remaining width is scaled by 144/560. For example, a width of 1080 gives
     * margins of 36 each, a remaining width of 1008, and 1008 / 560 * 144 = 259 px. A width of 600
     * gives exactly 144.
     */
    public void setViewSize(double screenWidth) {
        int pW = (int) ((screenWidth - (20 * screenWidth / 600) * 2) / 560 * 144);
        ViewGroup.LayoutParams qrcode_param = qrcode.getLayoutParams();
        qrcode_param.height = pW;
        qrcode_param.width = pW;
        qrcode.getLayoutParams().height = pW;
    }

    // type 1 selects the larger text and icon sizes, type 2 the smaller ones
    public void setTextSize(int type){
        // Icon sizes are given in dp and converted to pixels with the display density, so 12 dp on
        // a density of 3.0 becomes 36 px. Any type other than 1 or 2 leaves every size as it is.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View ic_phone = findViewById(R.id.ic_phone);
        View ic_school = findViewById(R.id.ic_school);
        TextView tv_phone_title = findViewById(R.id.tv_phone_title);
        TextView tv_school_title = findViewById(R.id.tv_school_title);

        if (type == 1){
            tv_phone_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            tv_school_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
            tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            tvSchool.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);

            // The chained assignment gives width and height the same value, so the icon stays
            // square.
            ic_phone.getLayoutParams().width = ic_phone.getLayoutParams().height = (int) (12 * dm.density);
            ic_school.getLayoutParams().width = ic_school.getLayoutParams().height = (int) (12 * dm.density);
        }else if (type == 2){
            tv_phone_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            tv_school_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            tvSchool.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);

            ic_phone.getLayoutParams().width = ic_phone.getLayoutParams().height = (int) (10 * dm.density);
            ic_school.getLayoutParams().width = ic_school.getLayoutParams().height = (int) (10 * dm.density);
        }
    }

    /**
     * Null or empty input is ignored and keeps the current text. Other input is trimmed before it
     * is shown. setPhone and setSchool follow the same rule.
     */
    public void setName(String name){
        if (TextUtils.isEmpty(name)){
            return;
        }
        tvName.setText(name.trim());
    }

    public void setPhone(String phone){
        if (TextUtils.isEmpty(phone)){
            return;
        }
        tvPhone.setText(phone.trim());
    }
    public void setSchool(String school){
        if (TextUtils.isEmpty(school)){
            return;
        }
        tvSchool.setText(school.trim());
    }

    public ImageView getQrcodeImageView() {
        return qrcode;
    }

    /**
     * Only the image is set here. Its size comes from setViewSize.
     */
    public void setQrcode(Bitmap b) {
        qrcode.setImageBitmap(b);
    }
}
