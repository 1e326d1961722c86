// Stand-in for the NetEase call kit (com.netease.nim.avchatkit): the app's call kit options: the entrance screen, the notification
// icon and what to do when the kit asks to log out.
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public abstract class AVChatOptions {
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    public void logout(Context context) {
    }
}
