/*
 * A themed "remove" button that pairs a delete icon with a label, built from view_btn_remove. The
 * icon tint and label color come from the stored learning theme, and the label size and padding
 * follow a font-size offset. Every constructor inflates the layout and applies the theme, so
 * refreshTheme and setFontSize can be called right after construction.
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

public class ViewBtnRemove extends RelativeLayout {

    private TextView tv_title;
    private ImageView ic_delete;

    public ViewBtnRemove(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnRemove(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnRemove(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化方法"remove"
     */
    private void init(Context context) {
        inflate(context, R.layout.view_btn_remove, this);
        ic_delete = findViewById(R.id.ic_delete);
        tv_title = findViewById(R.id.tv_title);
        // Colors are applied before the view is first shown; a later theme change needs another
        // refreshTheme call.
        refreshTheme();
    }

    public void refreshTheme() {
        int theme = LearnPreferences.getLearnTheme();
        // Theme 1 maps to the eye blue and 2 to the night blue; any other value maps to the normal
        // blue, for both the label and the icon tint.
        if (theme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_blue));
            ImageViewCompat.setImageTintList(ic_delete, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_blue));
        }else if(theme == 2){
            tv_title.setTextColor(getResources().getColor(R.color.night_color_blue));
            ImageViewCompat.setImageTintList(ic_delete, AppCompatResources.getColorStateList(getContext(), R.color.night_color_blue));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_blue));
            ImageViewCompat.setImageTintList(ic_delete, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_blue));
        }
    }

    public void setFontSize(int sizeOffset) {
        int fontSizeType = LearnPreferences.getFontSize();
        float textSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        // The padding defaults to getPixels(6), and only fontSizeType -1 lowers it to
        // getPixels(4); types 1 and 2 set the same value as the default.
        int paddingVertical = Common.getPixels(6);

        if (fontSizeType == -1) {
            paddingVertical = Common.getPixels(4);
        } else if (fontSizeType == 1) {
            paddingVertical = Common.getPixels(6);
        } else if (fontSizeType == 2) {
            paddingVertical = Common.getPixels(6);
        }
        // The base size is the text_size_14 dimension already converted to pixels, so the offset
        // counts in pixels too: a base of 42 px with an offset of −3 gives 39 px.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + sizeOffset);
        tv_title.setPadding(0, paddingVertical, 0, paddingVertical);
    }
}
