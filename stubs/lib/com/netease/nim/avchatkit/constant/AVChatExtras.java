// Stand-in for the NetEase call kit (com.netease.nim.avchatkit): intent extras of call notifications.
package com.netease.nim.avchatkit.constant;

public class AVChatExtras {
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
}
