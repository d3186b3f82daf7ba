/*
 * Replaces the local database file from DBBankManager.getDBFileKM() through a dialog. A tap
 * fetches version info on an IO scope, then downloadKMDatabase deletes the current file and
 * enqueues an OkHttp download that writes the new file, clears the cache and stores the version.
 * ButtonClickListener fires once the request is queued, while the download's outcome arrives later
 * through LoadListener. Both lateinit listeners must be set through their setters before the
 * button is pressed.
 */
package com.jx885.axjk.proxy.ui.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.google.android.material.button.MaterialButton
import com.jx885.axjk.proxy.R
import com.jx885.library.util.ACache
import com.jx885.library.util.NLog
import com.jx885.library.util.UtilToast
import com.jx885.module.learn.db.BeanKMVersion
import com.jx885.module.learn.db.DBBankManager
import com.jx885.module.learn.http.LearnAction
import com.jx885.module.learn.storage.BankPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.IOException

class ErrorDataBaseDialog(context: Context) : Dialog(context) {
    private lateinit var mListener: ButtonClickListener
    private lateinit var mLoadListener: LoadListener

    interface ButtonClickListener {
        fun onButtonClick()
    }

    interface LoadListener {
        fun onFinish()
        fun onError()
    }

    /**
     * Uses its own Job on the IO dispatcher and is not tied to the dialog's lifecycle; it is
     * cancelled only after a successful tap.
     */
    val scope = CoroutineScope(Job() + Dispatchers.IO)

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_error_database)

        setCanceledOnTouchOutside(false)
        changeDialogStyle()

        val btnConfirm = findViewById<MaterialButton>(R.id.loadDataBase)
        btnConfirm.setOnClickListener {
            scope.launch(Dispatchers.IO) {
                // 下载新版
                try {
                    // The second async awaits the first, so the version lookup and the download
                    // start run one after the other.
                    val jsonExamInfoDeferred = async { LearnAction.getExamLibUpdateFromOss(false) }
                    val downloadStatusDeferred =
                        async { downloadKMDatabase(jsonExamInfoDeferred.await().data) }
                    // This is true as soon as the request is enqueued, so the dialog closes and
                    // onButtonClick fires while the file is still downloading.
                    if (downloadStatusDeferred.await()) {
                        withContext(Dispatchers.Main) {
                            mListener.onButtonClick()
                            scope.cancel()
                            this@ErrorDataBaseDialog.cancel()
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        UtilToast.showErr("下载失败，请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * Returns true right after enqueueing; the download's real result reaches the caller only
     * through mLoadListener.onFinish or onError.
     */
    fun downloadKMDatabase(newVer: BeanKMVersion): Boolean {
        val file = DBBankManager.getDBFileKM()
        // The old file is removed before the request is sent, so a failed download leaves no
        // database file behind.
        if (file.exists()) {
            file.delete()
        }

        val request = Request.Builder().url(newVer.url).get().build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                NLog.e("DOWNLOAD_KM", "=============onFailure===============")
                // Called on OkHttp's worker thread rather than the main thread, as is onFinish
                // below.
                mLoadListener.onError()
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                NLog.i("DOWNLOAD_KM", "=============onResponse===============")
                NLog.d("DOWNLOAD_KM", "request headers:" + response.request.headers)
                NLog.d("DOWNLOAD_KM", "response headers:" + response.headers)

                // A non-2xx response is closed and reported as an error without writing anything.
                if (!response.isSuccessful) {
                    response.close()
                    mLoadListener.onError()
                    return
                }

                // A null body gives a null source, so readAll is skipped and an empty file is
                // written, yet the version is still saved and onFinish is still called.
                val source = response.body?.source()

                // After the earlier delete the file normally does not exist and is created here;
                // file.sink() opens it for writing in either case.
                if (file.exists()) {
                    file.delete()
                } else {
                    file.createNewFile()
                }

                val bufferedSink: BufferedSink = file.sink().buffer()
                source?.readAll(bufferedSink)
                bufferedSink.flush()
                bufferedSink.close()
                source?.close()

                //清空缓存并保存当前version
                ACache.getInstance(DBBankManager.dbCacheName).clear()
                // Both preference setters receive the same date and code from the fetched version
                // info.
                BankPreferences.setDatabaseVersion(newVer.date, newVer.code)
                BankPreferences.setDatabasePwd(newVer.date, newVer.code)
                mLoadListener.onFinish()
            }
        })
        return true
    }


    // 调整dialog样式
    private fun changeDialogStyle() {
        val params = this.window?.attributes
        if (params != null) {
            // 背景不变暗
            params.dimAmount = 0.0f
            // 宽高自适应
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    fun setOnButtonClickListener(buttonClickListener: ButtonClickListener) {
        mListener = buttonClickListener
    }

    fun setLoadListener(loadListener: LoadListener) {
        this.mLoadListener = loadListener
    }
}
