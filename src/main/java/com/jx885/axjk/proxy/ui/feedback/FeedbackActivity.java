/*
 * Hosts a FeedbackFragment in the container and reloads the fragment's first page whenever a
 * feedback-submitted event is posted. The fragment is built with the recruit flag from the intent
 * and with isNullJumpInput set, so an empty list opens the input screen.
 */
package com.jx885.axjk.proxy.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.view.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    private FeedbackFragment fragment;

    public static void start(Context mContext, boolean isRecruitFeedback) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isRecruitFeedback", isRecruitFeedback);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager has already restored the fragment. It is reused
        // here rather than adding a second copy on top of it.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedbackFragment) {
            fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            fragment = FeedbackFragment.newInstance(getIntent().getBooleanExtra("isRecruitFeedback", false), true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        super.onMessageEventPosting(event);
        // 104: a new feedback entry was submitted, reload the list
        if (event.getEventId() == DataSynEvent.FEEDBACK_INPUT_SUCC) {
            // Only a visible fragment reloads, and getData restarts from page one.
            if (fragment != null && fragment.isVisible()) {
                fragment.getData();
            }
        }
    }
}
