/*
 * Renders a money transfer message as a sent or received bubble with the amount and the
 * recipient's name, and opens the transfer detail on tap. bindContentView asks NIMUserUtils for
 * the user info of the attachment's toUserId and fills the bubble in the callback, where error()
 * reuses the success path with a null user. onItemClick checks an account flag from UserExtKt:
 * with value 1 it opens the detail screen by transfer id; with any other value it first asks for
 * confirmation in an ok/cancel dialog.
 */
package com.netease.nim.demo.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.TransferAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.IUserInfo;
import com.netease.nim.uikit.business.uinfo.NIMUserUtils;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralvero.main.business.vui.activity.redpack.TransferMoneyDetailActivity;
import com.wellador.base.config.UserExtKt;

public class MsgViewHolderTransfer extends MsgViewHolderBase {
    private TextView sendContentText;
    private TextView tvMoneySend;
    private RelativeLayout sendView;
    private TextView revContentText;
    private TextView tvMoneyRev;
    private RelativeLayout revView;

    public MsgViewHolderTransfer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.transfer_item;
    }

    @Override
    public void inflateContentView() {
        sendContentText = findViewById(R.id.tv_bri_mess_send);
        sendView = findViewById(R.id.bri_send);
        revContentText = findViewById(R.id.tv_bri_mess_rev);
        tvMoneyRev = findViewById(R.id.tv_money_rev);
        tvMoneySend = findViewById(R.id.tv_money_send);
        revView = findViewById(R.id.bri_rev);
    }

    /**
     * Views are filled only inside the user info callback, because the text needs the name of
     * toUserId. Amount and text appear once that lookup answers; a failed lookup shows toUserId.
     */
    @Override
    public void bindContentView() {
        final TransferAttachment attachment = (TransferAttachment) message.getAttachment();
        NIMUserUtils.getUserInfo(attachment.getToUserId(), new IUserInfo() {
            @Override
            public void getUserInfo(NimUserInfo nimUser) {
                if (!isReceivedMessage()) {
                    sendView.setVisibility(View.VISIBLE);
                    revView.setVisibility(View.GONE);
                    // getMoney must hold a decimal number as text, since Double.valueOf throws on
                    // null or on non-numeric text. Example: "12.5" becomes ¥12.50, and "3" becomes
                    // ¥3.00.
                    tvMoneySend.setText(String.format("¥%.2f", Double.valueOf(attachment.getMoney())));
                    // With no user info the raw toUserId takes the place of the name, so the null
                    // passed from error() still yields a label.
                    sendContentText.setText("转账给" + (nimUser != null ? nimUser.getName() : attachment.getToUserId()));
                } else {
                    // Both sides use the same transfer-to wording, naming the toUserId account,
                    // not the sender.
                    sendView.setVisibility(View.GONE);
                    revView.setVisibility(View.VISIBLE);
                    tvMoneyRev.setText(String.format("¥%.2f", Double.valueOf(attachment.getMoney())));
                    revContentText.setText("转账给" + (nimUser != null ? nimUser.getName() : attachment.getToUserId()));
                }
            }

            @Override
            public void error() {
                // A failed lookup still fills the bubble, naming the account instead.
                getUserInfo(null);
            }
        });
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

        // Value 1 skips the dialog; any other value, 0 included, needs a confirmation first.
        if (UserExtKt.getOpenAccount() == 1) {
            TransferAttachment attachment = (TransferAttachment) message.getAttachment();
            TransferMoneyDetailActivity.start(context,
                    attachment.getTransferId());
        } else {
            // Title is null; the message and the OK label come from the auth strings and the
            // cancel label from the cancel string.
            EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(context, null, context.getString(R.string.
                            auth_content), context.getString(R.string.auth_text),
                    context.getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        // Cancel opens nothing.
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            // The attachment is read again when OK is pressed, from the message
                            // bound to the holder at that moment.
                            TransferAttachment attachment = (TransferAttachment) message.getAttachment();
                            TransferMoneyDetailActivity.start(context,
                                    attachment.getTransferId());
                        }
                    });
            dialog.show();
        }
    }
}
