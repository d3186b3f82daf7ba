/*
 * Builds a developer settings screen from the dev_pref_main XML resource and turns its entries
 * into debug actions. onCreate finds preferences by key, fills titles and summaries from stored
 * values, and registers this fragment as their listener. Changing a list preference goes to
 * onPreferenceChange, where picking a server stores its index and logs the user out. A click goes
 * to onPreferenceClick, which branches on the key to open web pages, clear caches, show static
 * parameters, copy the user id or open the question update screen. The lifecycle and visibility
 * overrides notify Tracker before calling super.
 */
package com.jx885.axjk.proxy.ui.dev;

import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.MenuItem;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.ACache;
import com.jx885.library.util.GlideUtil;
import com.jx885.library.util.JavaUtils;
import com.jx885.library.util.UtilToast;
import com.jx885.module.learn.storage.BankPreferences;

/**
 * Serves as both the change listener and the click listener, so each callback tells entries apart
 * by preference key.
 */
public class DevMainPrefFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dev_pref_main);
        PreferenceManager manager = getPreferenceManager();
        ListPreference mPreferenceServer = (ListPreference) getPreferenceManager()
                .findPreference(getString(R.string.dev_pref_server));
        if (mPreferenceServer != null) {
            // Shows the label of the currently stored server choice, not its raw value.
            mPreferenceServer.setSummary(mPreferenceServer.getEntry());
            mPreferenceServer.setOnPreferenceChangeListener(this);
        }

        manager.findPreference("test_webview_demo").setOnPreferenceClickListener(this);
        manager.findPreference("test_open_activity").setOnPreferenceClickListener(this);
        manager.findPreference("test_look_static_param").setOnPreferenceClickListener(this);
        manager.findPreference("test_clean_acache").setOnPreferenceClickListener(this);
        manager.findPreference("test_clean_learn_fee_count").setOnPreferenceClickListener(this);
        manager.findPreference("test_user_id").setOnPreferenceClickListener(this);
        manager.findPreference("into_question_update").setOnPreferenceClickListener(this);
        EditTextPreference editTextPreference = (EditTextPreference) manager.findPreference("test_edit_service");
        // The title, not the summary, shows the current service address and is kept in step when
        // it is edited.
        editTextPreference.setTitle(BaseDefaultPreferences.getEditService());
        // Saves the typed text through BaseDefaultPreferences and returns true, so the
        // EditTextPreference also keeps the new value.
        editTextPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            String ip = (String) newValue;
            editTextPreference.setTitle(ip);
            BaseDefaultPreferences.setEditService(ip);
            return true;
        });

        final Preference cleanGlidePref = manager.findPreference("test_clean_glide");
        if (cleanGlidePref != null) {
            // Shows the Glide cache size at open time, and onPreferenceClick refreshes it after
            // clearing.
            cleanGlidePref.setSummary(GlideUtil.getCacheSize(getActivity()));
            cleanGlidePref.setOnPreferenceClickListener(this);
        }
        final Preference pushClientId = manager.findPreference("test_push_client_id");
        if (pushClientId != null) {
            pushClientId.setOnPreferenceClickListener(this);
        }
        final Preference userId = manager.findPreference("test_user_id");
        if (userId != null) {
            // This summary is the text that the test_user_id click handler later copies to the
            // clipboard.
            userId.setSummary(DefaultPreferences.getUserIdString());
        }
        final Preference databaseVersion = manager.findPreference("database_version");
        if (databaseVersion != null) {
            databaseVersion.setSummary(BankPreferences.getDatabaseVersion());
        }
        final Preference brandPushToken = manager.findPreference("test_brand_push_id");
        if (brandPushToken != null) {
            DefaultPreferences.getPushTokenBean();
        }
        brandPushToken.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Only list preferences are handled, and returning false for any other type rejects the
        // change.
        if (preference instanceof ListPreference) {
            ListPreference mListPreference = (ListPreference) preference;
            CharSequence[] listEntries = mListPreference.getEntries();
            // Turns the chosen value string into its position, which is used both for the summary
            // label and as the stored server type.
            int index = mListPreference.findIndexOfValue((String) o);
            mListPreference.setSummary(listEntries[index]);

            if (preference.getKey().equals(getString(R.string.dev_pref_server))) {
                // Stores the position rather than the value, so the order of entries in the list
                // resource sets which server each number means. The logout follows so it runs only
                // after the new type is saved.
                DefaultPreferences.setServerType(index);
                AxjkUtils.logout(getActivity());
            }
        } else {
            return false;
        }
        // Returning true lets the ListPreference persist the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (TextUtils.equals(key, "test_webview_demo")) {
            WebActivity.start(getActivity(), "http://docs.example/md/Project/jx885/webapi_demo_axjk.html");
        } else if (TextUtils.equals(key, "test_clean_acache")) {
            ACache.getInstance().clear();
            // Two caches are cleared: the default ACache instance and the one named by the current
            // user id string.
            ACache.getInstance(DefaultPreferences.getUserIdString()).clear();
            UtilToast.show("已清空");
        } else if (TextUtils.equals(key, "test_clean_glide")) {
            GlideUtil.clearImageAllCache(getActivity());
            UtilToast.show("已清空");
            // Re-reads the size after clearing so the summary matches the emptied cache.
            preference.setSummary(GlideUtil.getCacheSize(getActivity()));
        } else if (TextUtils.equals(key, "test_clean_learn_fee_count")) {
            LearnPreferences.cleanFreeQuestionIds();
            UtilToast.show("已处理");
        } else if (TextUtils.equals(key, "test_open_activity")) {
            WebActivity.start(getActivity(), "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID");
        } else if (TextUtils.equals(key, "test_look_static_param")) {
            new DevShowParam(getActivity(), StaticParamPreferences.getAllStaticParam()).show();
        } else if (TextUtils.equals("test_user_id", key)) {
            // Fragment.getContext() exists on the framework Fragment only from API 23 (M), so
            // older devices get a message and no copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CharSequence copyString = preference.getSummary();
                JavaUtils.copyText(getContext(), copyString.toString());
                UtilToast.showSucc("已复制到粘贴板");
            } else {
                UtilToast.showSucc("安卓版本过低");
            }
        } else if (TextUtils.equals("into_question_update", key)) {
            QuestionUpdateClass.start(getActivity());
        }
        // Returning false marks the click as not consumed, so the preference's own click handling
        // still runs.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle and visibility hook reports to Tracker first and then calls the framework
        // method.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
