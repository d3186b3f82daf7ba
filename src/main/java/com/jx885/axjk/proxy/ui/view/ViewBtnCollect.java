/*
 * A themed "collect" button with an icon and a label. The icon's tint and the label's color follow
 * the stored learning theme, and the label's size and padding follow a font-size offset.
 * setCollect swaps the icon and label between the collected and not-collected states; because
 * refreshTheme puts the tint on the ImageView, the tint still applies to the new icon.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;
import com.jx885.library.util.Common;

public class ViewBtnCollect extends RelativeLayout {

    private ImageView ic_collect;
    private TextView tv_title;


    public ViewBtnCollect(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnCollect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化方法"collect"
     */
    private void init(Context context) {
        inflate(context, R.layout.view_btn_collect, this);
        ic_collect = findViewById(R.id.ic_collect);
        tv_title = findViewById(R.id.tv_title);
        // Applying the theme during construction gives the button its colors at once; callers run
        // refreshTheme again to follow a theme change.
        refreshTheme();
    }

    public void refreshTheme() {
        int theme = LearnPreferences.getLearnTheme();
        // Theme 1 picks the eye blue and 2 the night blue; any other stored value falls back to
        // the normal blue.
        if (theme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_blue));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_blue));
        }else if(theme == 2){
            tv_title.setTextColor(getResources().getColor(R.color.night_color_blue));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.night_color_blue));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_blue));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_blue));
        }
    }


    public void setFontSize(int sizeOffset) {
        // The stored type changes only the padding: -1 gives getPixels(4), and every other value
        // gives getPixels(6). The text size is always the text_size_14 dimension in pixels plus
        // sizeOffset, so a dimension of 42 px with an offset of 6 gives 48 px.
        int fontSizeType = LearnPreferences.getFontSize();
        float textSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        int paddingVertical = Common.getPixels(6);

        if (fontSizeType == -1) {
            paddingVertical = Common.getPixels(4);
        } else if (fontSizeType == 1) {
            paddingVertical = Common.getPixels(6);
        } else if (fontSizeType == 2) {
            paddingVertical = Common.getPixels(6);
        }
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + sizeOffset);
        tv_title.setPadding(0, paddingVertical, 0, paddingVertical);
    }

    /**
     * 设置标题和图标
     */
    public void setCollect(boolean isCollect) {
        // The label strings are fixed here, so both states show the same text whatever the device
        // locale.
        if (isCollect) {
            ic_collect.setImageResource(R.mipmap.learn_left_collection);
            tv_title.setText("已收藏");
        } else {
            ic_collect.setImageResource(R.mipmap.learn_left_collection_un);
            tv_title.setText("收藏");
        }
    }
}
