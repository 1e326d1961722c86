// Stand-in for the NetEase IM demo app (com.netease.nim.demo): texts of system messages.
package com.netease.nim.demo.main.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class MessageHelper {
    /** The request's own words, or a plain request text when it has none. */
    public static String getVerifyNotificationText(SystemMessage message) {
        return TextUtils.isEmpty(message.getContent()) ? "请求添加你为好友" : message.getContent();
    }
}
