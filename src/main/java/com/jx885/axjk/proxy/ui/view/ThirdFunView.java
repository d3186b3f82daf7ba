/*
 * A home-screen tile that inflates an icon, a label and a background container from a layout and
 * fills them once from three XML attributes; afterwards only the label can change, through
 * setFunText.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;

public class ThirdFunView extends LinearLayout {

    private Context mContext;
    private ImageView iv_third_fun;
    private TextView tv_third_fun;
    private RelativeLayout rl_third_fun;

    /**
     * Only the constructors that take attributes call initView, so with this one the child views
     * are never inflated and the fields stay null.
     */
    public ThirdFunView(Context context) {
        super(context);
    }

    public ThirdFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public ThirdFunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as root and attachToRoot true adds the layout's children to this
        // LinearLayout, so the returned view is this and the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_third_fun, this, true);
        iv_third_fun = view.findViewById(R.id.iv_third_fun);
        tv_third_fun = view.findViewById(R.id.tv_third_fun);
        rl_third_fun = view.findViewById(R.id.rl_third_fun);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThirdFunView);
        // With no image attribute the id is 0, which leaves the ImageView without a drawable; a
        // missing background likewise yields null and removes the background, and a missing text
        // gives an empty label.
        int imgRes = typedArray.getResourceId(R.styleable.ThirdFunView_tf_2_image, 0);
        iv_third_fun.setImageResource(imgRes);
        Drawable drawable = typedArray.getDrawable(R.styleable.ThirdFunView_tf_3_background);
        rl_third_fun.setBackground(drawable);
        String text = typedArray.getString(R.styleable.ThirdFunView_tf_1_text);
        tv_third_fun.setText(text);
    }

    public void setFunText(String tv_text) {
        tv_third_fun.setText(tv_text);
    }
}
