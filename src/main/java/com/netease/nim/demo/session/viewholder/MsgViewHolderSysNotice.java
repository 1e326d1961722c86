/*
 * Shows a system announcement as a middle item, with a title and a body taken from its attachment.
 */
package com.netease.nim.demo.session.viewholder;

import android.widget.TextView;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.SysNoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 系统公告
 */
public class MsgViewHolderSysNotice extends MsgViewHolderBase {

    protected TextView tvTitle;
    protected TextView tvContent;

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_system_notification;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    public MsgViewHolderSysNotice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        // Lookups go through the holder's view; the title id is the one the notification layout
        // gives its title text.
        tvTitle = view.findViewById(R.id.tvWithdrawalTitle);
        tvContent = view.findViewById(R.id.tvContent);
    }

    @Override
    public void bindContentView(){
        // The cast relies on this holder being bound only to messages whose attachment is a
        // SysNoticeAttachment.
        SysNoticeAttachment attachment = (SysNoticeAttachment) message.getAttachment();
        tvTitle.setText(attachment.getTitle());
        tvContent.setText(attachment.getBody());
    }

}
