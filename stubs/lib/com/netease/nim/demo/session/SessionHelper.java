// Stand-in for the NetEase IM demo app (com.netease.nim.demo): session set-up: registers the parser of the app's custom
// attachments and the view holders of the custom messages, and opens one-to-one chats.
package com.netease.nim.demo.session;

import android.content.Context;

import com.netease.nim.demo.session.extension.CardAttachment;
import com.netease.nim.demo.session.extension.CustomAttachParser;
import com.netease.nim.demo.session.extension.SysNoticeAttachment;
import com.netease.nim.demo.session.extension.TransferAttachment;
import com.netease.nim.demo.session.extension.TransferNoticeAttachment;
import com.netease.nim.demo.session.viewholder.MsgViewHolderCard;
import com.netease.nim.demo.session.viewholder.MsgViewHolderSysNotice;
import com.netease.nim.demo.session.viewholder.MsgViewHolderTransfer;
import com.netease.nim.demo.session.viewholder.MsgViewHolderTransferNotice;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class SessionHelper {
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(CardAttachment.class, MsgViewHolderCard.class);
        NimUIKit.registerMsgItemViewHolder(SysNoticeAttachment.class, MsgViewHolderSysNotice.class);
        NimUIKit.registerMsgItemViewHolder(TransferAttachment.class, MsgViewHolderTransfer.class);
        NimUIKit.registerMsgItemViewHolder(TransferNoticeAttachment.class, MsgViewHolderTransferNotice.class);
    }

    public static void startP2PSession(Context context, String account) {
        SessionActivity.start(context != null ? context : NimUIKit.getContext(), account);
    }
}
