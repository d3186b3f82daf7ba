/*
 * Shows a three-page ViewPager2 of order lists with three MaterialButtons acting as tabs, and
 * keeps the button colours in step with the current page. Pages come from
 * ViewPagerFragmentStateAdapter, which is fed a three-entry position list. A page change, whether
 * from a swipe or from a button click calling setCurrentItem, reaches onPageSelected, which
 * repaints every tab and the two background buttons through setBtnSelect. initBtnViewPager looks
 * views up by id, so it must run after setContentView.
 */
package com.jx885.axjk.proxy.ui.order

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.library.util.ColorEvaluate
import com.jx885.library.view.BaseActivity

class CoachOrderActivity : BaseActivity() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_order)
        // Runs after setContentView because every findViewById inside it needs the inflated
        // layout.
        initBtnViewPager()
    }

    /**
     * The two colours swap roles: the selected tab gets a colorSelect background with colorDefault
     * text, and the other tabs get the reverse.
     */
    private val colorSelect = Color.parseColor("#ff580e")
    private val colorDefault = Color.parseColor("#ffffffff")

    private fun initBtnViewPager() {
        // The adapter only uses the size of this list, so three entries give three pages, one for
        // each button below.
        val list: List<Int> = listOf(0, 1,2 )
        val mTabs = listOf<MaterialButton>(
                findViewById<MaterialButton>(R.id.coachBtn0),
                findViewById<MaterialButton>(R.id.coachBtn1),
                findViewById<MaterialButton>(R.id.coachBtn2)
        )
        val mAdapter = ViewPagerFragmentStateAdapter(supportFragmentManager, lifecycle, list)
        val mPager2 = findViewById<ViewPager2>(R.id.coachOrder_vp0)
        mPager2.adapter = mAdapter

        // Paints page 0 as selected so the tabs are coloured before any page change arrives.
        setBtnSelect(0, mTabs)
        findViewById<ViewPager2>(R.id.coachOrder_vp0).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setBtnSelect(position, mTabs)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }
        })

        // Clicks only move the pager, and the recolouring happens in onPageSelected, so taps and
        // swipes share one path.
        findViewById<MaterialButton>(R.id.coachBtn0).setOnClickListener {
            Tracker.onClick(it)
            findViewById<ViewPager2>(R.id.coachOrder_vp0).setCurrentItem(0)
        }
        findViewById<MaterialButton>(R.id.coachBtn1).setOnClickListener {
            Tracker.onClick(it)
            findViewById<ViewPager2>(R.id.coachOrder_vp0).setCurrentItem(1)
        }
        findViewById<MaterialButton>(R.id.coachBtn2).setOnClickListener {
            Tracker.onClick(it)
            findViewById<ViewPager2>(R.id.coachOrder_vp0).setCurrentItem(2)
        }
    }

    /**
     * Sets btn's background to ColorEvaluate's blend of colorDefault toward colorSelect at the
     * given progress.
     */
    fun setProgress(btn: Button, progress: Float) {
        btn.setBackgroundColor(ColorEvaluate.evaluate(progress, colorDefault, colorSelect))
    }

    /**
     * select must lie in 0..2, or mTabs[select] throws IndexOutOfBoundsException.
     */
    private fun setBtnSelect(select: Int, mTabs: List<MaterialButton>) {
        for (item in mTabs) {
            // The buttons are distinct views, so exactly one of them matches and the rest get the
            // inverted colours.
            if (item == mTabs[select]) {
                item.setBackgroundColor(colorSelect);
                item.setTextColor(colorDefault)
            } else {
                item.setBackgroundColor(colorDefault)
                item.setTextColor(colorSelect)
            }
        }
        // Only pages 0 and 2 touch the two background buttons, so moving from 0 to 1 leaves
        // coachBtn0_Bg in colorSelect.
        if (select == 0) {
            findViewById<MaterialButton>(R.id.coachBtn0_Bg).setBackgroundColor(colorSelect)
            findViewById<MaterialButton>(R.id.coachBtn2_Bg).setBackgroundColor(colorDefault)
        } else if (select == 2 ) {
            findViewById<MaterialButton>(R.id.coachBtn0_Bg).setBackgroundColor(colorDefault)
            findViewById<MaterialButton>(R.id.coachBtn2_Bg).setBackgroundColor(colorSelect)
        }
    }
}
