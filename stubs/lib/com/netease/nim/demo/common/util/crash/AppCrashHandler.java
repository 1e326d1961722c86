// Stand-in for the NetEase IM demo app (com.netease.nim.demo): writes an uncaught exception to crash.log in the app's cache
// folder, then hands it to the handler that was installed before.
package com.netease.nim.demo.common.util.crash;

import android.content.Context;

import com.netease.nim.demo.NimSDKOptionConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static AppCrashHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private AppCrashHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppCrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File log = new File(NimSDKOptionConfig.getAppCacheDir(context), "crash.log");
        try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
            out.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(out);
        } catch (IOException ignored) {
            // the crash still goes to the previous handler
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
