/*
 * Installs itself as the process-wide default uncaught-exception handler as soon as it is
 * constructed, keeping whatever handler was set before. On a crash it scans the stack trace: if
 * any frame's class name starts with one of its prefixes, the throwable goes to Bugly's
 * CrashReport and is not passed on; otherwise it goes to the previous handler.
 */
package com.jalbedor.lib.utils;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class BaseCarchUtils implements Thread.UncaughtExceptionHandler {

    ArrayList<String> carchClassName;
    /**
     * 系统默认的的UncaughtException处理类
     */
    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;


    public BaseCarchUtils(ArrayList<String> carchClassName) {
        // The caller's prefixes go into a list of its own, and one fixed prefix is always
        // appended; a null argument fails in addAll.
        this.carchClassName = new ArrayList<>();
        this.carchClassName.addAll(carchClassName);
        this.carchClassName.add("com.bun.miitmdid");
        // 获取系统默认的UncaughtException处理器
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 使用自定义的UncaughtExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public BaseCarchUtils() {
        this(new ArrayList<>());
    }

    /**
     * 捕获异常方法
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // With no previous handler, the exception is neither reported nor forwarded.
        if (defaultUncaughtExceptionHandler != null) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (StackTraceElement itm : stackTrace) {
                for (String name : carchClassName) {
                    // Plain prefix test: "com.bun.miitmdid" matches a frame in
                    // "com.bun.miitmdid.core.Foo". The first matching frame ends handling, so the
                    // previous handler is skipped.
                    if (itm.getClassName().startsWith(name)) {
                        CrashReport.postCatchedException(e, t);
                        return;
                    }
                }
            }
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }
}
