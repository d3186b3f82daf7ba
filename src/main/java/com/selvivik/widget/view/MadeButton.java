/*
 * A TextView-based button whose background is built in code rather than taken from a drawable
 * resource. init reads colors, stroke, corner radius and a fill type from XML attributes, falls
 * back to the field defaults, and centers the text. setBgSelector turns these fields into a
 * StateListDrawable with disabled, normal and pressed entries. It runs on each size change and
 * after each color setter, so a changed field only shows once one of those paths rebuilds the
 * background.
 */
package com.selvivik.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.selvivik.R;

public class MadeButton extends TextView {

    /**
     * Field initializers run after the superclass constructor returns, so dp2px can already reach
     * getResources() here; each value below is only a default that init may overwrite from XML.
     */
    private int mBgColor = Color.parseColor("#9A44FB");
    private int mBgColorPre = Color.parseColor("#999A44FB");
    private int mBgColorGradual = Color.parseColor("#4966FD");
    private int mBgColorGradualPre = Color.parseColor("#994966FD");
    private int mBgColorDisabled = Color.parseColor("#CCCCCC");

    private int mStrokeWidth = dp2px(1);
    /**
     * A stroke color of 0 is fully transparent, so the 1 dp stroke stays invisible unless
     * made_stroke_color or made_stroke_color_pre is set.
     */
    private int mStrokeColor = 0;
    private int mStrokeColorPre = 0;

    private int mCornerRadius = dp2px(5);
    /**
     * 1 单色
     * 2 横向渐变
     * 3 竖向渐变
     */
    private int mType = 1;


    public MadeButton(Context context) {
        this(context, null);
    }

    public MadeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MadeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the MadeButton styleable is read, with no default style attribute, so defStyleAttr
        // from the constructor does not affect these values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MadeButton);
        mBgColor = typedArray.getColor(R.styleable.MadeButton_made_bg, mBgColor);
        mBgColorPre = typedArray.getColor(R.styleable.MadeButton_made_bg_pre, mBgColorPre);
        mBgColorGradual = typedArray.getColor(R.styleable.MadeButton_made_bg_gradual, mBgColorGradual);
        mBgColorGradualPre = typedArray.getColor(R.styleable.MadeButton_made_bg_gradual_pre, mBgColorGradualPre);
        // The made_bg_enabled_color attribute supplies the color for the disabled state.
        mBgColorDisabled = typedArray.getColor(R.styleable.MadeButton_made_bg_enabled_color, mBgColorDisabled);

        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.MadeButton_made_stroke_width, mStrokeWidth);
        mStrokeColor = typedArray.getColor(R.styleable.MadeButton_made_stroke_color, mStrokeColor);
        mStrokeColorPre = typedArray.getColor(R.styleable.MadeButton_made_stroke_color_pre, mStrokeColorPre);

        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.MadeButton_made_corner_radius, mCornerRadius);
        mType = typedArray.getInteger(R.styleable.MadeButton_made_type, mType);
        typedArray.recycle();
        setGravity(Gravity.CENTER);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Because the rebuild happens here, the background first appears once the view gets a
        // size, not in the constructor.
        setBgSelector();
    }

    //设置背景颜色选择器
    private void setBgSelector() {
        // Each call builds a fresh set of drawables from the current fields, and nothing is cached
        // between calls.
        StateListDrawable bg = new StateListDrawable();
        //不可点击的一个状态
        GradientDrawable disEnabled = new GradientDrawable();
        disEnabled.setColor(mBgColorDisabled);
        disEnabled.setCornerRadius(mCornerRadius);
        disEnabled.setStroke(mStrokeWidth, mStrokeColor);
        // The disabled entry is added first because a state list uses the first entry that
        // matches. A disabled button therefore shows mBgColorDisabled even while pressed.
        bg.addState(new int[]{-android.R.attr.state_enabled}, disEnabled);

        // Only types 1, 2 and 3 add enabled entries; for any other value an enabled button matches
        // no entry and shows no background.
        if (mType == 1) {
            //default
            GradientDrawable normal = new GradientDrawable();
            normal.setColor(mBgColor);
            normal.setCornerRadius(mCornerRadius);
            normal.setStroke(mStrokeWidth, mStrokeColor);
            // This entry matches when state_pressed is absent, so it covers every enabled,
            // unpressed state; the pressed entry uses the Pre fill and mStrokeColorPre.
            bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
            //pre
            GradientDrawable pres = new GradientDrawable();
            pres.setColor(mBgColorPre);
            pres.setCornerRadius(mCornerRadius);
            pres.setStroke(mStrokeWidth, mStrokeColorPre);
            bg.addState(new int[]{android.R.attr.state_pressed}, pres);
        } else if (mType == 2) {
            //default
            GradientDrawable normal = new GradientDrawable();
            // The gradient runs from mBgColor on the left to mBgColorGradual on the right, and the
            // pressed variant pairs mBgColorPre with mBgColorGradualPre the same way.
            normal.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            normal.setColors(new int[]{mBgColor, mBgColorGradual});
            normal.setCornerRadius(mCornerRadius);
            normal.setStroke(mStrokeWidth, mStrokeColor);
            bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
            //pre
            GradientDrawable pres = new GradientDrawable();
            pres.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            pres.setColors(new int[]{mBgColorPre, mBgColorGradualPre});
            pres.setCornerRadius(mCornerRadius);
            pres.setStroke(mStrokeWidth, mStrokeColorPre);
            bg.addState(new int[]{android.R.attr.state_pressed}, pres);
        } else if (mType == 3) {
            //default
            GradientDrawable normal = new GradientDrawable();
            // Same pairing as type 2, but from top to bottom.
            normal.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            normal.setColors(new int[]{mBgColor, mBgColorGradual});
            normal.setCornerRadius(mCornerRadius);
            normal.setStroke(mStrokeWidth, mStrokeColor);
            bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
            //pre
            GradientDrawable pres = new GradientDrawable();
            pres.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            pres.setColors(new int[]{mBgColorPre, mBgColorGradualPre});
            pres.setCornerRadius(mCornerRadius);
            pres.setStroke(mStrokeWidth, mStrokeColorPre);
            bg.addState(new int[]{android.R.attr.state_pressed}, pres);
        }

        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bg);
        } else {
            setBackgroundDrawable(bg);
        }
    }

    /**
     * The background is rebuilt at once, so the new color shows without waiting for a size change.
     */
    public void setBgColor(int mBgColor) {
        this.mBgColor = mBgColor;
        setBgSelector();
    }

    public void setBgColorPre(int mBgColorPre) {
        this.mBgColorPre = mBgColorPre;
        setBgSelector();
    }

    protected int dp2px(float dp) {
        // The cast truncates toward zero; for example, 5 dp at a density of 2.75 gives 13.75 and
        // returns 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    protected int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getResources().getDisplayMetrics());
    }
}
