/*
 * Detail screen that shows the stored profile picture, name and phone in the same header views as
 * the deposit screen, with no network requests; the values are read once when the activity is
 * created.
 */
package com.jx885.axjk.proxy.ui.deposit

import android.os.Bundle
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jx885.axjk.proxy.R
import com.jx885.axjk.proxy.storage.UserPreferences
import com.jx885.library.view.BaseActivity
import com.jx885.library.view.CircleImageView

class DepositDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_detail)
        initViews()
    }

    private fun initViews() {
        Glide.with(this).load(UserPreferences.getHeadUrl()).into(findViewById<CircleImageView>(R.id.depositPic))
        findViewById<TextView>(R.id.depositName).text = UserPreferences.getName()
        findViewById<TextView>(R.id.depositPhone).text = UserPreferences.getPhone()
    }

}
