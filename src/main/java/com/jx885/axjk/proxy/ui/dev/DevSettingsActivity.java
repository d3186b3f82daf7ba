/*
 * Hosts the developer preference screen in a preference activity and uses the action bar title to
 * tell whether the main page is showing. The Up button and the back key both return to the main
 * page when the title differs from the fixed title. On the main page, Up finishes the activity and
 * back falls through to the default handling.
 */
package com.jx885.axjk.proxy.ui.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jx885.library.view.AppCompatPreferenceActivity;

public class DevSettingsActivity extends AppCompatPreferenceActivity {

    private final String title = "开发者设置";

    public static void start(Context context) {
        Intent intent = new Intent(context, DevSettingsActivity.class);
        // The new-task flag lets this be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpToMain();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A title other than the fixed one means some other page is showing, so Up returns to
            // the main page rather than closing.
            if (!TextUtils.equals(getSupportActionBar().getTitle(), title)) {
                jumpToMain();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of zero reacts only to the first key event, so holding back
        // does not trigger it again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && !TextUtils.equals(getSupportActionBar().getTitle(), title)) {
            jumpToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets the title and replaces the content with a new DevMainPrefFragment each time, so the
     * main page is rebuilt rather than restored.
     */
    private void jumpToMain() {
        getSupportActionBar().setTitle(title);
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new DevMainPrefFragment()).commit();
    }
}
