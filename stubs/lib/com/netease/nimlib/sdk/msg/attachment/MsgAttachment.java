// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a message attachment, carried as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
