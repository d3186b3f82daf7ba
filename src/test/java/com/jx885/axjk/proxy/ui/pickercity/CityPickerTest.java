package com.jx885.axjk.proxy.ui.pickercity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.TestBackend;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The city picker lists every city of the server's list below its three header rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CityPickerTest {

    @Test
    public void firstCitiesOfTheListShowAndCanBePicked() {
        BackendServer s = TestBackend.start();
        // A temp user as after a logout, with the token the bank counts need.
        MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
        MmkvUtil.getMMKV().remove("key_sp_authorization_lrjk");
        DefaultPreferences.clean();
        UserPreferences.cTemp();
        TestBackend.waitFor(() -> !MmkvUtil.getMMKV().decodeString("key_sp_authorization_lrjk", "").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView updated = main.findViewById(R.id.km_databases_info);
        TestBackend.waitFor(() -> updated.getText().toString().contains("北京"));
        Spanned text = (Spanned) updated.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(updated);
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityPickerCity picker = Robolectric.buildActivity(ActivityPickerCity.class, next[0]).setup().get();

        ListView list = picker.findViewById(R.id.list_view);
        // 成都, second of the list, is no hot city: it shows only as a row of the list.
        TestBackend.waitFor(() -> TestBackend.texts(list).contains("成都"));
        int chengdu = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestBackend.texts(list.getChildAt(i)).contains("成都")) {
                chengdu = i;
            }
        }
        View row = list.getChildAt(chengdu);
        list.performItemClick(row, list.getFirstVisiblePosition() + chengdu, 0);
        TestBackend.waitFor(() -> {
            Dialog picked = ShadowDialog.getLatestDialog();
            return picked != null && picked.isShowing() && TestBackend.texts(picked.getWindow().getDecorView()).contains("成都");
        });
        TestBackend.show("city-picked", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("成都", LearnPreferences.getCityName());
        assertEquals("510100", MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", ""));
    }
}
