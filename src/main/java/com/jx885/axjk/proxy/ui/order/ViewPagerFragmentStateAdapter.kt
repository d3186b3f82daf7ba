/*
 * Maps pager positions to fragments: 0 to IncomeListFragment, 1 to CashRecordListFragment and 2 to
 * RefundFragment, with any other position falling back to IncomeListFragment. The page count is
 * the size of the list passed in.
 */
package com.jx885.axjk.proxy.ui.order

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentStateAdapter(
    fm: FragmentManager, lifecycle: Lifecycle,
    private val list: List<Int>
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * FragmentStateAdapter calls this when it needs a page, and each call builds a new instance.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position){
            0->{
                IncomeListFragment.newInstance()
            }
            1->{
                CashRecordListFragment.newInstance()
            }
           2->{
               RefundFragment.newInstance()
           }
           else ->{
               IncomeListFragment.newInstance()
           }
        }
    }

}
