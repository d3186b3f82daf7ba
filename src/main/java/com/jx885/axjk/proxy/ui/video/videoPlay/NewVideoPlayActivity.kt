/*
 * Plays a live-room stream in a GSY player and lets the user move between the rooms of a car type
 * and subject. The shared NewPlayViewModel holds the playing bean, the room index (inTheRoom), the
 * room list, the browsed pair (carType/kmType) and the pair recorded by setSelectCarAndKm. Room
 * lists are fetched through the base activity's request, doInBackground and onSuccess cycle with
 * code updateRoom, and onSuccess stores them in roomList. Each new bean restarts the player. The
 * playback position is saved per video id in VideoPreferences before the bean changes and on
 * destroy, and is restored when the player is set up.
 */
package com.jx885.axjk.proxy.ui.video.videoPlay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.animation.AwaitDialog
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.http.response.AllLiveListResponse
import com.jx885.axjk.proxy.interfaceA.OnClickListener
import com.jx885.axjk.proxy.model.BeanLiveVideo
import com.jx885.axjk.proxy.model.BeanShortVideo
import com.jx885.axjk.proxy.storage.LearnPreferences
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.axjk.proxy.storage.VideoPreferences
import com.jx885.axjk.proxy.ui.dialog.DialogAsk
import com.jx885.axjk.proxy.ui.main.OpenVipDialog
import com.jx885.library.http.network.HttpException
import com.jx885.library.util.Common
import com.jx885.library.util.NLog
import com.jx885.library.view.BaseActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class NewVideoPlayActivity : BaseActivity() {
    /**
     * Request code passed to request() and matched in doInBackground and onSuccess to fetch the
     * room list.
     */
    private val updateRoom = 18
    companion object {
        @JvmStatic
        fun start(context: Context?, shortVideo: BeanShortVideo, position: Int) {
            val intent = Intent(context, NewVideoPlayActivity::class.java)
            intent.putExtra("BeanShortVideo", shortVideo)
            intent.putExtra("position", position)
            context?.startActivity(intent)
        }
    }

    /**
     * Created on the first onStartPrepared, so that callback checks isInitialized. onPrepared
     * dismisses it on the assumption that onStartPrepared ran first.
     */
    private lateinit var awaitDialog: AwaitDialog
    private lateinit var viewModel: NewPlayViewModel
    private val TAG = NewVideoPlayActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_video_play)
        initViews()
    }

    private fun initViews() {
        Common.setTransStatusBar(this)
        viewModel = ViewModelProvider(this).get(NewPlayViewModel::class.java)
        viewModel.bean.value = intent.getSerializableExtra("BeanShortVideo") as BeanShortVideo
        viewModel.inTheRoom.value = intent.getSerializableExtra("position") as Int
        findViewById<AppCompatImageButton>(R.id.newVideoBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.video_back).setOnClickListener { finish() }
        request(updateRoom)
        findViewById<Button>(R.id.newVideoAnotherRoom).setOnClickListener { showRoomDialog() }
        initVideoPlayer()
        //设置对应的车型和驾照
        viewModel.setCarAndKm(LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType())

    }

    /**
     * The last currentPosition reported by the progress listener. setProgress stores it under the
     * playing bean's id and resets it to 0, and onStart seeks to it.
     */
    private var prePlayProgress = 0
    private fun showRoomDialog() {
        val context: Context = this
        // The dialog starts with the browsed pair, so roomList is expected to match that pair.
        val dialog = AllLiveVideoDialog2(context, viewModel.carType.value!!, viewModel.kmType.value!!).builder()
        // Opened before the room list has come back, the dialog starts empty and fills in as it
        // loads its car type's list.
        val list = viewModel.roomList.value ?: emptyList()
        dialog.setVideoList(list)
        dialog.isEmpty(false)
        //选择房间或切换车型科目
        dialog.setActionListener(object : AllLiveVideoDialog2.VideoDialogActionListener {
            override fun onSelectItem(position: Int, beanLiveVideo: BeanLiveVideo) {
                //如果是切换的是其他房间且账户不是VIP
                if (position > 0 && !UserPreferences.isVip()) {
                    OpenVipDialog.start(this@NewVideoPlayActivity, "开通会员观看更多直播", "")
                } else {
                    viewModel.inTheRoom.value = position
                    val bean1: BeanShortVideo = BeanShortVideo()
                    // The index refers to roomList, which holds the list of the browsed pair last
                    // fetched by onSuccess.
                    bean1.id = viewModel.roomList.value?.get(position)!!.id
                    bean1.url = viewModel.roomList.value?.get(position)!!.liveRtmpUrl
                    bean1.title = viewModel.roomList.value?.get(position)!!.title
                    // The position must be saved before updateBean, because setProgress writes
                    // under bean.value's id. Running it afterwards would store the old video's
                    // progress under the new id.
                    setProgress()
                    viewModel.updateBean(bean1)
                    // Records the browsed pair as the selected one. The dismiss listener and the
                    // room highlight compare against it.
                    viewModel.setSelectCarAndKm(viewModel.carType.value!!,viewModel.kmType.value!!)
                }
            }

            override fun onSelectCarType(carType: Int, kmType: Int) {
                NLog.d(TAG,"当前:carType:" + carType + ",kmType:" + kmType)
                NLog.d(TAG,"所处的:carType:" + viewModel.carType.value + ",kmType:" + viewModel.kmType.value)
                NLog.d(TAG,"所选择的:carType:" + viewModel.selectCarType.value + ",kmType:" + viewModel.selectKmType.value)
                NLog.d(TAG,"当前:inTheRoom:" + viewModel.inTheRoom.value!!)
                viewModel.setCarAndKm(carType, kmType)
                this@NewVideoPlayActivity.request(updateRoom)
                // Each car-type change registers another lifecycle-bound observer, so the dialog
                // is refreshed whenever onSuccess stores a new list.
                viewModel.roomList.observe(this@NewVideoPlayActivity, { list ->
                    dialog.setVideoList(list)
                })
                //如果选择的和当前一致，就恢复选择
                if (viewModel.selectCarType.value == viewModel.carType.value && viewModel.selectKmType.value == viewModel.kmType.value
                        ) {
                    dialog.setInTheRoom(viewModel.inTheRoom.value!!)
                } else {
                    dialog.setInTheRoom(1000)
                }
            }
        })
        // Closed without a room picked, the dialog leaves the browsed car type and subject: the
        // playing room's list comes back, so next-room switching indexes the list it belongs to.
        dialog.setOnDismissListener {
            if (viewModel.carType.value != viewModel.selectCarType.value || viewModel.kmType.value != viewModel.selectKmType.value) {
                viewModel.setCarAndKm(viewModel.selectCarType.value!!, viewModel.selectKmType.value!!)
                request(updateRoom)
            }
        }

        dialog.show()
    }

    private fun initVideoPlayer() {
        // Every bean change reruns this whole setup: a new URL and title, fresh listeners,
        // startPlayLogic and initProgress.
        viewModel.bean.observe(this@NewVideoPlayActivity, { bean ->
            val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.newVideoPlay)
            videoPlayer.setUp(bean.getFullUrl(), false, bean.title)
            videoPlayer.dismissControlTime = 3000
            videoPlayer.titleTextView.visibility = View.GONE
            videoPlayer.backButton.visibility = View.GONE
            val video_title = findViewById<TextView>(R.id.video_title)
            video_title.text = bean.title
            videoPlayer.isAutoFullWithSize = true
            //进度条
            videoPlayer.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                prePlayProgress = currentPosition
                // At the end of the video the stored position for this id is reset. For example,
                // with a duration of 60000 and currentPosition 60000, the value 0 is saved, so the
                // next visit starts from the beginning.
                if (prePlayProgress >= duration) {
                    prePlayProgress = 0
                    setProgress()
                }
            }
            //设置播放过程中的回调
            videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
                //开始缓冲
                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                    if (::awaitDialog.isInitialized) {
                        awaitDialog.show()
                    } else {
                        awaitDialog = AwaitDialog(this@NewVideoPlayActivity)
                        awaitDialog.show()
                    }
                }

                //缓冲完成
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    awaitDialog.dismiss()
                }

                //自动播放结束
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    val roomId = viewModel.inTheRoom.value

                    //如果在第六个房间，就重新播放当前视频
                    if (roomId != null) {
                        if (roomId == 5) {
                            val dialogAsk = DialogAsk(this@NewVideoPlayActivity,"重新播放")
                            dialogAsk.setClickListener(object : OnClickListener{
                                override fun click() {
                                    videoPlayer.startPlayLogic()
                                    dialogAsk.dismiss()
                                }
                            })
                            dialogAsk.show()
                        } else if (roomId != 5) {
                            //再判断VIP
                            if (UserPreferences.isVip()) {
                                //如果是VIP
                                if (viewModel.roomList.value != null) {
                                    // The next-room prompt appears only if a next index exists.
                                    // With roomId 3 and four rooms, 4 < 4 is false, so no dialog
                                    // is shown.
                                    if (roomId + 1 < viewModel.roomList.value!!.size) {
                                        val dialogAsk = DialogAsk(this@NewVideoPlayActivity)
                                        dialogAsk.setClickListener(object : OnClickListener{
                                            override fun click() {
                                                switchToNextRoom(roomId)
                                                // After switching, the room list of the current
                                                // browsed pair is fetched again.
                                                this@NewVideoPlayActivity.request(updateRoom)
                                                dialogAsk.dismiss()
                                            }
                                        })
                                        dialogAsk.show()
                                    }
                                }
                            } else {
                                //如果不是VIP
                                val dialogAsk = DialogAsk(this@NewVideoPlayActivity,"购买会员看下一视频")
                                dialogAsk.setClickListener(object : OnClickListener{
                                    override fun click() {
                                        OpenVipDialog.start(this@NewVideoPlayActivity, "开通会员观看更多直播", "")
                                        dialogAsk.dismiss()
                                    }
                                })
                                dialogAsk.show()
                            }
                        }
                    }
                }
            })
            //是否可以滑动调整
            videoPlayer.setIsTouchWiget(true)
            videoPlayer.startPlayLogic()
            // Restores the saved position for the new bean's id from VideoPreferences.
            initProgress()
        })
    }

    /**
     * The caller must ensure that roomId + 1 is within roomList. Because prePlayProgress is zeroed
     * before setProgress, the finished video is saved at 0. updateBean then swaps in the next room
     * before inTheRoom advances.
     */
    fun switchToNextRoom(roomId: Int) {
        val bean1: BeanShortVideo = BeanShortVideo()
        bean1.id = viewModel.roomList.value?.get(roomId + 1)!!.id
        bean1.url = viewModel.roomList.value?.get(roomId + 1)!!.liveRtmpUrl
        bean1.title = viewModel.roomList.value?.get(roomId + 1)!!.title
        prePlayProgress = 0
        setProgress()
        viewModel.updateBean(bean1)
        viewModel.inTheRoom.value = roomId + 1
    }

    fun initProgress() {
        // Looks up the position that setProgress stored under this video id.
        val progress = VideoPreferences.getAnotherRoomPlay(viewModel.bean.value!!.id)
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.newVideoPlay)
        videoPlayer.setSeekOnStart(progress)
    }

    private fun startProgress() {
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.newVideoPlay)
        videoPlayer.setSeekOnStart(prePlayProgress)
    }

    fun setProgress() {
        // Keyed by the bean that is playing now, so callers run this before updateBean replaces
        // the bean. The reset to 0 keeps a later save or seek from reusing this position.
        VideoPreferences.setAnotherRoomPlay(viewModel.bean.value!!.id, prePlayProgress)
        prePlayProgress = 0
    }

    /**
     * Restarts playback and seeks to prePlayProgress. If setProgress or a completed video has
     * zeroed that value, playback starts from 0.
     */
    override fun onStart() {
        super.onStart()
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.newVideoPlay)
        videoPlayer.startPlayLogic()
        startProgress()
    }

    override fun onPause() {
        super.onPause()
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.newVideoPlay)
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.newVideoPlay)
        videoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the current position under the playing id before releasing every GSY player.
        setProgress()
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * 获取所有房间信息
     *
     */
    @Throws(HttpException::class)
    override fun doInBackground(requestCode: Int, id: String?): Any {
        // Always fetches for the browsed pair, not the selected one. That is why the dismiss
        // listener restores the browsed pair before requesting.
        if (requestCode == updateRoom) {
            return AxjkAction.getLiveRoomList(viewModel.carType.value!!, viewModel.kmType.value!!, null)
        }
        return super.doInBackground(requestCode, id)
    }

    override fun onSuccess(requestCode: Int, result: Any?) {
        super.onSuccess(requestCode, result)
        if (requestCode == updateRoom) {
            val response = result as AllLiveListResponse
            // Storing the list notifies the roomList observers that were registered while the
            // dialog was open.
            viewModel.roomList.value = response.data
        }

    }
}
