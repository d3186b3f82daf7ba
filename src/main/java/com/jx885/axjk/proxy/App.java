/*
 * Application subclass that sets up process-wide services and offers static helpers. In the main
 * process, onCreate starts MMKV and AngHelper, then reads a stored agreement flag; only when it is
 * true does it configure file logging (initXLog) and then the third-party SDKs (initSdk). Any
 * other process only gets its own WebView data directory on API 28 and later, then returns. The
 * static helpers use the application object or a caller's context: a lazily built video cache
 * proxy, directories under internal storage, launching a mini program, and routing an action
 * string to a web page, activity or dialog.
 */
package com.jx885.axjk.proxy;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.selvivik.AngHelper;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.danikula.videocache.HttpProxyCacheServer;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.jx885.axjk.proxy.adverts.GMAdManagerHolder;
import com.jx885.axjk.proxy.common.MiitHelper;
import com.jx885.axjk.proxy.common.TencentAdManager;
import com.jx885.axjk.proxy.model.kv.AppKv;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.custom.CustomTabActivity;
import com.jx885.axjk.proxy.ui.dialog.DialogKF;
import com.jx885.axjk.proxy.ui.dialog.DialogTipsInviteCode;
import com.jx885.axjk.proxy.ui.order.InAndOutActivity;
import com.jx885.axjk.proxy.ui.order.OrderLevel1Activity;
import com.jx885.axjk.proxy.ui.order.OrderLevel2Activity;
import com.jx885.axjk.proxy.ui.proxy.ProxyListActivity;
import com.jx885.axjk.proxy.ui.spread.MaterialActivity;
import com.jx885.axjk.proxy.ui.spread.MyQRCodeActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.MmkvUtil;
import com.jx885.library.util.NLog;
import com.jx885.module.learn.ModuleUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class App extends BaseApp {
    /**
     * Assigned in onCreate to the running application and returned by getInstance.
     */
    private static App app;
    /**
     * Built on the first getProxy call and then reused for as long as this application object
     * lives.
     */
    private HttpProxyCacheServer proxy;
    public static App getInstance() {
        if (app == null) {
            app = new App();
        }
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Read before the process check so it can be logged and reused as the WebView directory
        // suffix.
        String processName = ProcessUtils.getCurrentProcessName();
        NLog.d("Axjk", "当前进程名:"+processName);
        // On API 28 and later, WebView will not share one data directory across processes, so each
        // secondary process gets a suffix equal to its own name. The early return keeps MMKV and
        // every SDK below from starting in that process.
        if (!ProcessUtils.isMainProcess()) {
            // 非主进程只设置WebView数据目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(processName);
            }
            return;
        }
        // MMKV must be ready before MmkvUtil reads the agreement flag a few lines below.
        MMKV.initialize(this);

        AngHelper.init(this);

        // 根据用户协议同意状态初始化

        boolean isAlreadyInit = MmkvUtil.getMMKV().decodeBool("key_mmkv_static_agree_dialog", false);
        // If the flag was never written, decodeBool returns the default false, so neither logging
        // nor any SDK starts from onCreate.
        if (isAlreadyInit) {
            initXLog();
            initSdk();
        }
    }

    /**
     * Starts logging adapters, ads, attribution, analytics, oaid lookup, the video player and
     * crash reporting in this order. From onCreate it runs only in the main process, and only once
     * the agreement flag is true.
     */
    public void initSdk() {

        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Logger output is kept only in debug builds: every priority and tag gets the same
                // answer, BuildConfig.DEBUG.
                return BuildConfig.DEBUG;
            }
        });
        // 初始化穿山甲sdk
        GMAdManagerHolder.init(this);
        initHSYQ();

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        // 友盟
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        MobSDKInit();

        // 模块启动
        ModuleUtils.getInstance(this).init();
        //注意这里使用getContext()获取全局上下文
        TencentAdManager.initAd(getContext());

        // Wrapped so that an exception from these stat calls does not stop the oaid lookup, player
        // setup and crash reporting that follow.
        try {
            StatService.setAuthorizedState(this, false);
            StatService.autoTrace(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MiitHelper.AppIdsUpdater change = oaID -> {
            // Null or empty oaid results are dropped, so a blank result never overwrites a value
            // stored earlier.
            if (!TextUtils.isEmpty(oaID)) {
                DefaultPreferences.setOaids(oaID);
            }
        };
//初始化sdk
        MiitHelper miitHelper = new MiitHelper(change);

//获取oaid信息
        miitHelper.getDeviceIds(getApplicationContext());

        // 播放器
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        initBugly();
    }

    /**
     * Chooses the log file name, then installs XLog with a file printer. The stored name is
     * replaced only while it is empty or still "Axjk". If a user id string exists it becomes the
     * Axjk user id; if not, it stays "Axjk", so the check runs again on the next call.
     */
    public void initXLog(){
        if (TextUtils.isEmpty(AppKv.getLogFileName()) || AppKv.getLogFileName().equals("Axjk")) {
            String name = TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString()) ? "Axjk" : BaseDefaultPreferences.getAxjkUserId();
            AppKv.setLogFileName(name);
        }

        // Captured once per call; the generator below returns this same name for every record,
        // whatever its level or timestamp.
        final String logFileName = AppKv.getFinalLogFileName();
        //日志配置
        LogConfiguration loggerConfiguration = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag("Axjk")
                .enableThreadInfo()
                .enableStackTrace(2)
                .enableBorder()
                .build();
        //文件
        String logPath = getFilesDir().getAbsolutePath() + "XLogPP";
        final FileNameGenerator fileNameGenerator = new FileNameGenerator() {
            @Override
            public String generateFileName(int logLevel, long timestamp) {
                return logFileName;
            }

            @Override
            public boolean isFileNameChangeable() {
                // Returning true tells FilePrinter to ask the generator for a file name on each
                // write instead of keeping the first one.
                return true;
            }
        };
        // 日志文件保留两天
        Printer filePrinter = new FilePrinter
                .Builder(logPath)
                .fileNameGenerator(fileNameGenerator)
                .cleanStrategy(new FileLastModifiedCleanStrategy(172800000L))
                .build();

        // Every later XLog call goes through this configuration and file printer.
        XLog.init(loggerConfiguration, filePrinter);
    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches this process.
     * It returns null when the context is null or no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List runningApps = am.getRunningAppProcesses();
        Iterator iterator = runningApps.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo proInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {

        // attachBaseContext runs before onCreate, so JLibrary's entry point is called before
        // anything in onCreate.
        super.attachBaseContext(base);

        // Any exception is printed and swallowed, so application startup goes on.
        try {
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getFileDir(String dir) {
        // A null or empty name returns the files directory itself rather than a subdirectory.
        if (TextUtils.isEmpty(dir)) {
            return getContext().getFilesDir();
        }
        File file = new File(getContext().getFilesDir(), dir);
        if (!file.exists()) {
            // mkdir creates only the last path segment, so a nested name such as "a/b" is created
            // only when "a" already exists.
            file.mkdir();
        }
        return file;
    }

    public static File getFileDirVideo() {
        return getFileDir("video");
    }

    // 针对特定的视频进行缓存
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast needs a context whose application context is this App. The proxy is created on
        // the first call and reused after that.
        App app = (App) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    //----------------------------------------------------------------
    public static void startMiniProgram(Context context, String originalId, String path) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Type 1 opens the development build of the mini program for test or dev servers; type 0
        // opens the release build.
        if (DefaultPreferences.isTestOrDevServer()) {
            req.miniprogramType = 1; // 开发版
        } else {
            req.miniprogramType = 0; // 正式版
        }

        api.sendReq(req);
    }

    /**
     * Any action starting with "http", https included, opens WebActivity with unionId appended.
     * Other actions are matched exactly against fixed keywords, and null, empty or unknown actions
     * do nothing.
     */
    public static void jumpToActivity(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.startsWith("http")) {
            if (action.contains("?")) {
                WebActivity.start(context, action + "&unionId=" + UserPreferences.getUnionid());
            } else {
                WebActivity.start(context, action + "?unionId=" + UserPreferences.getUnionid());
            }
            return;
        }

        // "spread_poster" and "spread_video" both open the same MaterialActivity.
        if (TextUtils.equals(action, "spread_poster")) {
            MaterialActivity.start(context);
        } else if (TextUtils.equals(action, "spread_video")) {
            MaterialActivity.start(context);
        } else if (TextUtils.equals(action, "spread_invite")) {
            new DialogTipsInviteCode(context).show();
        } else if (TextUtils.equals(action, "my_qrcode")) {
            MyQRCodeActivity.start(context);
        } else if (TextUtils.equals(action, "my_custom")) {
            CustomTabActivity.start(context);
        } else if (TextUtils.equals(action, "my_proxy")) {
            ProxyListActivity.start(context);
        } else if (TextUtils.equals(action, "my_order")) {
            // Users flagged to see the coach QR code get the level-2 order screen; everyone else
            // gets level 1.
            if (UserPreferences.isShowCoachQrcode()) {
                OrderLevel2Activity.start(context);
            } else {
                OrderLevel1Activity.start(context);
            }
        } else if (TextUtils.equals(action, "balance_sheet")) {
            InAndOutActivity.start(context);
        } else if (TextUtils.equals(action, "dialog_kf")) {
            new DialogKF(context, false).show();
        }
    }

    // ---------------------------------------------------------------


    private void initHSYQ() {
        // 1、创建一个InitConfig对象，输入参数为：宿主appId、渠道。
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "axjk");
        config.setUriConfig(0);
        config.setAbEnable(true); //true:表示开启AB实验功能，false:表示关闭AB功能

        // 可选配置部分
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                // The empty-string prefix turns a null message into "null" instead of passing null
                // to Log.d.
                Log.d("AppLog------->: ", "" + s);
            }

        });

        config.setPicker(new Picker(this, config));

        config.setAutoTrackEnabled(true); //设置是否开启全埋点采集。

        config.setH5CollectEnable(false);

        // This is a static AppLog setting, made before AppLog.init is called below.
        AppLog.setEncryptAndCompress(true); //开启加密和压缩。

        config.setAutoStart(true);//设置是否自动启动采集。

        // 使用config来初始化。
        AppLog.init(this, config);

    }

    private void MobSDKInit() {
    }

    /**
     * Sets a crash callback and device and user identifiers, then initializes CrashReport last.
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                // Insertion order is kept, so crash details come first and user and device fields
                // after them. Each value is joined with "" so that a null becomes the text "null".
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("crashType", crashType+"");
                map.put("errorType", errorType+"");
                map.put("errorMessage", ""+errorMessage);
                map.put("errorStack", errorStack+"");
                map.put("axjk_userId", BaseDefaultPreferences.getUserIdString()+"");
                map.put("axjk_userPhone", BaseUserPreferences.getPhone()+"");
                map.put("axjk_androidId", Common.getAndroidID()+"");
                map.put("axjk_deviceManufacturer", DeviceUtils.getManufacturer()+"");
                map.put("axjk_deviceModel", DeviceUtils.getModel()+"");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    // The extra data is this fixed text; if the UTF-8 encoding fails, no extra
                    // data is sent.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // Device id, user id and model are set before initCrashReport.
        CrashReport.setDeviceId(this, Common.getAndroidID());
        CrashReport.setUserId(""+ BaseDefaultPreferences.getUserIdString());
        CrashReport.setDeviceModel(getApplicationContext(), DeviceUtils.getModel()+"");

        // 参数1：应用程序上下文  参数2：注册时申请的AppID;   参数3：debugMode为true时可以看到 SDK 的 debug 日志
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
