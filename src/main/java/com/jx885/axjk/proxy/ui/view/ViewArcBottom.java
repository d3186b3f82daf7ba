/*
 * Draws a filled background whose bottom edge bulges downward in a curve, in either a solid color
 * or a diagonal gradient chosen by an XML attribute. The constructor reads the arc height and the
 * colors once. onMeasure records the exact width and height, and onDraw uses them to fill a
 * rectangle for the upper part and a quadratic curve for the bulge.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.jx885.axjk.proxy.R;

public class ViewArcBottom extends View {

    private Paint mPaint;
    //高度
    private int mHeight;
    private int mWidth;
    //弧度高度
    private int mArcHeight;

    private LinearGradient mLinearGradient;
    //渐变颜色和普通颜色切换
    private int bgType;
    private int mBgColor;
    private int mColorGradientStart;
    private int mColorGradientEnd;
    private Path path;
    private Rect rect;

    public ViewArcBottom(Context context) {
        this(context, null);
    }

    public ViewArcBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewArcBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewArcBottom);
        // A type of 1 selects the gradient and any other value selects the solid color.
        mArcHeight = typedArray.getDimensionPixelSize(R.styleable.ViewArcBottom_arc_1_height, 0);
        bgType = typedArray.getInt(R.styleable.ViewArcBottom_arc_5_type, 0);
        // Only the colors for the chosen type are read, and the other color fields stay 0. A
        // missing color falls back to colorPrimaryDark and colorPrimary for the gradient, or to
        // colorAccent for a solid fill; a missing arc height is 0, which leaves only the
        // rectangle.
        if (bgType == 1) {
            mColorGradientStart = typedArray.getColor(R.styleable.ViewArcBottom_arc_4_start_color, getResources().getColor(R.color.colorPrimaryDark));
            mColorGradientEnd = typedArray.getColor(R.styleable.ViewArcBottom_arc_3_end_color, getResources().getColor(R.color.colorPrimary));
        } else {
            mBgColor = typedArray.getColor(R.styleable.ViewArcBottom_arc_2_color, getResources().getColor(R.color.colorAccent));
        }
        typedArray.recycle();

        mPaint = new Paint();
        path = new Path();
        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        if (bgType == 1) {
            // The gradient runs from the bottom-left corner, in the start color, to the top-right
            // corner, in the end color. It is rebuilt on each draw so it follows the current size,
            // and MIRROR only matters outside that span.
            mLinearGradient = new LinearGradient(0, mHeight, mWidth, 0, mColorGradientStart, mColorGradientEnd, Shader.TileMode.MIRROR);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setColor(mBgColor);
        }
        // 上半部分是一个正常背景
        rect.set(0, 0, mWidth, mHeight - mArcHeight);
        // The rectangle stops mArcHeight above the bottom: with mHeight 200 and mArcHeight 40 it
        // covers y 0 to 160.
        canvas.drawRect(rect, mPaint);
        // 底部是弧形背景
        path.reset();
        path.moveTo(0, mHeight - mArcHeight);
        //贝塞尔曲线
        path.quadTo(mWidth / 2, mHeight, mWidth, mHeight - mArcHeight);
        // A quadratic curve reaches only halfway to its control point, so its lowest point is h −
        // a/2 at the center, 180 in the example above, and the bottom 20 px stay unpainted. The
        // fill closes the path straight back across the top of the curve, painting the lens just
        // under the rectangle.
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Each size is taken only in EXACTLY mode; otherwise the previous value is kept, which is
        // 0 before any exact pass, and that value goes to setMeasuredDimension.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
