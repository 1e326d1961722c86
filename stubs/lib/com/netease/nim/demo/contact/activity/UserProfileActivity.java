// Stand-in for the NetEase IM demo app (com.netease.nim.demo): a user's profile: avatar, name, account and signature.
package com.netease.nim.demo.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserProfileActivity extends UI {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";

    public static void start(Context context, String account, int type) {
        Intent intent = new Intent(context, UserProfileActivity.class)
                .putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_user_profile);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        ((TextView) findViewById(R.id.nim_account)).setText(account);
        if (info != null) {
            ((HeadImageView) findViewById(R.id.nim_avatar)).loadAvatar(account, info.getAvatar());
            ((TextView) findViewById(R.id.nim_title)).setText(info.getName());
            ((TextView) findViewById(R.id.nim_signature)).setText(info.getSignature());
        }
    }
}
