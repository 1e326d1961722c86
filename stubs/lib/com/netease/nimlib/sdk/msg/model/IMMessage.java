// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a message. It is Serializable: its attachment travels as JSON and
// is parsed back when the message is read (custom attachments with the parser the app registered).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * IMMessage is a concrete class with a public constructor in this stub, whereas in the NIM SDK it
 * is an interface whose instances come from MessageBuilder. Only the getters shown here exist.
 */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    private final String content;
    private final long time;
    private String attachJson;
    private transient MsgAttachment attachment;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
                     String content, MsgAttachment attachment, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        attachJson = attachment == null ? null : attachment.toJson(true);
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (attachJson == null) {
            attachment = null;
        } else if (msgType == MsgTypeEnum.custom) {
            attachment = LocalCloud.parseCustom(attachJson);
        } else {
            attachment = FileAttachment.parse(attachJson);
        }
    }
}
