/*
 * Shows one subject's tab of live rooms: a featured room card above a list of rooms. When the
 * activity is created it queues the room query through the base fragment's request codes, and
 * doInBackground and onSuccess turn the first room returned into the activity-scoped view model.
 * The card observes that value, so every tab sharing the activity shows the same featured room.
 * Separately, initData builds the list adapter and then fetches the subject's list over
 * HttpRequest, so the adapter exists before any response can fill it.
 */
package com.jx885.axjk.proxy.ui.video.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvivik.utils.ToastUtils
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.ApiInter
import com.jx885.axjk.proxy.api.AppHelper
import com.jx885.axjk.proxy.api.HttpRequest
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.AllLiveListResponse
import com.jx885.axjk.proxy.http.response.QueryLiveRoomResponse
import com.jx885.axjk.proxy.model.bodydto.LiveListDto
import com.jx885.axjk.proxy.storage.LearnPreferences
import com.jx885.axjk.proxy.ui.adapter.LiveListAdapter
import com.jx885.axjk.proxy.ui.live.LiveActivity
import com.jx885.library.dialog.PLDialogLoad
import com.jx885.library.util.GlideUtil
import com.jx885.library.util.UtilToast
import com.jx885.library.view.BaseFragment
import java.util.ArrayList

class VideoListFragment : BaseFragment() {

    /**
     * Request codes that request() passes back to doInBackground and onSuccess, which switch on
     * them, so the three values must stay distinct.
     */
    private val getLiveRoom = 18
    private val getRoomListK1 = 28
    private val getRoomListK4 = 38
    /**
     * Scoped to the activity, so all VideoListFragment tabs read and write the same LiveData
     * instances.
     */
    private val viewModel: VideoListViewModel by activityViewModels()
    private var course: Int = 0// 0-科一直播列表； 1-科四直播列表
    private lateinit var liveListAdapter: LiveListAdapter

    companion object {
        /**
         * The "position" argument set here is what initData reads: 0 lists subject one, 1 lists
         * subject four, and any other value shows an error toast.
         */
        fun newInstance(position: Int): VideoListFragment {
            val fragment = VideoListFragment()
            val bundle = Bundle().apply { putInt("position", position) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_videolist, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer is registered after this call, which is fine because LiveData delivers its
        // latest value when an observer becomes active.
        request(getLiveRoom)
        initLiveRoomItem()
        initData()
    }

    private fun initLiveAdapter() {
        liveListAdapter = LiveListAdapter(ArrayList())
        // The view is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        view!!.findViewById<RecyclerView>(R.id.videoListRecycler0).adapter = liveListAdapter
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.videoListRecycler0).layoutManager = layoutManager
        // Tapping a row's child view opens that room with the car type plus one, and the subject
        // code 4 when course is non-zero, else 1; for example, course 1 gives 4.
        liveListAdapter.setOnItemChildClickListener { adapter, _, position ->
            val beanLiveVideo = adapter.getItem(position) as LiveListDto.DataDTO?
            LiveActivity.start(mContext, beanLiveVideo, LearnPreferences.getLearnCarType() + 1, if (course != 0) 4 else 1)
        }
    }

    private fun httpGetLiveList(kmType: Int) {
        // On error it dismisses the load dialog and toasts the message; a reply that fails to
        // parse or has a failing code leaves the list empty.
        HttpRequest.getInstance().postLiveList(LearnPreferences.getLearnCarTypeToApi(), kmType, object : ApiInter.OnRequestListener {
            override fun onError(s: String) {
                PLDialogLoad.dismiss(context)
                ToastUtils.makeToast(s);
            }

            override fun onSuccess(s: String) {
                val liveListDto = LiveListDto.resolve(s)
                if (liveListDto != null && AppHelper.isSuccess(liveListDto.code)) {
                    liveListAdapter.setNewData(liveListDto.data)
                }
            }
        })
    }

    private fun initData() {
        initLiveAdapter()
        // Throws if the fragment was created without arguments, so instances must come from
        // newInstance; a missing key reads as 0.
        course = arguments?.getInt("position")!!
        // Position 0 fetches with kmType 1 and position 1 with kmType 4, matching the subject
        // codes used when a row is opened.
        when (arguments?.getInt("position")) {
            0 -> {
                httpGetLiveList(1);
            }
            1 -> {
                httpGetLiveList(4);
            }
            else -> {
                UtilToast.show("Fragment参数错误");
            }
        }

    }

    private fun initLiveRoomItem() {
        viewModel.roomLive.observe(viewLifecycleOwner, {
            // A null or empty title falls back to a fixed default label.
            if (it.title.isNullOrEmpty()) {
                view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<TextView>(R.id.itemTv0).text = "速度与公里题"
            } else {
                view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<TextView>(R.id.itemTv0).text = it.title
            }
            // The shown count is 123 plus the number of user ids; for example, 5 ids show 128, and
            // no ids gives 0.
            val audienceCount = if (it.userIds.size > 0) (123 + it.userIds.size) else 0
            if (audienceCount > 0) {
                view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<TextView>(R.id.itemPlayNumber).text = audienceCount.toString()
            } else {
                // With a count of 0, both the viewer label and the number are hidden.
                view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<TextView>(R.id.itemChiGuaQunZhong).visibility = View.GONE
                view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<TextView>(R.id.itemPlayNumber).visibility = View.GONE
            }
            // Only status 1 swaps in the animated icon and the live label; other statuses leave
            // the card's defaults.
            if (it.status == 1) {
                GlideUtil.showGif(view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<ImageView>(R.id.itemPlay), R.mipmap.live, R.mipmap.ic_live_point)
                view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<TextView>(R.id.itemPlayTv0).text = "正在直播中"
            }
            if (it.coverImg != null) {
                Glide.with(this@VideoListFragment).load(it.coverImg).into(view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<ImageView>(R.id.itemPic))
            }
            view!!.findViewById<View>(R.id.videoLiveRoom).findViewById<Button>(R.id.itemOpen).setOnClickListener { clicked ->
                Tracker.onClick(clicked)
                // The card's room opens once, as its row does, in this tab or else the subject's tab that lists it.
                for (tab in parentFragmentManager.fragments.filterIsInstance<VideoListFragment>().sortedBy { tab -> tab != this }) {
                    // The sort puts this tab first, because false sorts before true. Rows match
                    // when liveTitle equals the card's title, and if no tab has a match, the tap
                    // does nothing.
                    val room = tab.liveListAdapter.data.find { row -> row.liveTitle == it.title } ?: continue
                    // The subject code comes from the tab that listed the room, not from the tab
                    // that was tapped.
                    LiveActivity.start(mContext, room, LearnPreferences.getLearnCarType() + 1, if (tab.course != 0) 4 else 1)
                    break
                }
            }
        })
    }

    /**
     * Maps each request code to an AxjkAction call and returns its result. Both list calls pass
     * the car type plus one, with subject 1 or 4, and unknown codes fall through to the base
     * class.
     */
    override fun doInBackground(requestCode: Int, requestData: String?): Any {
        val result: Any
        when {
            (requestCode == getLiveRoom) -> {
                result = AxjkAction.getRoomList(null, null, 0)
            }
            (requestCode == getRoomListK1) -> {
                result = AxjkAction.getLiveRoomList(LearnPreferences.getLearnCarType() + 1, 1, 0)
            }
            (requestCode == getRoomListK4) -> {
                result = AxjkAction.getLiveRoomList(LearnPreferences.getLearnCarType() + 1, 4, 0)
            }
            else -> return super.doInBackground(requestCode, requestData)
        }
        return result
    }

    /**
     * Each branch casts the result to the type its request code produced. A failed or empty
     * response leaves the previous LiveData value in place, and for the room query only the first
     * entry is published.
     */
    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        when {
            (requestCode == getLiveRoom) -> {
                val queryLiveRoomResponse = result as QueryLiveRoomResponse
                if (queryLiveRoomResponse.isSucc && !queryLiveRoomResponse.data.isNullOrEmpty()) {
                    viewModel.roomLive.value = queryLiveRoomResponse.data[0]
                }
            }
            (requestCode == getRoomListK1) -> {
                val allLiveListResponse = result as AllLiveListResponse
                if (allLiveListResponse.isSucc) {
                    viewModel.roomListK1.value = allLiveListResponse.data
                }
            }
            (requestCode == getRoomListK4) -> {
                val allLiveListResponse = result as AllLiveListResponse
                if (allLiveListResponse.isSucc) {
                    viewModel.roomListK4.value = allLiveListResponse.data
                }
            }
        }
    }
}
