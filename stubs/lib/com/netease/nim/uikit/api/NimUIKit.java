// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the kit's entry point: init, login/logout through the SDK, the user
// and team providers (answering from the SDK's services), the contact selector, and the registry of
// message view holders by attachment class.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.TeamProvider;
import com.netease.nim.uikit.api.model.UserInfoProvider;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NimUIKit {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new HashMap<>();
    private static Context context;

    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public com.netease.nimlib.sdk.uinfo.model.UserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }
    };

    private static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public void fetchTeamMemberList(String teamId, SimpleCallback<List<TeamMember>> callback) {
            if (LocalCloud.team(teamId) == null) {
                callback.onResult(false, null, LocalCloud.NOT_FOUND);
            } else {
                callback.onResult(true, LocalCloud.members(teamId), LocalCloud.OK);
            }
        }

        @Override
        public Team getTeamById(String teamId) {
            return LocalCloud.team(teamId);
        }

        @Override
        public TeamMember getTeamMember(String teamId, String account) {
            return LocalCloud.member(teamId, account);
        }
    };

    private NimUIKit() {
    }

    /**
     * The options are not read in this stub, unlike the real kit, whose init uses them to set up
     * its caches and services; here init only keeps the application context, or the given context
     * when that is null.
     */
    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    public static void logout() {
        LocalCloud.logout();
    }

    /** The logged-in account. */
    public static String getAccount() {
        return LocalCloud.account();
    }

    /**
     * The provider is dropped in this stub, unlike the real kit, which keeps it and uses it for
     * push texts.
     */
    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
    }

    /**
     * The provider is dropped in this stub as well, while the real kit keeps it for its
     * online-state texts.
     */
    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The view holder registered for this attachment class, or null. */
    public static Class<? extends MsgViewHolderBase> getMsgViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }
}
