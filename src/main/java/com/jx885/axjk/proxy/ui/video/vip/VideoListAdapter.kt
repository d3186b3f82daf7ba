/*
 * Binds a fixed list of live videos into RecyclerView rows. Each row shows a title, an audience
 * count, live status and a cover image. Clicks on the row or its open button go to a listener by
 * item position. setOpenListener must be called before any click, because the listener is lateinit
 * and a click before then throws.
 */
package com.jx885.axjk.proxy.ui.video.vip

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.interfaceA.OnOpenListener
import com.jx885.axjk.proxy.model.BeanLiveVideo

class VideoListAdapter(private val data: List<BeanLiveVideo>) : RecyclerView.Adapter<VideoListAdapter.MyViewHolder>() {
    private lateinit var onItemClickListener: OnOpenListener

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roomIcon: ImageView = itemView.findViewById(R.id.itemPic)
        val itemTv0: TextView = itemView.findViewById(R.id.itemTv0)
        val itemPlay: ImageView = itemView.findViewById(R.id.itemPlay)
        val itemPlayTv0: TextView = itemView.findViewById(R.id.itemPlayTv0)
        /**
         * Captured once at inflation, so a recycled row that last showed a live item can get the
         * layout's original icon and text back when bound to a non-live item.
         */
        val defaultPlayIcon: Drawable? = itemPlay.drawable
        val defaultPlayText: CharSequence = itemPlayTv0.text
        val itemPlayNumber: TextView = itemView.findViewById(R.id.itemPlayNumber)
        val itemChiGuaQunZhong: TextView = itemView.findViewById(R.id.itemChiGuaQunZhong)
        val itemOpen: Button = itemView.findViewById(R.id.itemOpen)
        val itemRoot: ConstraintLayout = itemView.findViewById(R.id.itemRoot0)
    }

    fun setOpenListener(clickListener: OnOpenListener) {
        this.onItemClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_videolist, parent, false))
    }

    /**
     * The count follows the list passed in; the adapter never replaces it.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = data[position]
        holder.itemTv0.text = item.title
        // Empty userIds hides both the count and its label; with 2 ids the count reads 125.
        if (item.userIds.isNotEmpty()) {
            // Displayed audience count is offset by 123
            holder.itemPlayNumber.text = (item.userIds.size + 123).toString()
            holder.itemChiGuaQunZhong.visibility = View.VISIBLE
            holder.itemPlayNumber.visibility = View.VISIBLE
        } else {
            holder.itemChiGuaQunZhong.visibility = View.GONE
            holder.itemPlayNumber.visibility = View.GONE
        }
        // Status 1 loads the live icon and text. Any other status first clears the pending Glide
        // load, so a late live icon cannot overwrite the restored default.
        if (item.status == 1) {
            Glide.with(holder.itemView).load(R.mipmap.inplay_icon).into(holder.itemPlay)
            holder.itemPlayTv0.text = "正在直播中"
        } else {
            Glide.with(holder.itemView).clear(holder.itemPlay)
            holder.itemPlay.setImageDrawable(holder.defaultPlayIcon)
            holder.itemPlayTv0.text = holder.defaultPlayText
        }
        if (item.coverImg != null) {
            Glide.with(holder.itemView).load(item.coverImg).into(holder.roomIcon)
        }
        // The button and the whole row report the same position, captured when the row was bound.
        holder.itemOpen.setOnClickListener { view ->
            Tracker.onClick(view)
            onItemClickListener.onClickListener(position)
        }
        holder.itemRoot.setOnClickListener { view ->
            Tracker.onClick(view)
            onItemClickListener.onClickListener(position)
        }

    }


}
