package com.netease.nim.demo.session.action;

import android.app.Activity;
import android.content.Intent;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.TransferAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.ralvero.main.business.vui.activity.redpack.SendTransferActivity;

/**
 * The chat's "转账" action (one-to-one chats): SendTransferActivity pays the session's user, and
 * the transfer it hands back goes into the session as a transfer message.
 */
public class TransferAction extends BaseAction {
    private static final int REQUEST_SEND_TRANSFER = 11;

    public TransferAction() {
        super(R.string.action_transfer);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), SendTransferActivity.class).putExtra("userId", getAccount());
        getActivity().startActivityForResult(intent, REQUEST_SEND_TRANSFER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SEND_TRANSFER || resultCode != Activity.RESULT_OK) {
            return;
        }
        TransferAttachment attachment = new TransferAttachment();
        attachment.setTransferId(data.getStringExtra("transferId"));
        attachment.setMoney(data.getStringExtra("money"));
        attachment.setToUserId(data.getStringExtra("toUserId"));
        sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(),
                getActivity().getString(R.string.transfer_packet), attachment, null));
    }
}
