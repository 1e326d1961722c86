package com.netease.nim.demo.session;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.myin.xsy.R;
import com.netease.nim.demo.session.extension.TransferAttachment;
import com.netease.nim.demo.session.extension.TransferNoticeAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CustomMessagesTest {
    @Before
    public void setUp() {
        SessionHelper.init();
    }

    @Test
    public void aTransferMessageComesBackThroughTheRegisteredParser() {
        TransferAttachment sent = new TransferAttachment();
        sent.setMoney("12.5");
        sent.setTransferId("t-7");
        sent.setToUserId("u-2");
        IMMessage message = MessageBuilder.createCustomMessage("u-2", SessionTypeEnum.P2P, "[转账]", sent,
                new CustomMessageConfig());

        TransferAttachment received = (TransferAttachment) throughParcel(message).getAttachment();

        assertEquals("12.5", received.getMoney());
        assertEquals("t-7", received.getTransferId());
        assertEquals("u-2", received.getToUserId());
    }

    @Test
    public void aCashOutNoticeComesBackAsACashOut() {
        TransferNoticeAttachment sent = new TransferNoticeAttachment();
        sent.setType_child(TransferNoticeAttachment.CASH_OUT);
        sent.setSuccess(true);
        IMMessage message = MessageBuilder.createCustomMessage("u-2", SessionTypeEnum.P2P, "[通知]", sent,
                new CustomMessageConfig());

        assertEquals("零钱提现成功通知", ((TransferNoticeAttachment) throughParcel(message).getAttachment()).getDesc());
    }

    @Test
    public void aSentTransferIsBoundByMsgViewHolderTransfer() {
        LocalCloud.login(new LoginInfo("u-1", "t"));
        LocalCloud.putUser("u-2", "t", "李四");
        TransferAttachment sent = new TransferAttachment();
        sent.setMoney("12.5");
        sent.setToUserId("u-2");
        IMMessage message = throughParcel(MessageBuilder.createCustomMessage("u-2", SessionTypeEnum.P2P, "[转账]", sent,
                new CustomMessageConfig()));
        BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter(Collections.singletonList(message));
        BaseMultiItemFetchLoadAdapter.Holder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));

        adapter.onBindViewHolder(holder, 0);

        View view = holder.itemView;
        assertEquals(View.VISIBLE, view.findViewById(R.id.bri_send).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.bri_rev).getVisibility());
        assertEquals("¥12.50", ((TextView) view.findViewById(R.id.tv_money_send)).getText().toString());
        assertEquals("转账给李四", ((TextView) view.findViewById(R.id.tv_bri_mess_send)).getText().toString());
    }

    private static IMMessage throughParcel(IMMessage message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(CustomMessagesTest.class.getClassLoader());
        parcel.recycle();
        return (IMMessage) read.getSerializable("message");
    }
}
