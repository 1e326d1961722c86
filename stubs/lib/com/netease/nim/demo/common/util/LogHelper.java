// Stand-in for the NetEase IM demo app (com.netease.nim.demo): log set-up: makes the log folder under the app's cache folder.
package com.netease.nim.demo.common.util;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.NimSDKOptionConfig;

import java.io.File;

public class LogHelper {
    public static void init() {
        if (DemoCache.getContext() != null) {
            new File(NimSDKOptionConfig.getAppCacheDir(DemoCache.getContext()), "log").mkdirs();
        }
    }
}
