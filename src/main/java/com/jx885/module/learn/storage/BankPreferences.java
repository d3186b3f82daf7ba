/*
 * Reads and writes the question-bank version and password in the preferences file db_bank through
 * one private singleton.
 */
package com.jx885.module.learn.storage;

import android.text.TextUtils;

import com.jx885.library.storage.BasePreferences;

public class BankPreferences extends BasePreferences {

    private static final BankPreferences sPref = new BankPreferences();

    private BankPreferences() {
    }

    public static void setDatabaseVersion(String version, int km) {
        // Stored as version_km, so version V1 with km 4 becomes V1_4. The getter returns this
        // combined string.
        sPref.setStringValue("database_version", version + "_" + km);
    }

    public static String getDatabaseVersion() {
        return sPref.getStringValue("database_version", "");
    }

    public static void setDatabasePwd(String pwd, int km) {
        // The password uses the same pwd_km format.
        sPref.setStringValue("database_pwd", pwd + "_" + km);
    }

    public static String getDatabasePwd() {
        return sPref.getStringValue("database_pwd", "");
    }

    public static String getDatabaseVersionDate() {
        String version = getDatabaseVersion();
        // A value shorter than 8 characters gives "" instead of making substring throw. For
        // example, abcdefgh_1 gives abcdefgh.
        if (TextUtils.isEmpty(version) || version.length() < 8) {
            return "";
        }
        return version.substring(0, 8);
    }

    @Override
    protected String getFileName() {
        return "db_bank";
    }

}
