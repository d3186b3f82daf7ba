/*
 * Pager adapter with one page per list entry. For example, a two-entry list gives pages 0 and 1,
 * each built by VideoListFragment from its page index.
 */
package com.jx885.axjk.proxy.ui.video.vip

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 会员直播列表页：一页一个科目，页码即 VideoListFragment 的 position（0-科一，1-科四）
 */
class ViewPagerFragmentStateAdapter(
    fm: FragmentManager, lifecycle: Lifecycle,
    private val list: List<Int>
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        return VideoListFragment.newInstance(position)
    }

}
