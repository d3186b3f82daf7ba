/*
 * Subclasses name a preferences file and inherit typed get and set helpers over it. Every accessor
 * goes through getPref, which opens the file once and caches it, so no accessor may run before
 * BaseApp can return a context. The setters use apply, which updates memory at once and writes to
 * disk in the background. Each call builds its own editor, so changes made through getEditor need
 * the caller's own commit or apply.
 */
package com.jx885.library.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jx885.library.BaseApp;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences of one file, named by getFileName (null: the app's default preferences).
 * Subclass instances are made while classes load, before the app has a context, so the file is
 * opened on first use.
 */
public abstract class BasePreferences {

    private SharedPreferences mPref;

    protected BasePreferences() {
    }

    /**
     * With isInit the file is opened at once.
     */
    protected BasePreferences(boolean isInit) {
        if (isInit) {
            getPref();
        }
    }

    protected abstract String getFileName();

    /**
     * mPref is set once and never reset, so getFileName is asked only on first use, and later
     * changes to what it returns have no effect.
     */
    private SharedPreferences getPref() {
        if (mPref == null) {
            Context context = BaseApp.getContext();
            String name = getFileName();
            mPref = name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return mPref;
    }

    public SharedPreferences.Editor getEditor() {
        return getPref().edit();
    }

    public String getStringValue(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, so each key must
     * keep one type.
     */
    public int getIntValue(String key, int defValue) {
        return getPref().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return getPref().getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public float getFloatValue(String key, float defValue) {
        return getPref().getFloat(key, defValue);
    }

    public void setFloatValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    /**
     * A copy the caller may change; SharedPreferences must not see its own set changed.
     */
    public Set<String> getStringSet(String key) {
        // A missing key gives an empty set, never null.
        return new HashSet<>(getPref().getStringSet(key, new HashSet<>()));
    }

    public void setStringSet(String key, Set<String> values) {
        getEditor().putStringSet(key, values).apply();
    }
}
