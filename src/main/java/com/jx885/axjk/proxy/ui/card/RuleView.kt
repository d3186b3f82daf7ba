/*
 * Compound view that inflates view_rule into itself and exposes its two text fields through one
 * setter, so a caller fills a title and its body text in a single call.
 */
package com.jx885.axjk.proxy.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jx885.axjk.proxy.R

class RuleView : ConstraintLayout {
    private lateinit var textView0: TextView
    private lateinit var textView1: TextView

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // Attaching with true makes this layout the parent, so the findViewById calls below search
        // the inflated children and must run after this line.
        LayoutInflater.from(context).inflate(R.layout.view_rule, this, true)
        textView0 = findViewById(R.id.viewRule_tv0)
        textView1 = findViewById(R.id.viewRule_tv1)
    }

    fun setTitle(title: String, content: String) {
        textView0.text = title
        textView1.text = content
    }
}
