/*
 * A title bar view that inflates a layout holding a title text and a back image, fills them from
 * XML attributes, and lets code change the title and color later. One color tints both the text
 * and the back icon. Clicking the icon records the click and finishes the hosting activity when
 * the context is one.
 */
package com.jx885.library.view.customView

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.applog.tracker.Tracker
import com.jx885.library.R

class TitleBarLeft : ConstraintLayout {

    /**
     * Stays empty unless the XML attribute supplies a non-empty title.
     */
    private var titleName = ""
    private var titleColor = Color.parseColor("#ffffffff")

    /**
     * Only XML inflation is supported, because both constructors need an AttributeSet and end in
     * initView.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // The layout is attached to this view first, so the findViewById lookups below can
        // resolve.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this, true)

        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLeft)
        val titleName = array.getString(R.styleable.TitleBarLeft_TitleBar_titleText) ?: ""
        if (!TextUtils.isEmpty(titleName)) {
            this.titleName = titleName
        }

        // Falls back to opaque white when the attribute is absent, the same as the field default.
        titleColor = array.getColor(R.styleable.TitleBarLeft_TitleBar_titleColor, Color.parseColor("#ffffffff"))

        // Recycles the TypedArray once every attribute has been read, so it must not be used after
        // this point.
        array.recycle()

        findViewById<TextView>(R.id.viewTitleBar_title).text = this.titleName
        findViewById<TextView>(R.id.viewTitleBar_title).setTextColor(titleColor)
        findViewById<ImageView>(R.id.viewTitleBar_backImg).imageTintList = ColorStateList.valueOf(titleColor)

        // Back button closes the hosting activity
        findViewById<ImageView>(R.id.viewTitleBar_backImg).setOnClickListener(View.OnClickListener {
            Tracker.onClick(it)
            // With a non-Activity context the click is still tracked but closes nothing.
            if (context is Activity) {
                context.finish()
            }
        })
    }

    /**
     * Changes only the shown text and leaves titleName at its XML value.
     */
    fun setTitle(text: String) {
        findViewById<TextView>(R.id.viewTitleBar_title).text = text
    }

    /**
     * Stores the color and reapplies it to the text and the icon tint so the two stay matched.
     */
    fun setColor(color: Int) {
        titleColor = color
        findViewById<TextView>(R.id.viewTitleBar_title).setTextColor(titleColor)
        findViewById<ImageView>(R.id.viewTitleBar_backImg).imageTintList = ColorStateList.valueOf(titleColor)
    }

}
