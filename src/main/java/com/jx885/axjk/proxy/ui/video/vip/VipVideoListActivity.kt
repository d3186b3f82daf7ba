/*
 * Shows a two-tab screen where a pair of buttons and a ViewPager2 stay in step. onCreate inflates
 * the layout and then wires up the pager and the buttons. A swipe reports the new page through
 * onPageSelected, and a button tap moves the pager directly. Both paths end in setBtnSelect, the
 * only place where button highlight and text colour change.
 */
package com.jx885.axjk.proxy.ui.video.vip

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.jx885.axjk.proxy.R
import com.jx885.library.util.MyStatusBarUtils
import com.jx885.library.view.BaseActivity

/**
 * 会员视频列表页
 */
class VipVideoListActivity : BaseActivity() {
    /**
     * Text colour of the highlighted button; colorDefault, opaque black, is used for the other
     * one.
     */
    private val colorSelect = Color.parseColor("#ffffff")
    private val colorDefault = Color.parseColor("#ff000000")

    override fun initView() {
        super.initView()
        MyStatusBarUtils().setColor(this, Color.parseColor("#f7f8fa"))
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_video_list)
        // Runs after setContentView because every findViewById lookup in the wiring needs the
        // inflated layout.
        initData()
    }

    private fun initData() {
        initBtnViewPager()
    }

    private fun initBtnViewPager() {
        val datas = listOf(3, 5)
        // Highlights the first button before any swipe, so the buttons match the pager's starting
        // page 0.
        setBtnSelect(0)
        findViewById<ViewPager2>(R.id.homeVP0).adapter =  ViewPagerFragmentStateAdapter(
            supportFragmentManager,
            lifecycle,
            datas
        )
        findViewById<ViewPager2>(R.id.homeVP0).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the buttons in step when the user swipes instead of tapping.
                setBtnSelect(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        findViewById<Button>(R.id.cocatBtn0).setOnClickListener {
            setBtnSelect(
                0,
            )
            // If this changes the page, onPageSelected calls setBtnSelect again with the same
            // index, which only repeats the same assignments.
            findViewById<ViewPager2>(R.id.homeVP0).setCurrentItem(
                0,
            )
        }

        findViewById<Button>(R.id.homeBtn1).setOnClickListener {
            setBtnSelect(
                1,
            )
            findViewById<ViewPager2>(R.id.homeVP0).setCurrentItem(
                1,
            )
        }



    }

    /**
     * Only indexes 0 and 1 are handled; any other value leaves both buttons as they were. The
     * chosen button gets isSelected true and white text, and the other gets false and black text.
     */
    fun setBtnSelect(select: Int) {
        when (select) {
            0 -> {
                findViewById<Button>(R.id.cocatBtn0).isSelected = true
                findViewById<Button>(R.id.cocatBtn0).setTextColor(colorSelect)
                findViewById<Button>(R.id.homeBtn1).isSelected = false
                findViewById<Button>(R.id.homeBtn1).setTextColor(colorDefault)
            }
            1 -> {
                findViewById<Button>(R.id.cocatBtn0).isSelected = false
                findViewById<Button>(R.id.cocatBtn0).setTextColor(colorDefault)
                findViewById<Button>(R.id.homeBtn1).isSelected = true
                findViewById<Button>(R.id.homeBtn1).setTextColor(colorSelect)
            }
        }
    }
}
