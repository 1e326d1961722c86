// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the chat screen of a one-to-one session: the session's messages,
// each shown by its registered view holder.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class SessionActivity extends UI {
    private static final String EXTRA_ACCOUNT = "account";

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, SessionActivity.class).putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_session);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        ((TextView) findViewById(R.id.nim_title)).setText(UserInfoHelper.getUserDisplayName(account));
        String me = NimUIKit.getAccount();
        List<IMMessage> messages = new ArrayList<>();
        for (IMMessage message : LocalCloud.messages()) {
            if (account.equals(message.getSessionId()) && me != null && me.equals(message.getFromAccount())
                    || me != null && me.equals(message.getSessionId()) && account.equals(message.getFromAccount())) {
                messages.add(message);
            }
        }
        RecyclerView list = findViewById(R.id.nim_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new BaseMultiItemFetchLoadAdapter(messages));
    }
}
