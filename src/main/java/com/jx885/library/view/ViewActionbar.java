/*
 * A title bar built by inflating R.layout.view_actionbar into itself, then styled from XML
 * attributes for the title, the background and one text colour that also tints the back icon. The
 * back button finishes the host when the context is an Activity. Taps on the right text button go
 * to a listener that can be set at any time. setStatusBarMode passes the window and the inner
 * status-bar image to Common.
 */
package com.jx885.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jx885.library.R;
import com.jx885.library.util.Common;

/**
 * 统一导航栏
 */
public class ViewActionbar extends ConstraintLayout {

    /**
     * Kept from the constructor so that init can inflate the layout before any other setup.
     */
    private final Context context;
    private TextView tvTitle;
    private Button actionbar_btn_text;
    private ImageView actionbar_statusbar;
    private View.OnClickListener mOnClickRightListener;

    public ViewActionbar(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Receives null from the one-argument constructor, so the attribute lookups then fall back to
     * their defaults.
     */
    private void init(AttributeSet attributeSet) {
        View.inflate(context, R.layout.view_actionbar, this);
        tvTitle = findViewById(R.id.actionbar_title);
        actionbar_statusbar = findViewById(R.id.actionbar_statusbar);
        AppCompatImageButton ivBack = findViewById(R.id.actionbar_back);
        actionbar_btn_text = findViewById(R.id.actionbar_btn_text);

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ViewActionbar);
        String title = typedArray.getString(R.styleable.ViewActionbar_vab_title);
        // When the attributes are absent, R.color.default_bg and R.color.black are used.
        int bgId = typedArray.getResourceId(R.styleable.ViewActionbar_vab_bg, R.color.default_bg);
        int textColorId = typedArray.getResourceId(R.styleable.ViewActionbar_vab_title_color, R.color.black);
        // Every value is read before recycling, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle();

        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(textColorId));
        setBackgroundResource(bgId);
        // The title colour is reused here so the back arrow matches the title text.
        ivBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(textColorId)));

        // For a context that is not an Activity, the back tap does nothing.
        ivBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // The field is read at click time, so a listener set after construction still applies, and
        // a null listener means taps are ignored.
        actionbar_btn_text.setOnClickListener(v -> {
            //代理一下onclick事件
            if (mOnClickRightListener != null) mOnClickRightListener.onClick(v);
        });
    }

    public void setStatusBarMode(Window window) {
        Common.setStatusBarMode(window, actionbar_statusbar);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public Button getBtnRight() {
        return actionbar_btn_text;
    }

    /**
     * Makes the button visible as well as setting its text.
     */
    public void setBtnRight(String text) {
        this.actionbar_btn_text.setVisibility(VISIBLE);
        this.actionbar_btn_text.setText(text);
    }

    public void setOnClickRightListener(OnClickListener onClickListener) {
        this.mOnClickRightListener = onClickListener;
    }

}
