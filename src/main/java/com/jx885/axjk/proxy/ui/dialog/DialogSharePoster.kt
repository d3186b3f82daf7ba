/*
 * Shows a full-screen dialog that loads the poster image from `poster` with Glide and, from the
 * share card, renders the displayed image into a file and sends it to WeChat Moments. The share
 * path runs initView, then compositePhoto, which writes or reuses a file named by sharePicPath in
 * the "Poster" app directory, then shareWx. shareWx reads that file back with getBitmap, builds a
 * WeChat image request with a 100×100 thumbnail and sends it. An exception from composing or
 * sending becomes a failure toast, and the optional click listener is notified afterwards.
 */
package com.jx885.axjk.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.jx885.axjk.proxy.App
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.interfaceA.OnClickListener
import com.jx885.library.util.Common
import com.jx885.library.util.NLog
import com.jx885.library.util.SaveFileToGallery
import com.jx885.library.util.UtilPicture
import com.jx885.library.util.UtilToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class DialogSharePoster(context: Context, private val poster: String, private val sharePicPath: String) : Dialog(context) {

    /**
     * Optional and set through setOnClickListener; it is checked with isInitialized before use, so
     * sharing works without it.
     */
    private lateinit var onClick: OnClickListener
    fun setOnClickListener(onClick: OnClickListener) {
        this.onClick = onClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background lets only the layout's own shapes show.
        window?.setBackgroundDrawableResource(R.color.transparent)
        // 设置窗口内容为xml文件
        setContentView(R.layout.dialog_share_poster)
        // 点击外面区域不会让dialog消失
        setCanceledOnTouchOutside(false)
        // 改变样式
        changeDialogStyle()
        // 初始化控件
        initView()
    }

    private fun initView() {
        Glide.with(context).load(poster).into(findViewById<ImageView>(R.id.poster_poster))
        findViewById<ImageView>(R.id.poster_cancel).setOnClickListener { view ->
            Tracker.onClick(view)
            this.dismiss()
        }
        NLog.d("Share", "sharePicPath:$sharePicPath")
        NLog.d("Share", "poster:$poster")

        // While WeChat is installed, the optional listener is called after each share attempt,
        // whether or not compositePhoto or shareWx threw; without WeChat only a toast appears.
        findViewById<CardView>(R.id.poster_share).setOnClickListener { view ->
            Tracker.onClick(view)
            if (Common.isWeixinInstalled()) {
                try {
                    val file = compositePhoto(true, sharePicPath)
                    // Passing 1 selects the Moments (timeline) scene in shareWx; 0 would send to a
                    // chat.
                    shareWx(file.absolutePath, 1)
                } catch (e: Exception) {
                    UtilToast.showErr("分享失败")
                }

                if (this::onClick.isInitialized) {
                    onClick.click()
                }
            } else {
                UtilToast.show("你没有安装微信")
            }
        }
    }


    /**
     * 将海报控件绘制成图片并保存
     *
     * @param isSaveToSelfDirectory 是否保存到自己目录
     * @param saveFileName          保存的文件名
     */
    private fun compositePhoto(isSaveToSelfDirectory: Boolean, saveFileName: String): File {
        val saveFileDirectory = App.getFileDir("Poster").path + "/"
        val file = File(saveFileDirectory, saveFileName)
        // A file that already exists is returned without redrawing, so later shares reuse the
        // first rendering; with isSaveToSelfDirectory false it is also handed to the gallery.
        if (file.exists()) {
            if (!isSaveToSelfDirectory) {
                SaveFileToGallery.save(saveFileName, file)
            }
            return file
        }
        // The bitmap takes the ImageView's laid-out size, so the view must already be measured. A
        // width or height of 0 makes createBitmap throw, and a missing drawable fails at toBitmap;
        // both reach the catch in initView.
        val b = Bitmap.createBitmap(
            findViewById<ImageView>(R.id.poster_poster).width,
            findViewById<ImageView>(R.id.poster_poster).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(b)
        val src = Rect(0, 0,
            findViewById<ImageView>(R.id.poster_poster).width,
            findViewById<ImageView>(R.id.poster_poster).height)
        // With a null source rect, the whole drawable bitmap is stretched into `src`, which acts
        // as the destination from 0,0 to the view size. For example, a 1080×1920 image in a
        // 540×960 view is drawn at half scale.
        canvas.drawBitmap(findViewById<ImageView>(R.id.poster_poster).drawable.toBitmap(), null, src, null)
        if (isSaveToSelfDirectory) {
            // Quality 90 is passed to the save; initView's only call passes true, so the gallery
            // branch is not reached from this dialog.
            UtilPicture.saveSelfDirectory(b, 90, saveFileDirectory, saveFileName)
        } else {
            SaveFileToGallery.save(saveFileName, b)
        }
        // The returned File points at the target path in both branches, even when the bitmap went
        // to the gallery instead.
        return file
    }

    /**
     * 微信和朋友圈分享请求的唯一标识
     */
    private fun buildTransaction(type: String?): String {
        // For the type "img", the result is "img" followed by the current milliseconds, such as
        // "img12345"; a null type yields the bare timestamp.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 分享图片到分享到朋友和朋友圈 single  0：朋友  1.朋友圈
     */
    private fun shareWx(filePath: String, wxOrFriends: Int) {
        // A null bitmap, from a missing or undecodable file, skips the whole request and shows the
        // error toast instead.
        val bitmap = getBitmap(filePath)
        bitmap?.let {
            //1.上下文,2.APPID：用于找到当前的APP应用程序创建的一个api接口对象
            val api = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId())
            //4.准备数据 WXImageObject 代表你要分享的图片
            val imgObj = WXImageObject(it)
            //5.用wayImageObject 对象构造另外一个对象  WXMediaMessage 这个对象是用于封装标题，概要，缩略图等
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            //6.处理分享到微信的图片大小问题
            val bmp = Bitmap.createScaledBitmap(it, 100, 100, true)
            //回收原来的
            it.recycle()
            msg.thumbData = UtilPicture.bmpToByteArray(bmp, true)
            //7.SendMessageToWx.Req()  表示发送这个消息
            val req = SendMessageToWX.Req()
            //请求的唯一标识(唯一)
            req.transaction = buildTransaction("img")
            req.message = msg
            //8.判断是否分享到朋友圈
            when (wxOrFriends) {
                // Any value other than 0 or 1 leaves scene at the request's default.
                0 -> {
                    req.scene = SendMessageToWX.Req.WXSceneSession
                }
                1 -> {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
            }
            api.sendReq(req)
        } ?: UtilToast.showErr("分享出错，请稍后再试")
    }

    /**
     * 根据图片路径获取图片位图。
     */
    private fun getBitmap(path: String): Bitmap? {
        var fis: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            fis = FileInputStream(path)
            val bis = BufferedInputStream(fis)
            // decodeStream returns null for data it cannot decode, so callers get null both for
            // unreadable files and for failed decoding; IO errors are only printed.
            bitmap = BitmapFactory.decodeStream(bis)
            bis.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    //对话框铺满整个屏幕
    private fun changeDialogStyle() {
        // The window's layout params are edited in place; onCreate runs before show() adds the
        // window, so the full-screen size applies when the dialog appears.
        val attributes = window?.attributes
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
