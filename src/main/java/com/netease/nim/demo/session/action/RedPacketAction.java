package com.netease.nim.demo.session.action;

import android.app.Activity;
import android.content.Intent;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralvero.main.business.vui.activity.redpack.SendRedPacketActivity;

/**
 * The chat's "红包" action: SendRedPacketActivity pays a packet for the session's user or team,
 * and the packet it hands back goes into the session as a red-packet message.
 */
public class RedPacketAction extends BaseAction {
    private static final int REQUEST_SEND_RED_PACKET = 10;

    public RedPacketAction() {
        super(R.string.action_red_packet);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), SendRedPacketActivity.class)
                .putExtra("userId", getAccount())
                .putExtra("isGroup", getSessionType() == SessionTypeEnum.Team);
        getActivity().startActivityForResult(intent, REQUEST_SEND_RED_PACKET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SEND_RED_PACKET || resultCode != Activity.RESULT_OK) {
            return;
        }
        RedPacketAttachment attachment = new RedPacketAttachment(data.getStringExtra("rpId"), data.getStringExtra("content"));
        sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(),
                getActivity().getString(R.string.red_packet), attachment, null));
    }
}
