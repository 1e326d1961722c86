// Stand-in for the NetEase IM demo app (com.netease.nim.demo): session set-up: registers the parser of the app's custom
// attachments and the view holders of the custom messages, and opens one-to-one and team chats with the app's actions
// (a red packet; a transfer in a one-to-one chat).
package com.netease.nim.demo.session;

import android.content.Context;

import com.netease.nim.demo.session.action.RedPacketAction;
import com.netease.nim.demo.session.action.TransferAction;
import com.netease.nim.demo.session.extension.CardAttachment;
import com.netease.nim.demo.session.extension.CustomAttachParser;
import com.netease.nim.demo.session.extension.RedPacketAttachment;
import com.netease.nim.demo.session.extension.SysNoticeAttachment;
import com.netease.nim.demo.session.extension.TransferAttachment;
import com.netease.nim.demo.session.extension.TransferNoticeAttachment;
import com.netease.nim.demo.session.viewholder.MsgViewHolderCard;
import com.netease.nim.demo.session.viewholder.MsgViewHolderRedPacket;
import com.netease.nim.demo.session.viewholder.MsgViewHolderSysNotice;
import com.netease.nim.demo.session.viewholder.MsgViewHolderTransfer;
import com.netease.nim.demo.session.viewholder.MsgViewHolderTransferNotice;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

public class SessionHelper {
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(CardAttachment.class, MsgViewHolderCard.class);
        NimUIKit.registerMsgItemViewHolder(SysNoticeAttachment.class, MsgViewHolderSysNotice.class);
        NimUIKit.registerMsgItemViewHolder(TransferAttachment.class, MsgViewHolderTransfer.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(TransferNoticeAttachment.class, MsgViewHolderTransferNotice.class);
    }

    public static void startP2PSession(Context context, String account) {
        SessionActivity.start(context != null ? context : NimUIKit.getContext(), account, SessionTypeEnum.P2P,
                actions(SessionTypeEnum.P2P));
    }

    public static void startTeamSession(Context context, String teamId) {
        SessionActivity.start(context != null ? context : NimUIKit.getContext(), teamId, SessionTypeEnum.Team,
                actions(SessionTypeEnum.Team));
    }

    private static ArrayList<BaseAction> actions(SessionTypeEnum sessionType) {
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new RedPacketAction());
        if (sessionType == SessionTypeEnum.P2P) {
            actions.add(new TransferAction());
        }
        return actions;
    }
}
