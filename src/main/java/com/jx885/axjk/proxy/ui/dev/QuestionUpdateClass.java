/*
 * Opens an activity that shows three stored lists, for removed, inserted and updated entries, as
 * plain text in three views. It reads the stored values once in onCreate and does not refresh them
 * afterwards.
 */
package com.jx885.axjk.proxy.ui.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.library.view.BaseActivity;

public class QuestionUpdateClass extends BaseActivity {

    private TextView tv_delete;
    private TextView tv_add;
    private TextView tv_update;
    /**
     * Adds no new-task flag, unlike DevSettingsActivity.start, so it depends on the caller passing
     * an Activity, as getActivity() does in the preference fragment.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestionUpdateClass.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_update);
        tv_delete = findViewById(R.id.tv_delete);
        tv_add = findViewById(R.id.tv_add);
        tv_update = findViewById(R.id.tv_update);
        tv_delete.setText(DefaultPreferences.getRemoveList());
        tv_add.setText(DefaultPreferences.getInsertList());
        tv_update.setText(DefaultPreferences.getUpdateList());
    }
}
