/*
 * Shows the details of one money transfer, identified by the message id passed in the launching
 * intent. onCreate registers an observer on the view model's UI state before it requests the
 * transfer info. That observer shows or closes a loading dialog, finishes the screen on error, and
 * on success stores the transfer and calls initData. initData picks the icon, tips and timestamps
 * by status (1 waiting, 2 received, anything else returned) and by whether the current user sent
 * the transfer. Tapping the third tip either posts a rebuilt transfer message on an event bus and
 * closes, or opens the wallet screen.
 */
package com.ralvero.main.business.vui.activity.redpack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ly.genjidialog.GenjiDialog;
import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.TransferAttachment;
import com.netease.nim.uikit.business.uinfo.IUserInfo;
import com.netease.nim.uikit.business.uinfo.NIMUserUtils;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralvero.main.business.vui.activity.mine.MyWalletActivity;
import com.wellador.base.component.model.Transfer;
import com.wellador.base.component.repository.RedPacketRepository;
import com.wellador.base.component.vm.RedPacketViewModel;
import com.wellador.base.config.UserExtKt;
import com.wellador.base.dialog.DialogExtKt;
import com.wellador.base.utils.StatusBarKt;
import com.wellador.common.utils.DateUtils;

import java.util.HashMap;

/**
 * 转账 待领取，已领取，已退回
 */

public class TransferMoneyDetailActivity extends UI {
    private Transfer mTransfer;
    private RedPacketViewModel mViewModel;
    private ImageView mTransferStatusIv;
    private TextView mTransferMoneyTv;
    private TextView mTransferTips1Tv;
    private TextView mTransferTips2Tv;
    private TextView mTransferTips3Tv;
    private TextView mTransferTime1Tv;
    private TextView mTransferTime2Tv;
    private TextView ts_time2_lable;
    private TextView ts_time1_lable;
    private Button mTransferSureBtn;
    private String mMsgId;
    private String mToUserName;
    private boolean isMySend;
    private GenjiDialog mGenjiDialog;

    /**
     * The id is stored under the "messageId" extra, which onCreate reads back, so both sides must
     * use the same key.
     */
    public static void start(Context context, String transferId) {
        Intent intent = new Intent();
        intent.setClass(context, TransferMoneyDetailActivity.class);
        intent.putExtra("messageId", transferId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_money_detail);
        mMsgId = getIntent().getStringExtra("messageId");

        // A fresh view model and repository are built each time the activity is created.
        mViewModel = new RedPacketViewModel(new RedPacketRepository());

        // The observer is registered before the request is issued, so progress, result and error
        // states from that request reach this screen.
        startObserve();

        // The request body has a single "id" entry holding the message id from the intent.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mMsgId);
        mViewModel.getTransferInfo(map);

        initActionBar();
        initView();
        initEvent();
    }
    private void showLoading(){
        // Only the latest dialog is kept; a second progress state replaces the reference to the
        // first.
        mGenjiDialog= DialogExtKt.showLoadingDialog(new GenjiDialog(),this,null);
    }
    private void closeLoading(){
        // The dialog is dismissed only if it exists, is attached and is not already dismissed, so
        // a call without an earlier showLoading, or a repeated call, does nothing.
        if (mGenjiDialog != null && mGenjiDialog.isAdded()  && !mGenjiDialog.getDismissed().get()) {
            mGenjiDialog.dismiss();
        }
    }

    private void startObserve(){
        // The three checks are independent and run in order, so a state carrying both a result and
        // an error first renders the data, then shows the toast and closes.
        mViewModel.getUiState().observe(this,it->{
            if (it.getShowProgress()) {
                showLoading();
            }
            if (it.getSendTransfer() != null) {
                closeLoading();
                mTransfer = it.getSendTransfer();
                initData();
            }
            if (it.getShowError() != null) {
                // 提示错误消息
                closeLoading();
                ToastHelper.showToast(this, it.getShowError());
                finish();
            }
        });
    }

    private void initActionBar(){
        findViewById(R.id.iv_title_left).setOnClickListener(v->{finish();});
        StatusBarKt.setStatusColor(this,R.color.normal_bg,false,0.2f);
    }
    private void initView(){
        mTransferStatusIv = (ImageView)findViewById(R.id.ts_status_iv);
        mTransferMoneyTv = (TextView)findViewById(R.id.ts_money);
        mTransferTips1Tv = (TextView)findViewById(R.id.ts_tip1_tv);
        mTransferTips2Tv = (TextView)findViewById(R.id.ts_tip2_tv);
        mTransferTips3Tv = (TextView)findViewById(R.id.ts_tip3_tv);
        mTransferTime1Tv = (TextView)findViewById(R.id.ts_time1_tv);
        ts_time1_lable = (TextView)findViewById(R.id.ts_time1_lable);
        ts_time2_lable = (TextView)findViewById(R.id.ts_time2_lable);
        mTransferSureBtn = (Button)findViewById(R.id.ts_sure_btn);
        mTransferTime2Tv = (TextView)findViewById(R.id.ts_time2_tv);
    }

    private void initData(){
        // The sender is detected by comparing the transfer's userId with the logged-in user's id;
        // TextUtils.equals also counts two nulls as equal.
        isMySend = TextUtils.equals(mTransfer.getUserId(), UserExtKt.getUserId());
        if (isMySend){
            // For the sender, the receiver's display name arrives through this callback, and a
            // lookup failure closes the screen.
            NIMUserUtils.getUserInfo(mTransfer.getToUserId(), new IUserInfo() {
                @Override
                public void getUserInfo(NimUserInfo mFriend) {
                    mToUserName = mFriend.getName();
                }

                @Override
                public void error() {
                    finish();
                }
            });
        }else{
            // On the receiving side the name is set to the fixed text for "self".
            mToUserName = "自己";
        }
        // The confirm button starts hidden and becomes visible only for a waiting transfer seen by
        // the receiver.
        mTransferSureBtn.setVisibility(View.GONE);
        mTransferMoneyTv.setText("¥"+mTransfer.getMoney());
        // Times are stored in seconds and converted to milliseconds; the L suffix keeps the
        // product in long arithmetic, e.g. 1,700,000,000 × 1000 = 1,700,000,000,000, which is far
        // beyond int range.
        mTransferTime1Tv.setText(DateUtils.dateString(mTransfer.getCreateTime()*1000L,"yyyy-MM-dd HH:mm"));
        ts_time1_lable.setText("转账时间");
        if(mTransfer.getStatus() == 1){//待领取
            mTransferStatusIv.setImageResource(R.drawable.ic_ts_status2);
            if (isMySend){
                mTransferTips1Tv.setText(getString(R.string.transfer_wait_receive1,mToUserName));
                mTransferTips2Tv.setText(getString(R.string.transfer_receive_status1));
                mTransferTips3Tv.setText(getString(R.string.transfer_receive_click_status1));
            }else{//接收方
                mTransferSureBtn.setVisibility(View.VISIBLE);
                mTransferTips1Tv.setText(getString(R.string.transfer_push_receive1));
                mTransferTips2Tv.setText(getString(R.string.transfer_push_receive2));

            }
        }else if(mTransfer.getStatus() == 2){//已收钱
            mTransferStatusIv.setImageResource(R.drawable.ic_ts_status1);
            if (isMySend){
                mTransferTips1Tv.setText(getString(R.string.transfer_wait_receive2));
                mTransferTips2Tv.setText(getString(R.string.transfer_receive_status2));
                mTransferTips3Tv.setVisibility(View.GONE);
            }else{//接收方
                mTransferTips1Tv.setText(getString(R.string.transfer_push_receive3));
                mTransferTips2Tv.setVisibility(View.GONE);
                mTransferTips3Tv.setText(getString(R.string.transfer_receive_click_status2));
            }
            mTransferTime2Tv.setText(DateUtils.dateString(mTransfer.getReceiptTime()*1000L,"yyyy-MM-dd HH:mm"));
            ts_time2_lable.setText("收钱时间");
        } else {//已退回
            mTransferStatusIv.setImageResource(R.drawable.ic_ts_status3);
            mTransferTips1Tv.setText(getString(R.string.transfer_wait_receive3));
            if (isMySend) {
                mTransferTips2Tv.setText(getString(R.string.transfer_receive_status3));
                mTransferTips3Tv.setText(getString(R.string.transfer_receive_click_status2));
            }
            mTransferTime2Tv.setText(DateUtils.dateString(mTransfer.getOutTime()*1000L,"yyyy-MM-dd HH:mm"));
            ts_time2_lable.setText("退还时间");
        }
    }

    /**
     * The custom P2P message is built with a transfer attachment but is not sent here; it is
     * posted under the "UPDATE_SEND_TRANSFER_EVENT" key for a subscriber of that key to handle.
     */
    private void sendMessage() {
        TransferAttachment attachment = new TransferAttachment();
        attachment.setTransferId(mTransfer.getId());
        // The money value is turned into a string by concatenating it with an empty string.
        attachment.setMoney(mTransfer.getMoney()+"");
        attachment.setToUserId(mTransfer.getToUserId());
        String content = getString(R.string.transfer_packet);
        CustomMessageConfig config = new CustomMessageConfig();
        // Disabling history on the config is the only setting changed from a default
        // CustomMessageConfig.
        config.enableHistory = false;
        IMMessage message = MessageBuilder.createCustomMessage(mTransfer.getToUserId(), SessionTypeEnum.P2P, content, attachment, config);
        LiveEventBus.get("UPDATE_SEND_TRANSFER_EVENT", IMMessage.class).post(message);
    }

    private void initEvent(){
        mTransferTips3Tv.setOnClickListener(v->{
            // A waiting transfer re-posts the message and closes the screen; for other statuses
            // the wallet opens only when the trade number is empty, so a non-empty trade number
            // makes the tap do nothing.
            if (mTransfer.getStatus() == 1){//待领取时发送转账消息
                sendMessage();
                finish();
            }else{
                if (TextUtils.isEmpty(mTransfer.getTradeNo())){
                    startActivity(new Intent(this,MyWalletActivity.class));
                }
            }
        });
    }
}
