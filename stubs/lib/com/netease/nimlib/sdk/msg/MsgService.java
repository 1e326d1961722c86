// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): messages and collected items kept in the in-memory cloud.
package com.netease.nimlib.sdk.msg;

import android.util.Pair;

import com.netease.nimlib.Answer;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CollectInfo;
import com.netease.nimlib.sdk.msg.model.CollectInfoPage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        LocalCloud.setParser(parser);
    }

    /** Delivers the message to its session: the cloud keeps it, and the chat shows it. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        LocalCloud.addMessage(message);
        return Answer.ok(null);
    }

    /** Removes the collected items given as (id, createTime) pairs; answers how many were removed. */
    public InvocationFuture<Integer> removeCollect(List<Pair<Long, Long>> collects) {
        int removed = 0;
        for (Pair<Long, Long> pair : collects) {
            if (LocalCloud.removeCollect(pair.first, pair.second)) {
                removed++;
            }
        }
        return Answer.ok(removed);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            IMMessage message = LocalCloud.message(uuid);
            if (message != null) {
                list.add(message);
            }
        }
        return list;
    }

    /** The attachment's file is local in this cloud: the download succeeds when that file exists. */
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        if (message.getAttachment() instanceof FileAttachment) {
            String path = ((FileAttachment) message.getAttachment()).getPath();
            if (path != null && new File(path).exists()) {
                return Answer.ok(null);
            }
        }
        return Answer.fail(LocalCloud.NOT_FOUND);
    }

    /** Up to limit items collected at or before time (and before anchor when given), newest first. */
    public InvocationFuture<CollectInfoPage> queryCollect(CollectInfo anchor, long time, int limit,
                                                          QueryDirectionEnum direction) {
        List<CollectInfo> all = LocalCloud.collects();
        Collections.reverse(all);
        ArrayList<CollectInfo> page = new ArrayList<>();
        boolean afterAnchor = anchor == null;
        for (CollectInfo info : all) {
            if (!afterAnchor) {
                afterAnchor = info.getId() == anchor.getId();
                continue;
            }
            if (info.getCreateTime() <= time && page.size() < limit) {
                page.add(info);
            }
        }
        return Answer.ok(new CollectInfoPage(page));
    }

    public void clearMsgDatabase(boolean clearRecent) {
        LocalCloud.clearMessages();
    }
}
