/*
 * Renders a contact card message as one of two bubbles, the sent layout for outgoing messages and
 * the received layout for incoming ones, each showing the card's nickname, its user id after an
 * account label, and its avatar. inflateContentView must run before bindContentView, which reads
 * the card attachment and fills the side that is shown. Tapping the bubble opens the profile of
 * the user id the card carries.
 */
package com.netease.nim.demo.session.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myin.xsy.R;
import com.netease.nim.demo.contact.activity.UserProfileActivity;
import com.netease.nim.demo.session.extension.CardAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderCard extends MsgViewHolderBase {
    private HeadImageView ivHeadRev;
    private HeadImageView ivHeadSend;

    private TextView sendNameText;
    private TextView revNameText;
    private TextView sendAccountText;
    private TextView revAccountText;
    private LinearLayout sendView;
    private LinearLayout revView;

    public MsgViewHolderCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.card_item;
    }

    @Override
    public void inflateContentView() {
        sendNameText = findViewById(R.id.tvName_send);
        revNameText = findViewById(R.id.tvName_rev);
        sendAccountText = findViewById(R.id.tvAccount_send);
        revAccountText = findViewById(R.id.tvAccount_rev);
        ivHeadRev = findViewById(R.id.ivHead_rev);
        ivHeadSend = findViewById(R.id.ivHead_send);
        sendView = findViewById(R.id.bri_send);
        revView = findViewById(R.id.bri_rev);
    }

    @Override
    public void bindContentView() {
        CardAttachment attachment = (CardAttachment) message.getAttachment();
         // These first calls set name and account before the branch; the branch below sets them
         // again for the side it shows.
         revNameText.setText(attachment.getNickName());
        sendAccountText.setText("M音号："+attachment.getUserId());
        revNameText.setText(attachment.getNickName());
        // Exactly one of the two layouts is visible after each bind: outgoing messages show
        // sendView, incoming ones show revView.
        if (!isReceivedMessage()) {
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            sendNameText.setText(attachment.getNickName());
            sendAccountText.setText("M音号：" + attachment.getUserId());
            ivHeadSend.loadAvatar(attachment.getAvatar());
        } else {
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            revNameText.setText(attachment.getNickName());
            revAccountText.setText("M音号："+attachment.getUserId());
            ivHeadRev.loadAvatar(attachment.getAvatar());
        }
    }

    /**
     * Transparent for both directions, so sent and received cards get the same background.
     */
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
        CardAttachment attachment = (CardAttachment) message.getAttachment();
        // Uses the card's user id, not the message sender's, so the profile opened is that of the
        // shared contact.
        UserProfileActivity.start(context,
                attachment.getUserId(),
                1);
    }
}
