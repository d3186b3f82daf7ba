/*
 * Builds a configurable title bar with a left image, a centred title, and up to two text labels
 * and two images on the right, styled from XML attributes. init reads each attribute, using the
 * matching field's initial value as its default. It then inflates the layout into this view,
 * applies heights, colours and pixel text sizes, and hides right-side children that have no text
 * or image. The public setters only attach click listeners to the inflated children, so they work
 * only after construction has run init.
 */
package com.selvivik.widget.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivik.R;

/**
 * @Description: 标题栏
 */
public class TitleBar extends RelativeLayout {

    // 根容器layout
    private RelativeLayout layout_titlebar_root;
    // 根容器背景色
    private int mRootColor = Color.parseColor("#F94E38");
    // 根容器高度
    private int mRootHight = dp2px(48);
    // 左侧图片
    private ImageView iv_titlebar_left;
    // 标题栏
    private TextView tv_titlebar_title;
    // 标题栏字体颜色
    private int mTitleColor = Color.parseColor("#FFFFFF");
    // 标题栏字体大小
    private int mTitleSize = sp2px(17);
    // 右侧第一个标题
    private TextView tv_titlebar_right_start;
    // 右侧第一个标题字体颜色
    private int mTitleRightStartColor = Color.parseColor("#FFFFFF");
    // 右侧第一个标题字体大小
    private int mTitleRightStartSize = sp2px(15);
    // 右侧第一个图片
    private ImageView iv_titlebar_right_start;
    // 右侧第二个标题
    private TextView tv_titlebar_right_end;
    // 右侧第二个标题字体颜色
    private int mTitleRightEndColor = Color.parseColor("#FFFFFF");
    // 右侧第二个标题字体大小
    private int mTitleRightEndSize = sp2px(15);
    // 右侧第二个图片
    private ImageView iv_titlebar_right_end;
    // 底部分隔视图
    private View view_line;
    // 分割线颜色
    private int mLineColor = Color.parseColor("#000000");
    // 分割线高度
    private int mLineHeight = dp2px(0.5f);

    /**
     * Code-only constructor: attrs is null, so each attribute read in init falls back to its field
     * default unless the theme supplies one.
     */
    public TitleBar(Context context) {
        this(context,null);

    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr only reaches the superclass; init reads the styleable without it, so a default
     * style passed here does not affect the title bar's own attributes.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * The fields are read as defaults and then overwritten, so their initial values must be set
     * before this runs. For example, without title_bg_height, mRootHight stays dp2px(48), which is
     * 96px at density 2.0.
     */
    private void init(Context context,AttributeSet attrs){
        //获取自定义样式
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        //根容器背景色
        mRootColor = typedArray.getColor(R.styleable.TitleBar_title_bg, mRootColor);
        //根容器高度
        mRootHight = typedArray.getDimensionPixelSize(R.styleable.TitleBar_title_bg_height, mRootHight);
        //左侧图片
        Drawable srcReturn = typedArray.getDrawable(R.styleable.TitleBar_title_src_return);
        //标题栏标题
        String titleText = typedArray.getString(R.styleable.TitleBar_title_text_title);
        //标题栏字体颜色
        mTitleColor = typedArray.getColor(R.styleable.TitleBar_title_text_title_color, mTitleColor);
        //标题栏字体大小
        mTitleSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_title_text_title_size, mTitleSize);
        //右侧第一个标题
        String rightStartText = typedArray.getString(R.styleable.TitleBar_title_text_right_start);
        //右侧第一个标题字体颜色
        mTitleRightStartColor = typedArray.getColor(R.styleable.TitleBar_title_text_right_start_color, mTitleRightStartColor);
        //右侧第一个标题字体大小
        mTitleRightStartSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_title_text_right_start_size, mTitleRightStartSize);
        //右侧第二个标题
        String rightEndText = typedArray.getString(R.styleable.TitleBar_title_text_right_end);
        //右侧第二个标题字体颜色
        mTitleRightEndColor = typedArray.getColor(R.styleable.TitleBar_title_text_right_end_color, mTitleRightEndColor);
        //右侧第二个标题字体大小
        mTitleRightEndSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_title_text_right_end_size, mTitleRightEndSize);
        //右侧第一个图片
        Drawable srcRightStart = typedArray.getDrawable(R.styleable.TitleBar_title_src_right_start);
        //右侧第二个图片
        Drawable srcRightEnd = typedArray.getDrawable(R.styleable.TitleBar_title_src_right_end);
        //分割线颜色
        mLineColor = typedArray.getColor(R.styleable.TitleBar_title_line_color, mLineColor);
        //分割线高度
        mLineHeight = typedArray.getDimensionPixelSize(R.styleable.TitleBar_title_line_height, mLineHeight);

        //回收typedArray对象
        typedArray.recycle();


        // Inflating with this as the root attaches the layout's children directly to TitleBar, and
        // every findViewById below depends on that having happened.
        LayoutInflater.from(context).inflate(R.layout.ang_widget_group_title,this);

        //根容器
        layout_titlebar_root = findViewById(R.id.layout_titlebar_root);
        //左侧图片
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        //标题栏
        tv_titlebar_title = findViewById(R.id.tv_titlebar_title);
        //右侧第一个标题
        tv_titlebar_right_start = findViewById(R.id.tv_titlebar_right_start);
        //右侧第二个标题
        tv_titlebar_right_end = findViewById(R.id.tv_titlebar_right_end);
        //右侧第一个图片
        iv_titlebar_right_start = findViewById(R.id.iv_titlebar_right_start);
        //右侧第二个图片
        iv_titlebar_right_end = findViewById(R.id.iv_titlebar_right_end);
        //底部分隔视图
        view_line = findViewById(R.id.view_line);

        //设置标题栏根容器的高度和背景色
        ViewGroup.LayoutParams layoutParams = layout_titlebar_root.getLayoutParams();
        // The height is already in pixels from getDimensionPixelSize; reassigning the params
        // through setLayoutParams is what makes the new height take effect in layout.
        layoutParams.height=mRootHight;
        layout_titlebar_root.setLayoutParams(layoutParams);
        layout_titlebar_root.setBackgroundColor(mRootColor);

        //设置左侧图片
        iv_titlebar_left.setImageDrawable(srcReturn);
        //设置标题
        tv_titlebar_title.setTextColor(mTitleColor);
        // The unit must be PX because mTitleSize is already converted. For example, 17sp at
        // scaledDensity 3 is 51px; passed as sp, that 51 would be scaled again to 153px.
        tv_titlebar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleSize);

        //右侧判断是否有文字
        if (!TextUtils.isEmpty(rightStartText)){
            tv_titlebar_right_start.setVisibility(View.VISIBLE);
            tv_titlebar_right_start.setText(rightStartText);
        }else{
            // TextUtils.isEmpty treats both null and "" as empty, and GONE frees the label's space
            // in the layout. The colour and size below are still applied, so a later setText only
            // needs to make it visible.
            tv_titlebar_right_start.setVisibility(View.GONE);
        }
        //右侧第一个标题字体颜色和大小
        tv_titlebar_right_start.setTextColor(mTitleRightStartColor);
        tv_titlebar_right_start.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleRightStartSize);

        //右侧判断是否有文字
        if (!TextUtils.isEmpty(rightEndText)){
            tv_titlebar_right_end.setVisibility(View.VISIBLE);
            tv_titlebar_right_end.setText(rightEndText);
        }else{
            tv_titlebar_right_end.setVisibility(View.GONE);
        }
        //右侧第二个标题字体颜色和大小
        tv_titlebar_right_end.setTextColor(mTitleRightEndColor);
        tv_titlebar_right_end.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleRightEndSize);

        //右侧第一个判断是否有图片
        if (srcRightStart!=null){
            // typedArray.getDrawable returns null when the attribute is not set, so a missing
            // image hides the view rather than showing an empty slot.
            iv_titlebar_right_start.setVisibility(View.VISIBLE);
            iv_titlebar_right_start.setImageDrawable(srcRightStart);
        }else{
            iv_titlebar_right_start.setVisibility(View.GONE);
        }
        //右侧第二个判断是否有图片
        if(srcRightEnd!=null){
            iv_titlebar_right_end.setVisibility(View.VISIBLE);
            iv_titlebar_right_end.setImageDrawable(srcRightEnd);
        }else{
            iv_titlebar_right_end.setVisibility(View.GONE);
        }

        //设置标题文字
        setTitle(titleText);


        //设置分割线的宽高和颜色
        ViewGroup.LayoutParams layoutLineParams = view_line.getLayoutParams();
        // Width is forced to MATCH_PARENT whatever the layout declared. The height comes from the
        // truncating dp2px default: 0.5dp is 1px at density 2.0 but 0px at density 1.5, which
        // makes the line invisible.
        layoutLineParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutLineParams.height=mLineHeight;
        view_line.setLayoutParams(layoutLineParams);
        view_line.setBackgroundColor(mLineColor);


    }



    /**
     * 标题头，空文字时不修改
     */
    public void setTitle(String text){
        // Null or empty text leaves the current title unchanged, so init with no title attribute
        // keeps the view's existing text.
        if (!TextUtils.isEmpty(text))
            tv_titlebar_title.setText(text);
    }

    /**
     * 左侧返回点击事件
     */
    public void setReturnListener(OnClickListener listener){
        // The listener is attached to the left image, not to TitleBar itself, so clicks elsewhere
        // on the bar do not reach it.
        iv_titlebar_left.setOnClickListener(listener);
    }

    /**
     * 右侧文字第一个
     */
    public void setTextRightStartListener(OnClickListener listener){
        tv_titlebar_right_start.setOnClickListener(listener);
    }

    /**
     * 右侧文字第二个
     */
    public void setTextRightEndListener(OnClickListener listener){
        tv_titlebar_right_end.setOnClickListener(listener);
    }

    /**
     * 右侧图片第一个
     */
    public void setSrcRightStartListener(OnClickListener listener){
        iv_titlebar_right_start.setOnClickListener(listener);
    }

    /**
     * 右侧图片第二个
     */
    public void setSrcRightEndListener(OnClickListener listener){
        iv_titlebar_right_end.setOnClickListener(listener);
    }

    /**
     * applyDimension multiplies by the display density, and the int cast truncates toward zero, so
     * results below one pixel become 0.
     */
    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * SP conversion uses the scaled density, which includes the user's font-size setting, so
     * default text sizes grow with that setting.
     */
    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
