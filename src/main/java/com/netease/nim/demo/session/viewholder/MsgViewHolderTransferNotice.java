/*
 * Renders a chat message carrying a TransferNoticeAttachment as a wallet notice card for either a
 * withdrawal or a recharge. The base holder takes the layout from getContentResId, then
 * inflateContentView looks up the card's views once, and bindContentView fills them from the
 * current message's attachment. The attachment's child type picks the withdrawal or recharge
 * branch, and isSuccess picks between the success time and the fail time. onItemClick sends a tap
 * to the wallet screen, either directly or through a confirm dialog. Both bubble backgrounds are
 * transparent, so the card is drawn without a chat bubble behind it.
 */
package com.netease.nim.demo.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.TransferNoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralvero.main.business.vui.activity.mine.MyWalletActivity;
import com.wellador.base.config.UserExtKt;
import com.wellador.common.utils.DateUtils;

public class MsgViewHolderTransferNotice extends MsgViewHolderBase{

    /**
     * Label above the amount; bindContentView sets it to the withdrawal or recharge wording.
     */
    private TextView title;
    private TextView sk_pay_payment_money_tv;
    private TextView sk_pay_payment_time;
    private TextView sk_pay_payment_time2;
    private TextView sk_pay_payment_note;
    private TextView tvWithdrawalTitle;
    private View bankLayout;
    private TextView sk_pay_bank;
    private TextView tvWithdrawalTime;

    public MsgViewHolderTransferNotice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.transfer_notice_item;
    }

    @Override
    public void inflateContentView() {
        tvWithdrawalTitle = findViewById(R.id.tvWithdrawalTitle);
        title = findViewById(R.id.title);
        sk_pay_payment_money_tv = findViewById(R.id.sk_pay_payment_money_tv);
        bankLayout = findViewById(R.id.bankLayout);
        sk_pay_bank = findViewById(R.id.sk_pay_bank);
        tvWithdrawalTime = findViewById(R.id.tvWithdrawalTime);
        sk_pay_payment_time = findViewById(R.id.sk_pay_payment_time);
        sk_pay_payment_time2 = findViewById(R.id.sk_pay_payment_time2);
        sk_pay_payment_note = findViewById(R.id.sk_pay_payment_note);
    }

    @Override
    public void bindContentView() {
        // The cast runs before the sent-message check, so every message bound here must carry a
        // TransferNoticeAttachment.
        TransferNoticeAttachment attachment = (TransferNoticeAttachment) message.getAttachment();

        // Sent messages leave every field as it was, so only received notices get filled in.
        if (!isReceivedMessage()) {
         return;
        }
        // The create time is turned into a string first because secondsToDateTime takes a string.
        sk_pay_payment_time.setText(DateUtils.INSTANCE.secondsToDateTime(""+attachment.getCreateTime()));
        // Any other child type, including null, is shown as a recharge, since
        // CASH_OUT.equals(null) is false.
        if(TransferNoticeAttachment.CASH_OUT.equals(attachment.getType_child())){
            sk_pay_payment_note.setText("提现");
            title.setText("提现金额");
            bankLayout.setVisibility(View.VISIBLE);
            sk_pay_bank.setText(attachment.getBankName());
            tvWithdrawalTime.setText("提现时间");
            // Withdrawals show getMoney and recharges show getAmount (further down), each with two
            // decimals; for example 12.5 becomes "¥12.50".
            sk_pay_payment_money_tv.setText(String.format("¥%.2f",attachment.getMoney()));
            if(attachment.isSuccess()){
                sk_pay_payment_time2.setText(DateUtils.INSTANCE.secondsToDateTime(""+attachment.getSuccessTime()));
                // CASH_OUT_IN is only checked when isSuccess is true. It swaps the title to
                // in-progress but still shows the success time.
                if(TransferNoticeAttachment.CASH_OUT_IN.equals(attachment.getStatus())){
                    tvWithdrawalTitle.setText("零钱提现中通知");
                }else {
                    tvWithdrawalTitle.setText("零钱提现成功通知");
                }
            }else{
                // On failure the second time field shows the fail time, not the success time.
                sk_pay_payment_time2.setText(DateUtils.INSTANCE.secondsToDateTime(""+attachment.getFailTime()));
                tvWithdrawalTitle.setText("零钱提现失败通知");
            }
        }else{
            sk_pay_payment_note.setText("充值");
            title.setText("充值金额");
            // Each branch sets the bank row's visibility itself: VISIBLE for withdrawals and GONE
            // here, so the card never depends on the layout default.
            bankLayout.setVisibility(View.GONE);
            tvWithdrawalTime.setText("充值时间");
            sk_pay_payment_money_tv.setText(String.format("¥%.2f",attachment.getAmount()));
            if(attachment.isSuccess()){
                sk_pay_payment_time2.setText(DateUtils.INSTANCE.secondsToDateTime(""+attachment.getSuccessTime()));
                tvWithdrawalTitle.setText("零钱充值成功通知");
            }else {
                sk_pay_payment_time2.setText(DateUtils.INSTANCE.secondsToDateTime(""+attachment.getFailTime()));
                tvWithdrawalTitle.setText("零钱充值失败通知");
            }
        }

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
        // The wallet opens directly only when getOpenAccount() is 1. Otherwise OK in the dialog
        // opens the same screen, and cancel does nothing.
        if (UserExtKt.getOpenAccount() == 1) {
            context.startActivity(new Intent(context, MyWalletActivity.class));
        }
        else {
            // The dialog has a null title and uses auth_content as its message, auth_text as the
            // OK label and cancel as the cancel label.
            EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(context, null, context.getString(R.string.auth_content),
                context.getString(R.string.auth_text), context.getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        context.startActivity(new Intent(context, MyWalletActivity.class));
                    }
                });
            dialog.show();
        }

    }
}
