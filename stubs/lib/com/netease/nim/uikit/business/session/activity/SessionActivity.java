// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the chat screen of a one-to-one or a team session: the
// session's messages, each shown by its registered view holder, and under them a button for each action the app
// registered; the actions get the screen's activity results.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class SessionActivity extends UI {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ACTIONS = "actions";

    private String account;
    private SessionTypeEnum sessionType;
    private List<BaseAction> actions;
    private RecyclerView list;

    /** Opens the session with account (a user, or a team's id for SessionTypeEnum.Team) and these actions. */
    public static void start(Context context, String account, SessionTypeEnum sessionType, ArrayList<BaseAction> actions) {
        Intent intent = new Intent(context, SessionActivity.class).putExtra(EXTRA_ACCOUNT, account)
                .putExtra(EXTRA_TYPE, sessionType).putExtra(EXTRA_ACTIONS, actions);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_session);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        ((TextView) findViewById(R.id.nim_title)).setText(
                sessionType == SessionTypeEnum.Team ? account : UserInfoHelper.getUserDisplayName(account));
        actions = (List<BaseAction>) getIntent().getSerializableExtra(EXTRA_ACTIONS);
        LinearLayout bar = findViewById(R.id.nim_actions);
        for (BaseAction action : actions) {
            action.setContainer(this, account, sessionType);
            Button button = new Button(this);
            button.setText(action.getTitleId());
            button.setOnClickListener(v -> action.onClick());
            bar.addView(button);
        }
        list = findViewById(R.id.nim_list);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Shows the session's messages again each time the screen comes back (a message an action sent among them). */
    @Override
    protected void onResume() {
        super.onResume();
        list.setAdapter(new BaseMultiItemFetchLoadAdapter(messages()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** A team's messages, or those between the logged-in account and the other one. */
    private List<IMMessage> messages() {
        String me = NimUIKit.getAccount();
        List<IMMessage> messages = new ArrayList<>();
        for (IMMessage message : LocalCloud.messages()) {
            if (message.getSessionType() != sessionType) {
                continue;
            }
            if (sessionType == SessionTypeEnum.Team ? account.equals(message.getSessionId())
                    : account.equals(message.getSessionId()) && me != null && me.equals(message.getFromAccount())
                    || me != null && me.equals(message.getSessionId()) && account.equals(message.getFromAccount())) {
                messages.add(message);
            }
        }
        return messages;
    }
}
