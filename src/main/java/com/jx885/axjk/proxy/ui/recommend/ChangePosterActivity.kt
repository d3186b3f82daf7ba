/*
 * Lists poster templates in a two-column grid and returns the chosen one to the calling screen.
 * Loading goes through BaseActivity's request, doInBackground and onSuccess, keyed by the code 18.
 * A successful GetPosterResponse is stored in MiniViewModel's LiveData, and its observer replaces
 * the adapter's items. Refresh and error-view taps repeat the same request, while load-more only
 * shows the no-more footer, so one response fills the whole list. Tapping an item's button
 * rewrites its template URL and finishes the activity with result code 31, carrying the bean under
 * "forPoster".
 */
package com.jx885.axjk.proxy.ui.recommend

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.GetPosterResponse
import com.jx885.axjk.proxy.model.BeanPoster
import com.jx885.library.http.network.HttpException
import com.jx885.library.util.Common
import com.jx885.library.util.NLog
import com.jx885.library.view.BaseActivity
import com.pengl.PLRecyclerView.AbstractAdapter
import com.pengl.PLRecyclerView.AbstractViewHolder
import com.pengl.PLRecyclerView.PLGridLayoutManager
import com.pengl.PLRecyclerView.PLRecyclerView

class ChangePosterActivity : BaseActivity() {
    private val viewModel: MiniViewModel by viewModels()

    //Bean的Adapter
    private lateinit var mAdapter: Adapter
    //获取海报
    private val getPosterData1 = 18

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pic)
        initViews()
        // Starts the first load with the code that doInBackground and onSuccess match on.
        request(getPosterData1)
    }

    private fun startObserver() {
        viewModel.recyclerViewData1.observe(this, Observer {
            // Non-empty data replaces the list through clear and addAll, so a refresh does not
            // duplicate items, and an empty result only shows the no-more footer.
            if (it.data.size > 0) {
                mAdapter.clear()
                mAdapter.addAll(it.data)
            } else {
                mAdapter.showNoMore()
            }
        })
    }

    private fun initViews() {
        // Pads only the left and bottom by Common.getPixels(8).
        findViewById<PLRecyclerView>(R.id.changePicRecycler).setPadding(Common.getPixels(8), 0, 0, Common.getPixels(8))
        findViewById<PLRecyclerView>(R.id.changePicRecycler).layoutManager = PLGridLayoutManager(this, 2)
        mAdapter = Adapter()
        mAdapter.setAdapterListener(object : Adapter.AdapterListener {
            // replaceRange swaps the last four characters, so "p/a.jpg" becomes "p/a-empty.jpg",
            // whatever those four characters were; a URL shorter than four characters throws.
            override fun bind(bean: BeanPoster) {
                //将过来的海报图片名字后面都+上empty
                bean.templateUrl = bean.templateUrl.replaceRange(
                    bean.templateUrl.length-4,
                    bean.templateUrl.length,
                    "-empty.jpg"
                )
                val intent = Intent()
                intent.putExtra("forPoster", bean)
                // The caller must match result code 31 and read the poster from the "forPoster"
                // extra.
                setResult(31, intent)
                NLog.d("ChangePosterActivity", "传递的bean:" + bean)
                finish()
            }


        })
        findViewById<PLRecyclerView>(R.id.changePicRecycler).setAdapterWithLoading(mAdapter)
        // Registered only after mAdapter is assigned, because the observer calls the lateinit
        // adapter.
        startObserver()
        findViewById<PLRecyclerView>(R.id.changePicRecycler).setRefreshListener {
            request(getPosterData1)
        }
        findViewById<PLRecyclerView>(R.id.changePicRecycler).configureErrorView { errorView ->
            errorView.setOnClickListener {
                Tracker.onClick(it)
                request(getPosterData1)
            }
        }
        // No request is made here, so scrolling to the end only shows the no-more footer.
        findViewById<PLRecyclerView>(R.id.changePicRecycler).setLoadMoreListener {
            // 提示已加载全部数据
            mAdapter.showNoMore()
        }
    }


    /**
     * Returns the poster query for code 18 and hands every other code to BaseActivity.
     */
    @Throws(HttpException::class)
    override fun doInBackground(what: Int, obj: String?): Any {
        if (what == getPosterData1) {
            return AxjkAction.queryTypePoster(true, 1)
        }

        return super.doInBackground(what, obj)
    }

    override fun onSuccess(what: Int, result: Any?) {
        super.onSuccess(what, result)
        if (what == getPosterData1) {
            // The cast relies on doInBackground returning a GetPosterResponse for this code.
            val response = result as GetPosterResponse
            if (response.isSucc) {
                // Assigning value triggers the observer in startObserver, which fills the grid.
                viewModel.recyclerViewData1.value = response
            } else {
                // Shows the server message in the error view, whose tap handler sends the request
                // again.
                mAdapter.showError(response.msg)
            }
        }
    }

    //adpter类
    class Adapter : AbstractAdapter<BeanPoster, ViewHolder>() {

        //自定义了一个接口
        interface AdapterListener {
            fun bind(bean: BeanPoster)
        }

        /**
         * setAdapterListener must be called before any button tap, or reading this lateinit throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var listener: AdapterListener

        fun setAdapterListener(listener: AdapterListener) {
            this.listener = listener
        }

        override fun onNewCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            return ViewHolder(parent)
        }

        /**
         * The click handler looks up the item at the bound position when tapped and passes it to
         * the listener.
         */
        override fun onNewBindViewHolder(holder: ViewHolder, position: Int) {
            holder.setData(get(position))
            holder.btnStart.setOnClickListener {
                Tracker.onClick(it)
                listener.bind(get(position))
            }
        }


    }

    class ViewHolder(parent: ViewGroup) :
        AbstractViewHolder<BeanPoster>(parent, R.layout.listview_material_poster) {
        private val template: AppCompatImageView =
            itemView.findViewById(R.id.template) //海报图片
        val btnStart: Button = itemView.findViewById(R.id.btn_start)

        override fun setData(bean: BeanPoster) {
            // Glide shows the placeholder while loading and the error image on failure, sizes the
            // image to 300x400 pixels, and skips the fade-in animation.
            Glide.with(template.context)
                .load(bean.templateUrl)
                .placeholder(R.mipmap.default_loadimage_jk)
                .error(R.mipmap.learn_choose_err)
                .dontAnimate()
                .override(300, 400)
                .into(template)
        }
    }
}
