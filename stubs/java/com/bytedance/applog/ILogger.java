// Stand-in for ByteDance AppLog (analytics SDK, not served): the log sink the app hands in.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
