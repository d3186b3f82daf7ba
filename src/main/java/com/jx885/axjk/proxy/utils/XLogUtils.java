/*
 * Sets up XLog to write every log level to one file named per user, with files kept for two days;
 * initXLog should run before any logging. It first settles the stored log name, then builds the
 * config, the name generator and the file printer, and hands them to XLog.init.
 */
package com.jx885.axjk.proxy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.jx885.axjk.proxy.model.kv.AppKv;
import com.jx885.library.storage.BaseDefaultPreferences;

public class XLogUtils {

    public static void initXLog(Context context) {
        // A missing name, or the default Axjk, is replaced by the user id when
        // BaseDefaultPreferences holds one, and otherwise by Axjk again.
        if (TextUtils.isEmpty(AppKv.getLogFileName()) || AppKv.getLogFileName().equals("Axjk")) {
            // 以用户id作为日志文件名
            String userId = !TextUtils.isEmpty(BaseDefaultPreferences.getUserIdString()) ? BaseDefaultPreferences.getAxjkUserId() : "Axjk";
            AppKv.setLogFileName(userId);
        }
        final String finalFileName = AppKv.getFinalLogFileName();

        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)                             // 指定日志级别，低于该级别的日志将不会被打印
                .tag("Axjk")                                         // 指定 TAG，默认为 "X-LOG"
                .enableThreadInfo()                                 // 启用线程信息，默认启用
                .enableStackTrace(2)                                // 启用调用栈信息，默认关闭
                .enableBorder()                                     // 启用边框，默认关闭
                .build();
        // No separator is added, so a files directory of /data/.../files gives
        // /data/.../filesXLogPP.
        String logPath = context.getFilesDir().getAbsolutePath() + "XLogPP";
        FileNameGenerator fileNameGenerator = new FileNameGenerator() {
            @Override
            public boolean isFileNameChangeable() {
                return true;
            }

            @Override
            public String generateFileName(int logLevel, long timestamp) {
                return finalFileName;
            }
        };

        Printer filePrinter = new FilePrinter                      // 打印日志到文件的打印器
                .Builder(logPath)                 // 指定保存日志文件的路径
                .fileNameGenerator(fileNameGenerator)
                .cleanStrategy(new FileLastModifiedCleanStrategy(2L * 24 * 60 * 60 * 1000))     // 日志文件保留两天
                .build();

        XLog.init(                                                 // 初始化 XLog
                config,                                                 // 指定日志配置
                filePrinter
        );
    }
}
