// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the push options of a call notification.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public boolean apnsInuse = true;
    public boolean apnsBadge = true;
    public boolean apnsWithPrefix = false;
    public String apnsContent;
    public String extendMessage;
    public String apnsPayload;
    public String pushSound;
    public boolean forceKeepCalling = true;
}
