// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the options NIMClient.init gets.
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Root folder of the SDK's caches (thumb, image, audio). */
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
