/*
 * Builds a fixed-size card showing the saved user's name, phone and school from UserPreferences
 * next to a QR bitmap, or an error image when the bitmap is null. Every text size, width, height,
 * margin and padding is set in raw pixels as a base number times two, so the card has the same
 * pixel size on any screen density.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.UserPreferences;

public class CreateBitmapPosterUser extends LinearLayout {

    public CreateBitmapPosterUser(Context context, Bitmap qrCode) {
        super(context);
        View.inflate(context, R.layout.view_poster_user_create, this);
        initView(qrCode);
    }

    private void initView(Bitmap qrCode) {
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvSchool = findViewById(R.id.tv_school);

        TextView tvPhoneTitle = findViewById(R.id.tv_phone_title);
        TextView tvSchoolTitle = findViewById(R.id.tv_school_title);

        ImageView ivQrcode = findViewById(R.id.qrcode);
        ImageView ivPhone = findViewById(R.id.ic_phone);
        ImageView ivSchool = findViewById(R.id.ic_school);
        LinearLayout mainLayout = findViewById(R.id.layout_main);

        // Values are read once at construction; the card does not follow later changes to the
        // stored user data.
        tvName.setText(UserPreferences.getLocName());
        tvPhone.setText(UserPreferences.getLocPhone());
        tvSchool.setText(UserPreferences.getLocSchoolName());

        if (qrCode != null) {
            ivQrcode.setImageBitmap(qrCode);
        } else {
            ivQrcode.setImageResource(R.mipmap.qrcode_error);
        }

        // Sizes are raw pixels
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f);
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
        tvSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
        tvPhoneTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f);
        tvSchoolTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f);
        // Example: the main layout is 386 by 144 px and the QR image is 144 by 144 px, so the QR
        // fills the full height; both icons are 20 px square.
        mainLayout.getLayoutParams().width = 193 * 2;
        mainLayout.getLayoutParams().height = 72 * 2;
        ivQrcode.getLayoutParams().width = 72 * 2;
        ivQrcode.getLayoutParams().height = 72 * 2;
        ivPhone.getLayoutParams().width = 10 * 2;
        ivPhone.getLayoutParams().height = 10 * 2;
        ivSchool.getLayoutParams().width = 10 * 2;
        ivSchool.getLayoutParams().height = 10 * 2;

        // These casts need the QR image and both icons to sit directly inside LinearLayouts in
        // view_poster_user_create, otherwise they throw ClassCastException.
        LayoutParams qrParams = (LayoutParams) ivQrcode.getLayoutParams();
        qrParams.setMargins(5 * 2, 0, 0, 0);

        LayoutParams phoneParams = (LayoutParams) ivPhone.getLayoutParams();
        phoneParams.setMargins(5 * 2, 0, 0, 0);

        LayoutParams schoolParams = (LayoutParams) ivSchool.getLayoutParams();
        schoolParams.setMargins(5 * 2, 0, 0, 0);
        tvName.setPadding(5 * 2, 0, 0, 0);
        tvPhoneTitle.setPadding(5 * 2, 0, 5 * 2, 0);
        tvSchoolTitle.setPadding(5 * 2, 0, 5 * 2, 0);
        // Adds 10 px of padding on every side of this view, around the 386 px wide main layout.
        setPadding(5 * 2, 5 * 2, 5 * 2, 5 * 2);
    }
}
