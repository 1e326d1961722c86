// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): builds messages sent from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    /** An empty message that only marks a session and a point in time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(sessionId, sessionType, LocalCloud.account(), MsgTypeEnum.text, "", null, time);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return new IMMessage(sessionId, sessionType, LocalCloud.account(), MsgTypeEnum.custom, content, attachment,
                System.currentTimeMillis());
    }
}
