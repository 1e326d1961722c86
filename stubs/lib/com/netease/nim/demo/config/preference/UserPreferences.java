// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the saved notification settings.
package com.netease.nim.demo.config.preference;

import com.alibaba.fastjson.JSON;
import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_CONFIG = "status_config";

    public static boolean getNotificationToggle() {
        return Preferences.prefs().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** The saved settings, or the ones the SDK started with when none were saved. */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.prefs().getString(KEY_STATUS_CONFIG, null);
        return json == null ? DemoCache.getNotificationConfig() : JSON.parseObject(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        Preferences.prefs().edit().putString(KEY_STATUS_CONFIG, JSON.toJSONString(config)).apply();
    }
}
