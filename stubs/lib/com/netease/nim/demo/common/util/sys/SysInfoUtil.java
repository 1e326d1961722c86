// Stand-in for the NetEase IM demo app (com.netease.nim.demo): system helpers.
package com.netease.nim.demo.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SysInfoUtil {
    /** True when the app's task already holds other screens below the current one. */
    public static boolean stackResumed(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        return task.numActivities > 1 && task.baseActivity != null
                && context.getPackageName().equals(task.baseActivity.getPackageName());
    }
}
