// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the entry point. init keeps the options and
// signs in with the login info it gets; services answer from the in-memory state in LocalCloud.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * toggleNotification below has an empty body in this stub, unlike the NIM SDK, where it turns the
 * SDK's status-bar notifications for new messages on or off.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static StatusBarNotificationConfig notificationConfig;

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = sdkOptions;
        if (sdkOptions != null && sdkOptions.statusBarNotificationConfig != null) {
            notificationConfig = sdkOptions.statusBarNotificationConfig;
        }
        if (info != null) {
            LocalCloud.login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
