/*
 * Shows the activity_custom layout on top of BaseActivity and adds no behaviour of its own.
 */
package com.jx885.axjk.proxy.ui.custom;

import android.os.Bundle;

import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BaseActivity;

public class CustomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);


    }


}
