/*
 * Static helpers that mostly read the application Context from BaseApp rather than taking one as
 * an argument. They cover dp and sp conversion, package and device facts, keyword highlighting,
 * status bar setup, phone number checks, number and size formatting, and file copying. The status
 * bar methods share fitStatusBarView, which resizes a placeholder view to the bar's height. File
 * copying reuses SaveFileToGallery.copy.
 */
package com.jx885.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.jx885.library.BaseApp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Random;

public class Common {

    /**
     * A single Random shared by both getRandom overloads.
     */
    private static final Random random = new Random();

    /**
     * Every helper without a Context parameter reads it here, so BaseApp must have its context
     * ready before any of them is called.
     */
    private static Context ctx() {
        return BaseApp.getContext();
    }

    public static int getPixels(int dp) {
        return dip2px(dp);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5, and
     * 27.5 + 0.5 gives 28.
     */
    public static int dip2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx().getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Rounds the same way as dip2px, but COMPLEX_UNIT_SP applies the scaled density, so the result
     * follows the user's font size setting.
     */
    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx().getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * A fresh Paint uses the default typeface, so the width is only accurate for views drawn with
     * that typeface at the same pixel size.
     */
    public static float getTextWidth(float textSizePx, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    public static int getStatusBarHeight() {
        // Looks the framework dimen up by name. An id of 0 means it was not found, and the height
        // is then reported as 0.
        int id = ctx().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx().getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * String.valueOf turns a numeric meta-data value into its text. A missing key, or a failed
     * lookup of the app's own package, yields "".
     */
    private static String getMetaData(String key) {
        try {
            ApplicationInfo info = ctx().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * From the manifest meta-data WEIXIN_APPID.
     */
    public static String getWeixinAppId() {
        return getMetaData("WEIXIN_APPID");
    }

    /**
     * From the manifest meta-data UMENG_CHANNEL.
     */
    public static String getUmengChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    /**
     * The app's own package is always installed, so the checked exception is not expected and is
     * rethrown unchecked.
     */
    private static PackageInfo packageInfo() {
        try {
            return ctx().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String thisVersion() {
        return packageInfo().versionName;
    }

    public static int thisVersionCode() {
        return packageInfo().versionCode;
    }

    /**
     * doNullStr makes callers get "" instead of null.
     */
    public static String getAndroidID() {
        return doNullStr(Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * "" where the system withholds the device id (no permission, Android 10 on).
     */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException, which the catch below turns into "".
            return doNullStr(tm.getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        // The WifiManager is taken from the application context, and a null MAC address comes back
        // as "".
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return doNullStr(wm.getConnectionInfo().getMacAddress());
    }

    /**
     * n random digits, e.g. "042817" for 6.
     */
    public static String getRandom(int n) {
        StringBuilder sb = new StringBuilder();
        // Each digit is drawn independently from 0..9 and leading zeros are kept, which is why a
        // String is returned. An n of 0 or less gives "".
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * From min (included) to max (excluded).
     */
    public static int getRandom(int min, int max) {
        // max must be greater than min, otherwise nextInt throws IllegalArgumentException. For
        // example, (5, 8) yields 5, 6 or 7.
        return min + random.nextInt(max - min);
    }

    public static void shakeView(View view) {
        // Moves the view 10px to the right. CycleInterpolator(5) swings it back and forth five
        // times within 500ms and leaves it at its start.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    public static String doNullStr(String str) {
        return str == null ? "" : str;
    }

    public static void copyToClipboard(String text) {
        JavaUtils.copyText(ctx(), text);
    }

    public static SpannableStringBuilder getKeywordsSpanned(String text, String keywords) {
        // Uses a fixed highlight colour and no bold.
        return getKeywordsSpanned(text, keywords, Color.parseColor("#ff2200"), false);
    }

    /**
     * Colours every occurrence of each keyword; keywords are separated by "，".
     */
    public static SpannableStringBuilder getKeywordsSpanned(String text, String keywords, int color, boolean bold) {
        // Because the builder is made from the null-safe text, a null text returns an empty
        // builder.
        SpannableStringBuilder ssb = new SpannableStringBuilder(doNullStr(text));
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keywords)) {
            return ssb;
        }
        // Splits only on the full-width comma "，", not on ",": "a，b" gives "a" and "b". Empty
        // pieces from doubled separators are skipped.
        for (String key : keywords.split("，")) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Offsets found in text are valid in ssb because the builder holds the same
            // characters.
            int start = text.indexOf(key);
            while (start >= 0) {
                int end = start + key.length();
                // A new span object is needed for each match, because setting an already attached
                // span object again only moves it.
                ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (bold) {
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes at the end of the match, so matches never overlap: "aa" in
                // "aaa" is marked once, at 0.
                start = text.indexOf(key, end);
            }
        }
        return ssb;
    }

    /**
     * Draws the activity under a transparent status bar.
     */
    public static void setTransStatusBar(Activity activity) {
        setTransStatusBar(activity, null);
    }

    /**
     * As setTransStatusBar(Activity); statusBarView, if given, takes the status bar's height.
     */
    public static void setTransStatusBar(Activity activity, View statusBarView) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN starts the content at the top edge, under the bar, and LAYOUT_STABLE
        // keeps the insets fixed. This replaces any earlier visibility flags rather than adding to
        // them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The optional placeholder view fills the space that the content moved up into.
        fitStatusBarView(statusBarView);
    }

    /**
     * Transparent status bar with dark icons, for light pages.
     */
    public static void setStatusBarMode(Window window) {
        setStatusBarMode(window, null);
    }

    public static void setStatusBarMode(Window window, View statusBarView) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LIGHT_STATUS_BAR turns the icons dark. Like setTransStatusBar, this call overwrites all
        // earlier visibility flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        fitStatusBarView(statusBarView);
    }

    private static void fitStatusBarView(View statusBarView) {
        if (statusBarView != null) {
            // The view must already have layout params, meaning it sits in a layout. The height is
            // changed in place, and setLayoutParams then requests a relayout.
            statusBarView.getLayoutParams().height = getStatusBarHeight();
            statusBarView.setLayoutParams(statusBarView.getLayoutParams());
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a resource id, and it is resolved to a colour value here.
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isMobileNO(String mobile) {
        // Requires exactly 11 digits, with a 1 first and 3 to 9 second: "13812345678" passes and
        // "12812345678" fails. isMobileNOSimple only needs a 1 followed by 10 digits.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isMobileNOSimple(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static boolean isWeixinInstalled() {
        try {
            // Probes by package lookup, where an exception means absent. From Android 11 on, it
            // also returns false if the package is not visible to this app.
            ctx().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isCompatible(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean CheckNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network when this is null, which counts as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String double2Money(double value) {
        // Locale.CHINA fixes "." as the decimal separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * At most two decimals and no trailing zeros, e.g. 12.50 gives "12.5" and 30.0 gives "30".
     */
    public static String double2string(double value) {
        // BigDecimal.valueOf uses the double's shortest text, so 0.125 rounds HALF_UP to "0.13".
        // toPlainString keeps 100.0 as "100" rather than "1E+2" after stripping.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static double string2double(String value) {
        try {
            // null throws NullPointerException here. Both failures return 0, so 0 can also mean
            // the input was unparseable.
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * "13812345678" gives "138****5678".
     */
    public static String hideMobile(String mobile) {
        // Numbers shorter than 11 characters come back unchanged. For longer ones, everything from
        // index 7 on is kept.
        if (mobile == null || mobile.length() < 11) {
            return doNullStr(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        // Hiding the keyboard needs the focused view's window token. With nothing focused, nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openApplicationMarket(Context context) {
        // NEW_TASK lets a non-Activity context start the market page. When no app handles the Uri,
        // a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UtilToast.showAlert("没有找到应用市场");
        }
    }

    public static Uri resourceIdToUri(int resId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + resId);
    }

    public static void copyFileToFile(String from, String to) {
        // Both streams are closed by the try-with-resources. An IOException is only logged, so the
        // caller is not told and the target may be partial.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            SaveFileToGallery.copy(in, out);
        } catch (IOException e) {
            NLog.e("Common", "copyFileToFile: " + e.getMessage());
        }
    }

    /**
     * Bytes in a readable unit, e.g. 1536 gives "1.50KB".
     */
    public static String convertSize(long size) {
        // Each unit step is a factor of 1024, using float division: 1536 / 1024 = 1.5 gives
        // "1.50KB". Anything of 1GB or more is shown in GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
