/*
 * Shows a recommendation poster made of a background image, the user's name, phone and school, and
 * a QR code, and lets the user share, save or link it. A new value in the view model's `bgUrl`
 * makes the observer load the bitmap with Glide. The observer then rebuilds the share file name
 * from that URL and `posterId`. Picking a poster in `ChangePosterActivity` feeds a new `bgUrl` and
 * `posterId` back through `onActivityResult`. `doInBackground` runs network and upload work keyed
 * by the request-code fields, and `onSuccess` / `onFailure` handle the results. The poster-list
 * result decides whether `builderQrUrl` generates a new QR code, which needs the height recorded
 * on first window focus. When the activity is finishing, `release` stores the chosen poster URL
 * and id in `DefaultPreferences`.
 */
package com.jx885.axjk.proxy.ui.recommend

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.api.AppHelper
import com.jx885.axjk.proxy.common.AxjkUtils
import com.jx885.axjk.proxy.controller.SendApiController
import com.jx885.axjk.proxy.http.AxjkAction
import com.jx885.axjk.proxy.model.BeanAllPosters
import com.jx885.axjk.proxy.model.BeanOssToken
import com.jx885.axjk.proxy.model.BeanPoster
import com.jx885.axjk.proxy.storage.DefaultPreferences
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.library.http.BaseAction
import com.jx885.library.http.network.HttpException
import com.jx885.library.storage.BaseDefaultPreferences
import com.jx885.library.util.Common
import com.jx885.library.util.MyStatusBarUtils
import com.jx885.library.util.NLog
import com.jx885.library.util.PermissionHelper
import com.jx885.library.util.QRCodeUtils
import com.jx885.library.util.UtilToast
import com.jx885.library.util.ViewToBitmapUtil
import com.jx885.library.util.WXShareUtils
import com.jx885.library.view.BaseActivity
import java.io.File

/**
 * The request-code fields are all different numbers, so one code selects one branch in
 * `onActivityResult`, `doInBackground`, `onSuccess` and `onFailure`.
 */
class RecommendActivity : BaseActivity() {

    private val tag = "RecommendActivityTAG"
    /**
     * Scoped with `viewModels()`, so the LiveData values belong to this activity's ViewModel
     * rather than to a single view instance.
     */
    private val viewModel: RecommendViewModel by viewModels()
    /**
     * `onActivityResult` matches this code with result code 21 but does nothing there;
     * `onResumeFragments` reloads the user fields instead.
     */
    private val changeUserInfoRequest = 20 // 前往切换个人信息界面
    private val changePosterRequest = 30 // 前往修改海报界面
    /**
     * Replaced each time Glide delivers a background bitmap in the `bgUrl` observer.
     */
    private lateinit var posterTemplate: Bitmap
    /**
     * In `onSuccess`, this code turns the token response into an `OSSStsTokenCredentialProvider`
     * kept in `viewModel.ossToken`.
     */
    private val queryOssToken = 40 // 请求Oss临时授权

    /**
     * Code for the poster list; its success or failure decides whether `builderQrUrl` runs.
     */
    private val getPosterDataAll = 18 //获取海报样本列表
    /**
     * Upload branch; it reads `viewModel.qrPicPath`, so `builderQrUrl` must already have saved the
     * QR image.
     */
    private val savePosterQrUrlToOss = 28 // 保存二维码图片到oss
    /**
     * Sends `posterId` and `ossQrPath` to `AxjkAction.savePoster`.
     */
    private val savePosterQrUrl = 38 //记录海报样式

    /**
     * Lets `release` persist the poster only once, even though both `onPause` and `onDestroy` call
     * it.
     */
    private var mIsRelease = false
    /**
     * Set to true once `builderQrUrl` has placed a generated QR bitmap in the ImageView.
     */
    private var mQRisShow = false

    /**
     * 焦点首次获取
     */
    private var mFirstFocus = true

    /**
     * 生命周期：onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend)
        // Must run after `setContentView`, because every step looks views up with `findViewById`.
        initViews()
    }


    /**
     * 初始化视图
     */
    private fun initViews() {
        // 设置状态栏颜色
        MyStatusBarUtils().setColor(this, Color.parseColor("#ff580e"))

        initBtn()
        initBottomBtn()
        // Registers the `bgUrl` observer; LiveData delivers any value that is already set once the
        // activity is started.
        initObserve()

        // First QR code, from `AppHelper.getCodeUrl()` at size 160, drawn before the ImageView's
        // measured height is known. `builderQrUrl` later replaces it with a code sized from
        // `qrImageViewHeight`.
        val imageBitmap =  QRCodeUtils.createQRCodeImage(AppHelper.getCodeUrl(), 160)
        findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode).setImageBitmap(imageBitmap)

    }

    /**
     * 对ViewModel的监听
     */
    private fun initObserve() {

        // 设置海报 数据更新监听
        viewModel.bgUrl.observe(this, object : Observer<String?> {
            // Each new `bgUrl` value starts a new Glide bitmap load into a `CustomTarget`, not
            // directly into an ImageView.
            override fun onChanged(t: String?) {
                NLog.d("shareQR","当前海报地址:$t")

                Glide.with(this@RecommendActivity)
                        .asBitmap()
                        .load(t)
                        .into(object : CustomTarget<Bitmap>(){
                            // Keeps the bitmap, shows it, then derives a fresh share file name.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                posterTemplate = resource
                                findViewById<ImageView>(R.id.recommendBg).setImageBitmap(resource)

                                // 更新一下图片路径，（文件名变化了）
                                val bgUrl = viewModel.bgUrl.value!!
                                // Random part, then posterId, then the last four characters of the
                                // URL as the extension. Example: random "483920", posterId "12",
                                // URL ending "bg.jpg" gives "海报-483920-12.jpg".
                                viewModel.sharePicPath.value =
                                        "海报"+"-"+Common.getRandom(6)+"-"+viewModel.posterId.value+bgUrl.substring(
                                            (bgUrl.length-4),bgUrl.length)
                            }

                            // Nothing is released here, so `recommendBg` keeps showing the last
                            // bitmap that was set.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                        })

            }
        })
    }

    /**
     * 资源释放
     */
    private fun release() {
        // If the activity is not finishing, `mIsRelease` stays false, so a later pause or destroy
        // tries again.
        if (mIsRelease) {
            return
        }
        // Only a finishing activity stores the current `bgUrl` and `posterId`.
        if (isFinishing()) {
            DefaultPreferences.setRecommendUrl(viewModel.bgUrl.value)
            DefaultPreferences.setRecommendId(viewModel.posterId.value)
            mIsRelease = true
        }
    }


    /**
     * 刷新显示界面的信息显示
     */
    private fun refreshUserInfo() {
        // Called from `onResumeFragments`, so edits made in `ChangedRecommendActivity` show up on
        // return without reading its result.
        findViewById<View>(R.id.recommendUser0).findViewById<TextView>(R.id.posterName).setText(UserPreferences.getLocName())
        findViewById<View>(R.id.recommendUser0).findViewById<TextView>(R.id.posterPhoneNumber).setText(UserPreferences.getLocPhone())
        findViewById<View>(R.id.recommendUser0).findViewById<TextView>(R.id.posterSchoolName).setText(UserPreferences.getLocSchoolName())

    }

    /**
     * 初始化按钮组件
     */
    private fun initBtn() {
        // Below API 23 the stroke color is not set, and both buttons keep the stroke from their
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Api >= 23 才支持调用Resources.getColorStateList()方法
            val colorStateList: ColorStateList =
                    resources.getColorStateList(R.color.colorPrimary, resources.newTheme())
            findViewById<MaterialButton>(R.id.recommendChangedUser).strokeColor = colorStateList
            findViewById<MaterialButton>(R.id.recommendChangedPic).strokeColor = colorStateList
        }

        // Each button starts its screen with its own request code, which `onActivityResult` uses
        // to tell the results apart.
        findViewById<MaterialButton>(R.id.recommendChangedUser).setOnClickListener {
            startActivityForResult(
                Intent(
                    this@RecommendActivity,
                    ChangedRecommendActivity::class.java
                ), changeUserInfoRequest
            )
        }

        findViewById<MaterialButton>(R.id.recommendChangedPic).setOnClickListener {
            startActivityForResult(
                Intent(
                    this@RecommendActivity,
                    ChangePosterActivity::class.java
                ), changePosterRequest
            )
        }
    }

    /**
     * 初始化底部的按钮
     */
    private fun initBottomBtn() {
        // Each `recommendBtnN` contains its own `specialImg0` / `specialTv0`, so the same ids are
        // looked up inside each button to set its icon and label.
        findViewById<View>(R.id.recommendBtn0).findViewById<ImageView>(R.id.specialImg0)
            .setImageResource(R.mipmap.ic_tools_wx)
        findViewById<View>(R.id.recommendBtn0).findViewById<TextView>(R.id.specialTv0).text = "分享微信好友"
        // `View.findViewById` returns the view itself when the id matches, so this sets the same
        // label to 12 sp; only this button's label gets that size.
        findViewById<View>(R.id.recommendBtn0).findViewById<TextView>(R.id.specialTv0)
            .findViewById<TextView>(R.id.specialTv0).textSize = 12f
        // Renders `recommendConstraint3` (background, user info and QR code) to a file in the
        // "QRCode" folder and shares that file. A null path or any thrown exception shows "分享失败".
        findViewById<View>(R.id.recommendBtn0).setOnClickListener {
            try {
                val file = WXShareUtils.getFileDir(mContext, "QRCode")

                var picPath_0 = ViewToBitmapUtil.viewToPic(
                    file!!.path + "/",
                    findViewById<ConstraintLayout>(R.id.recommendConstraint3))
                if (picPath_0 != null) {
                    WXShareUtils.shareWxImg(
                        mContext,
                        picPath_0,
                        0
                    )
                    // Share statistics are sent only after `shareWxImg` returns without throwing.
                    uploadShare(getString(R.string.share_way_friends))
                } else {
                    UtilToast.showErr("分享失败")
                }
            } catch (e: Exception) {
                UtilToast.showErr("分享失败")
            }
        }
        findViewById<View>(R.id.recommendBtn1).findViewById<ImageView>(R.id.specialImg0)
            .setImageResource(R.mipmap.ic_tools_pyq)
        findViewById<View>(R.id.recommendBtn1).findViewById<TextView>(R.id.specialTv0).text = "朋友圈"
        // Same flow as the friends button; the only difference is the third `shareWxImg` argument,
        // 1 here instead of 0.
        findViewById<View>(R.id.recommendBtn1).setOnClickListener {
            try {
                val file = WXShareUtils.getFileDir(mContext, "QRCode")

                var picPath_0 = ViewToBitmapUtil.viewToPic(
                    file!!.path + "/",
                    findViewById<ConstraintLayout>(R.id.recommendConstraint3))
                if (picPath_0 != null) {
                    WXShareUtils.shareWxImg(
                        mContext,
                        picPath_0,
                        1
                    )
                    uploadShare(getString(R.string.share_way_friends))
                } else {
                    UtilToast.showErr("分享失败")
                }
            } catch (e: Exception) {
                UtilToast.showErr("分享失败")
            }
        }
        findViewById<View>(R.id.recommendBtn2).findViewById<ImageView>(R.id.specialImg0)
            .setImageResource(R.mipmap.icon_share_download)
        findViewById<View>(R.id.recommendBtn2).findViewById<TextView>(R.id.specialTv0).text = "保存图片"
        // Saving goes through the storage permission request; the work happens in its callback.
        findViewById<View>(R.id.recommendBtn2).setOnClickListener {
            // 申请存储权限
            permission(PermissionHelper._STORAGE,
                object : PermissionHelper.OnApplyPermissionListener {
                    // The `success` flag is not read; the layout is drawn at its current width and
                    // height into an ARGB_8888 bitmap and saved to the album as PNG. An existing
                    // returned file decides which toast appears.
                    override fun getPermissionCallback(requestCode: Int, success: Boolean) {
                        // 将该布局转换为Bitmap位图
                        var bitMap = Bitmap.createBitmap(
                            findViewById<ConstraintLayout>(R.id.recommendConstraint3).width,
                            findViewById<ConstraintLayout>(R.id.recommendConstraint3).height,
                            Bitmap.Config.ARGB_8888
                        )

                        var canvas = Canvas(bitMap)
                        findViewById<ConstraintLayout>(R.id.recommendConstraint3).draw(canvas)
                        var file = ImageUtils.save2Album(bitMap, Bitmap.CompressFormat.PNG)
                        if (file != null && file.exists()) {
                            UtilToast.show("保存成功")
                        } else {
                            UtilToast.show("保存失败，稍后再试")
                        }
                    }
                })
        }
        findViewById<View>(R.id.recommendBtn3).findViewById<ImageView>(R.id.specialImg0)
            .setImageResource(R.mipmap.send_link)
        findViewById<View>(R.id.recommendBtn3).findViewById<TextView>(R.id.specialTv0).text = "发送链接"
        // Hands sharing to `AxjkUtils.shareToStudent` instead of rendering the poster.
        findViewById<View>(R.id.recommendBtn3).setOnClickListener {
            AxjkUtils.shareToStudent(this)
        }
    }



    /**
     * 构建默认二维码
     */
    private fun builderDefaultQr() {
        // A cached QR file is reused only if its stored path still exists on disk; otherwise a new
        // QR code is built and its saved path is stored.
        val defaultQrUrl = DefaultPreferences.getDefaultQrUrl()
        if (defaultQrUrl!=null && File(defaultQrUrl).exists()){
            NLog.d(tag,"当前默认二维码存在")
            Glide.with(this).load(defaultQrUrl)
                .into(findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode))

            return
        }

        // Same URL as `builderQrUrl` but without `posterId`.
        val url = BaseDefaultPreferences.getJavaServerAxjk() +
            "axjk/webProject/index?parentUserId=" + DefaultPreferences.getUserIdString() +
                    "&shareType=" + "0"

        NLog.d(tag,"当前生成的默认的二维码内容:$url")

        // Stays null until the first window focus, and in that case no QR code is built. Here the
        // raw height is the size, while `builderQrUrl` converts it with `Common.getPixels`.
        var qrHeight = viewModel.qrImageViewHeight.value
        qrHeight?.let {
            var bitmap = QRCodeUtils.createQRCodeImage(url, it)
            if (bitmap != null) {
                findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode)
                    .setImageBitmap(bitmap)

                val path = WXShareUtils.getFileDir(
                    mContext,
                    "QRPic2"
                ).path
                // The ImageView is rendered to a fixed file name in "QRPic2". If the folder path
                // is null, `picPath` is null and that null is stored as the default.
                val picPath = path?.let { ViewToBitmapUtil.viewToPic2(
                    it,
                    "10010111.png",
                    findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode)
                ) }
                NLog.d(tag,"当前生成的默认的二维码存储地址:$picPath")
                DefaultPreferences.setDefaultQrUrl(picPath)
            }
        }
    }

    /**
     * 构建海报二维码
     */
    private fun builderQrUrl(posterId:String) {
        // Called from `onSuccess` and `onFailure` of the poster-list request, whenever no saved QR
        // matches the current posterId.
        NLog.d(tag,"开始生成二维码")

        // Example with user "U" and poster "P": server base +
        // "axjk/webProject/index?parentUserId=U&shareType=0&posterId=P".
        val url =
            BaseDefaultPreferences.getJavaServerAxjk() +
                "axjk/webProject/index?parentUserId=" + DefaultPreferences.getUserIdString() +
                        "&shareType=" + "0" + "&posterId=" + posterId
        NLog.d(tag,"当前生成的二维码内容:$url")

        // Null before the first window focus, and then the whole build is skipped.
        var qrHeight = viewModel.qrImageViewHeight.value
        qrHeight?.let {
            NLog.d(tag,"二维码ImageView当前使用的height:$qrHeight")

            val bitmap =

                QRCodeUtils.createQRCodeImage(url, Common.getPixels(it))
            if (bitmap != null) {

                findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode)
                    .setImageBitmap(bitmap)

                mQRisShow = true

                /**
                 * 将该二维码保存为图片文件
                 * */
                val path = WXShareUtils.getFileDir(
                    mContext,
                    "QRPic"
                ).path
                // Ids longer than 9 characters keep their last 8. "1234567890" becomes "34567890",
                // while a 9-character id stays whole. With user "12345" and poster "7", the name
                // is "123457.png".
                var userId = BaseDefaultPreferences.getUserIdString()
                if (userId.length>9){
                    userId = userId.substring(userId.length-8)
                }
                viewModel.qrPicName.value = "${userId}${viewModel.posterId.value}.png"
                // Uses the same folder, "axjk/img/coachQr/", that `doInBackground` passes to
                // `ossUploadOne`.
                viewModel.ossQrPath.value = BaseAction.getOSSPath()+"axjk/img/coachQr/"+viewModel.qrPicName.value

                val picPath = path?.let {
                    ViewToBitmapUtil.viewToPic2(
                        it,
                        viewModel.qrPicName.value,
                        findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode))
                }

                NLog.d(tag,"当前二维码图片picPath:$picPath")
                // Read by the `savePosterQrUrlToOss` branch of `doInBackground` as the file to
                // upload.
                viewModel.qrPicPath.value = picPath
            }
        }

    }


    /**
     * 上传分享统计
     */
    private fun uploadShare(str: String) {
        // Target, share method and content are set on the shared controller before
        // `uploadShareInfo` is called.
        SendApiController.getInstance()
            .setShareInfo(
                getString(R.string.share_target_student),  //目标
                str,  //方式
                getString(R.string.share_content_bill)/**内容*/
            )
        SendApiController.getInstance().uploadShareInfo() //上传

    }


    /**
     * 窗口焦点发生改变时的回调
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // The first focus comes after layout, so the QR ImageView has a real size here. Later
        // focus changes do nothing.
        if (mFirstFocus) {
            //首次获取焦点
            mFirstFocus = false

            var height =
                findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode).height
            var width =
                findViewById<View>(R.id.recommendUser0).findViewById<ImageView>(R.id.posterQrCode).width
            // Stores the height minus 2, for example 300 becomes 298.
            viewModel.qrImageViewHeight.value = height-2
            NLog.d(tag,"二维码ImageView的height:$height , width:$width")
        }
    }



    /**
     * 生命周期： onPause()
     */
    override fun onPause() {
        super.onPause()
        // Lets `release` store the poster as soon as a finishing activity pauses, before
        // `onDestroy`.
        release()
    }

    /**
     * 生命周期： onDestroy()
     */
    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * 生命周期 onResumeFragments()
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        // Runs on every resume, including the return from either child screen.
        refreshUserInfo()

    }


    /**
     * 生命周期：onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 31 from the poster screen is handled; the cast below needs the
        // "forPoster" extra to be present.
        if (requestCode == changeUserInfoRequest && resultCode == 21) {

        } else if (requestCode == changePosterRequest && resultCode == 31) {
            // 接收海报信息
            var bean = data?.getSerializableExtra("forPoster") as BeanPoster

            // Setting `bgUrl` triggers the observer, which loads the new background and rebuilds
            // `sharePicPath`.
            viewModel.bgUrl.value = bean.templateUrl
            viewModel.posterId.value = bean.id
            viewModel.posterChangerId.value = bean.id

            NLog.d("Recommend","接收的bean:"+bean)
        }
    }

    /**
     * Dispatches on the request code. `onSuccess` casts the result for 18 to `BeanAllPosters` and
     * for 40 to `BeanOssToken`. Any other code goes to the superclass.
     */
    @Throws(HttpException::class)
    override fun doInBackground(requestCode: Int, msg: String?): Any {
        if(requestCode==getPosterDataAll){
            return AxjkAction.queryUserPosters()
        }
        // 上传oss
        else if(requestCode==savePosterQrUrlToOss){
            NLog.d(tag,"上传中... 当前准备上传图片path为:"+viewModel.qrPicPath.value)
            // Uploads the QR file saved by `builderQrUrl`; the branch returns 0 whatever the
            // upload does.
            BaseAction.ossUploadOne(this@RecommendActivity
                ,viewModel.qrPicPath.value,"axjk/img/coachQr/",null)

            return 0
        } else if(requestCode==savePosterQrUrl){
            return AxjkAction.savePoster(viewModel.posterId.value,viewModel.ossQrPath.value)
        }
        else if(requestCode==queryOssToken){
            return AxjkAction.queryOssToken()
        }
        return super.doInBackground(requestCode, msg)
    }

    override fun onSuccess(requestCode: Int, obj: Any?) {
        super.onSuccess(requestCode, obj)
        // The size test passes for any list, so only `isSucc` decides whether the list is stored
        // and searched.
        if (requestCode == getPosterDataAll) {
            var bean = obj as BeanAllPosters
            if (bean.isSucc && bean.data.size>=0){
                viewModel.posterData.value = bean.data

                // The loop variable hides the outer `bean`. The first entry whose posterId equals
                // the current one supplies `qrUrl` and ends the method, which skips QR generation.
                for (bean in bean.data){
                    NLog.d(tag,"bean.posterId:"+bean.posterId+",viewModel.posterId.value:"
                            +viewModel.posterId.value)
                    if (bean.posterId == viewModel.posterId.value){
                        viewModel.qrUrl.value = bean.qrcodeUrl
                        NLog.d(tag,"匹配成功")

                        return
                    }
                }
            }
            // 如果请求到的列表不匹配当前的id，或者没有，都需要重新生成二维码
            builderQrUrl(viewModel.posterId.value!!)


        } else if (requestCode == savePosterQrUrlToOss) {
            NLog.d(tag,"上传完成")
        }else if(requestCode == savePosterQrUrl){

        }else if(requestCode == queryOssToken){
            // Only `errcode` 0 replaces `ossToken`; any other code leaves the previous provider in
            // place.
            var bean = obj as BeanOssToken
            if (bean.errcode == 0) {
                val provider: OSSStsTokenCredentialProvider = OSSStsTokenCredentialProvider(
                        bean.data.accessKeyId,
                        bean.data.accessKeySecret,
                        bean.data.securityToken)
                viewModel.ossToken.value = provider
            }
        }
    }

    override fun onFailure(requestCode: Int, resultCode: Int, msg: Any?) {
        super.onFailure(requestCode, resultCode, msg)
        // If the list request fails, the QR code is still generated locally; an upload failure is
        // only logged.
        if (requestCode == getPosterDataAll) {
            NLog.d(tag,"获取列表失败,开始生成二维码...")
            builderQrUrl(viewModel.posterId.value!!)
        } else if (requestCode == savePosterQrUrlToOss) {
            NLog.d(tag,"上传失败")
        }
    }

}
