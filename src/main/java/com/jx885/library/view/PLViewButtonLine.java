/*
 * Compound row view that inflates a layout holding an optional left icon, a title, description
 * text, a right arrow and top and bottom divider lines. init reads the LineButton styled
 * attributes once and applies them, partly through the same public setters that callers use later.
 * textDescBg keeps the attribute background, so setTextDesc can restore it when the description
 * turns non-empty and swap in the transparent drawable when it is empty. Divider indentation in
 * setPosition depends on whether the icon is visible at the time of the call.
 */
package com.jx885.library.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.jx885.library.R;
import com.jx885.library.util.Common;

/**
 * 自定义属性view---左右布局的按钮面板
 */
public class PLViewButtonLine extends LinearLayout {
    /**
     * Holds the constructor context, which inflate uses. Later lookups go through getContext
     * instead.
     */
    private final Context context;
    private AppCompatImageView imgIcon;
    private ImageView imgRightArrow;
    private TextView tvTitle;
    private TextView tvDesc;
    /**
     * Resource id from the textDescBg attribute, defaulting to R.drawable.trans. It is reapplied
     * whenever a non-empty String description is set.
     */
    private int textDescBg;
    private View lineTop;
    private View lineBottom;

    public PLViewButtonLine(Context context) {
        super(context);
        this.context = context;
        // With null attrs, obtainStyledAttributes returns no values from XML, so every attribute
        // read in init falls back to its default.
        init(null);
    }

    public PLViewButtonLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public PLViewButtonLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public PLViewButtonLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with this as root puts the children inside this LinearLayout, and the
        // findViewById calls below depend on that.
        inflate(context, R.layout.pl_view_button_line, this);

        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        tvTitle = findViewById(R.id.title);
        tvDesc = findViewById(R.id.textDesc);
        imgRightArrow = findViewById(R.id.arrow);
        imgIcon = findViewById(R.id.icon);

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.LineButton);
        String title = arr.getString(R.styleable.LineButton_text);
        // getDimension returns pixels, which is why the text size is applied with COMPLEX_UNIT_PX.
        float titleSize = arr.getDimension(R.styleable.LineButton_textSize, getResources().getDimension(R.dimen.text_size_16));
        int titleColor = arr.getColor(R.styleable.LineButton_textColor, getResources().getColor(R.color.text_primary));
        // 0 means vertically centred and 1 means fully centred. Any other value leaves the gravity
        // from the layout.
        int titleGravity = arr.getInt(R.styleable.LineButton_textGravity, 0);

        String textDesc = arr.getString(R.styleable.LineButton_textDesc);
        float textDescSize = arr.getDimension(R.styleable.LineButton_textDescSize, getResources().getDimension(R.dimen.font));
        int textDescColor = arr.getColor(R.styleable.LineButton_textDescColor, getResources().getColor(R.color.text_secondary));
        textDescBg = arr.getResourceId(R.styleable.LineButton_textDescBg, R.drawable.trans);
        int bg = arr.getResourceId(R.styleable.LineButton_bg, R.drawable.list_selector_white);

        // -1 marks "no icon" here and "no tint" for tintRes below, and each is checked before use.
        int icon = arr.getResourceId(R.styleable.LineButton_icon, -1);
        int arrow = arr.getInt(R.styleable.LineButton_arrowVisibility, 0);
        int position = arr.getInt(R.styleable.LineButton_position, 0);
        // Read as a resource id and used as a background resource, so either a colour or a
        // drawable works.
        int lineColor = arr.getResourceId(R.styleable.LineButton_lineColor, R.color.divider);
        int tintRes = arr.getResourceId(R.styleable.LineButton_iconTintColor, -1);
        // Every read happens before recycle, because the array must not be used after it.
        arr.recycle();

        this.setBackgroundResource(bg);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        if (titleGravity == 0) {
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        } else if (titleGravity == 1) {
            tvTitle.setGravity(Gravity.CENTER);
        }
        if (icon != -1) {
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageResource(icon);
        } else {
            imgIcon.setVisibility(View.GONE);
        }
        if (tintRes != -1) {
            ColorStateList tintList = AppCompatResources.getColorStateList(
                    getContext(), tintRes);
            ImageViewCompat.setImageTintList(imgIcon, tintList);
        }

        // arr.getColor already produced a colour int, which is what setTextDescColorRes passes
        // straight to setTextColor. setTextDescColor is the method that takes a resource id.
        setTextDescColorRes(textDescColor);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDescSize);
        if (!TextUtils.isEmpty(textDesc)) {
            tvDesc.setText(textDesc);
            // The attribute background is applied only for a non-empty description. Otherwise
            // tvDesc keeps whatever background the layout gives it.
            setTextDescBg(textDescBg);
        } else {
            tvDesc.setText("");
        }
        lineTop.setBackgroundResource(lineColor);
        lineBottom.setBackgroundResource(lineColor);

        //设置位置
        setArrowVisibility(arrow);
        // setPosition runs after the icon's visibility is settled, because the indent is 48 dp
        // with an icon and 16 dp without.
        setPosition(position);
    }

    public void setIcon(int iconRes) {
        // The divider indent is not recomputed here. A row laid out without an icon keeps its 16
        // dp indent until setPosition is called again.
        imgIcon.setVisibility(View.VISIBLE);
        imgIcon.setImageResource(iconRes);
    }


    public void setText(String text) {
        tvTitle.setText(Common.doNullStr(text));
    }

    public String getText() {
        return tvTitle.getText().toString();
    }

    public void setTextDesc(String text) {
        if (TextUtils.isEmpty(text)) {
            tvDesc.setText("");
            setTextDescBg(R.drawable.trans);
        } else {
            tvDesc.setText(text);
            setTextDescBg(textDescBg);
        }
    }

    /**
     * The Spanned form always uses the transparent background, even for non-empty text.
     */
    public void setTextDesc(Spanned str) {
        tvDesc.setText(str);
        setTextDescBg(R.drawable.trans);
    }

    public String getTextDesc() {
        return tvDesc.getText().toString();
    }

    public void setTextDescBg(int resId){
        tvDesc.setBackgroundResource(resId);
    }

    public void setTextDescColorRes(int color) {
        tvDesc.setTextColor(color);
    }

    public void setTextDescColor(int colorRes) {
        // Takes a colour resource id and resolves it through Resources.getColor.
        tvDesc.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 箭头显示
     */
    public void setArrowVisibility(int arrowVisibility) {
        //0 显示 1 不可见 2 隐藏
        if (arrowVisibility == 0) {
            imgRightArrow.setVisibility(VISIBLE);
        } else if (arrowVisibility == 1) {
            imgRightArrow.setVisibility(INVISIBLE);
        }
        // INVISIBLE keeps the arrow's space while GONE removes it. Values other than 0, 1 and 2
        // leave the arrow unchanged.
        if (arrowVisibility == 2) {
            imgRightArrow.setVisibility(GONE);
        }
    }

    /**
     * 设置位置
     */
    public void setPosition(int position) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At density 2.0 with the icon visible this gives 48 × 2 = 96 px, truncated to an int.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                imgIcon.getVisibility() == View.VISIBLE ? 48 : 16,
                dm);

        //根据position判断分割线：-1 都不显示 0 上下线 1 仅上线 2 缩进的上线 3 缩进的上线和下线

        if (position != -1)
            switch (position) {
                // Margins are written into the existing LayoutParams objects in place. Cases 2 and
                // 3 use px to indent only the top line, and values outside -1 to 3 match no case,
                // so both lines stay as they were.
                case 0:
                    ((LinearLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
                    ((LinearLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(VISIBLE);
                    break;
                case 1:
                    ((LinearLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
                    ((LinearLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(GONE);
                    break;
                // Resetting the bottom margin to 0 undoes any earlier indent, since the bottom
                // line is never indented.
                case 2:
                    ((LinearLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = px;
                    ((LinearLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(GONE);
                    break;
                case 3:
                    ((LinearLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = px;
                    ((LinearLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(VISIBLE);
                    break;
            }
        else {
            ((LinearLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
            ((LinearLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
            lineTop.setVisibility(GONE);
            lineBottom.setVisibility(GONE);
        }
    }
}
