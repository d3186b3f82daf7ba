/*
 * Tells DiffUtil how two snapshots of BeanLearn lists differ, so an adapter can update only the
 * rows that changed.
 */
package com.jx885.axjk.proxy.ui.learn

import androidx.recyclerview.widget.DiffUtil
import com.jx885.module.learn.db.BeanLearn

class LearnDataDiffCallback: DiffUtil.Callback{

    private val oldList: ArrayList<BeanLearn>
    private val newList: ArrayList<BeanLearn>

    constructor(oldList: ArrayList<BeanLearn>, newList: ArrayList<BeanLearn>):super(){
        this.oldList = oldList
        this.newList = newList
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Item identity is the id alone. DiffUtil supplies indexes within each list's size.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only ids are compared, as in areItemsTheSame, so an item whose id is unchanged counts as
        // unchanged even if its other fields differ.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }
}
