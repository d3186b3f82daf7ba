/*
 * Shows a full-screen dialog that loads the poster image with Glide and lets the user cancel or
 * share it. Sharing renders the drawable shown in poster_poster into a bitmap and saves it under
 * the Poster directory as sharePicPath. The saved file's path is then passed to
 * WXShareUtils.shareWxImg. The optional OnClickListener runs after every share tap, whether
 * sharing threw or not.
 */
package com.jx885.library.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.jx885.library.R
import com.jx885.library.interfaceA.OnClickListener
import com.jx885.library.util.NLog
import com.jx885.library.util.SaveFileToGallery
import com.jx885.library.util.UtilPicture
import com.jx885.library.util.UtilToast
import com.jx885.library.util.WXShareUtils
import kotlinx.android.synthetic.main.dialog_share_poster.*
import java.io.File

class DialogSharePoster(context: Context, private val poster: String, private val sharePicPath: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_share_poster)
        changeDialogStyle()
        initView()
    }

    /**
     * Callers may never set this listener, so every use checks isInitialized first.
     */
    private lateinit var onClick : OnClickListener

    fun setOnClickListener(onClick: OnClickListener) {
        this.onClick = onClick
    }

    private fun initView() {
        Glide.with(context).load(poster).into(poster_poster)
        poster_cancel.setOnClickListener {
            Tracker.onClick(it)
            this.dismiss()
        }
        NLog.d("Share", "sharePicPath:$sharePicPath")
        NLog.d("Share", "poster:$poster")
        poster_share.setOnClickListener {
            Tracker.onClick(it)
            try {
                // Passing true saves into the app's own Poster directory rather than the gallery.
                // Any exception from rendering, saving or sharing ends in the error toast.
                val potter = compositePhoto(true, sharePicPath)
                WXShareUtils.shareWxImg(context, potter.absolutePath, 1)
            } catch (e: Exception) {
                UtilToast.showErr("分享失败")
            }
            if (::onClick.isInitialized) {
                onClick.click()
            }
        }
    }

    private fun compositePhoto(isSaveToSelfDirectory: Boolean, saveFileName: String): File {
        val filePath = WXShareUtils.getFileDir(context, "Poster").path + "/"
        val potterImage = File(filePath, saveFileName)
        // An existing file with this name is returned as is, so the image is drawn only on the
        // first share for a given sharePicPath.
        if (potterImage.exists()) {
            if (!isSaveToSelfDirectory) {
                SaveFileToGallery.save(saveFileName, potterImage)
            }
            return potterImage
        }
        // The bitmap takes the view's laid-out size, so the image view must already have been
        // measured. The source drawable is then scaled into that rect.
        val bitmap = Bitmap.createBitmap(
            poster_poster.width,
            poster_poster.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val rect = Rect(0, 0, poster_poster.width, poster_poster.height)
        val bg = drawableToBitmap(poster_poster.drawable)
        //画图片
        bg?.let { canvas.drawBitmap(it, Rect(0, 0, it.width, it.height), rect, null) }

        //保存图片到应用目录或相册
        if (isSaveToSelfDirectory) {
            UtilPicture.saveSelfDirectory(bitmap, 90, filePath, saveFileName)
        } else {
            SaveFileToGallery.save(saveFileName, bitmap)
        }
        return potterImage
    }

    /**
     * Draws the drawable at its intrinsic size. For example, a 600×900 drawable yields a 600×900
     * ARGB_8888 bitmap, which compositePhoto then scales to the view's size.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 修改dialog 样式，使窗口占满父布局
     */
    private fun changeDialogStyle() {
        val window = window
        if (window?.attributes != null) {
            window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

}
