package com.netease.nim.demo.session.viewholder;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.business.redpacket.RedDetailsActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.model.RedDialogBean;
import com.netease.nim.uikit.other.RedDialog;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellador.base.component.repository.RedPacketRepository;
import com.wellador.base.component.vm.RedPacketViewModel;

import java.util.HashMap;

/**
 * Red-packet message bubble showing the greeting. A tap shows RedDialog; its open button claims a
 * share, and the packet's details then open. A refusal (already claimed, none left) is toasted.
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    private TextView wordsText;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.red_packet_item;
    }

    @Override
    public void inflateContentView() {
        wordsText = findViewById(R.id.tv_red_words);
    }

    @Override
    public void bindContentView() {
        wordsText.setText(((RedPacketAttachment) message.getAttachment()).getContent());
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    public void onItemClick() {
        IMMessage clicked = message;
        RedPacketAttachment attachment = (RedPacketAttachment) clicked.getAttachment();
        RedPacketViewModel viewModel = new RedPacketViewModel(new RedPacketRepository());
        RedDialog dialog = new RedDialog(context, new RedDialogBean(clicked.getFromAccount(),
                UserInfoHelper.getUserDisplayName(clicked.getFromAccount()), attachment.getContent()), () -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", attachment.getRpId());
            viewModel.openRedPacket(map);
        });
        viewModel.getUiState().observe((LifecycleOwner) context, state -> {
            if (state.getOpenRedPacket() != null) {
                dialog.dismiss();
                RedDetailsActivity.start(context, attachment.getRpId(), state.getOpenRedPacket(),
                        clicked.getSessionType() == SessionTypeEnum.Team, clicked.getSessionId());
            }
            if (state.getShowError() != null) {
                dialog.dismiss();
                ToastHelper.showToast(context, state.getShowError());
            }
        });
        dialog.show();
    }
}
