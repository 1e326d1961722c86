// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): friends of the logged-in account, kept in the in-memory cloud.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.Answer;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.InvocationFuture;

public class FriendService {
    /** Answers a friend request from account: agreed, the two become friends. */
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        String me = LocalCloud.account();
        if (me == null) {
            return Answer.fail(LocalCloud.NO_PERMISSION);
        }
        if (agree) {
            LocalCloud.addFriends(me, account);
        }
        return Answer.ok(null);
    }

    public boolean isMyFriend(String account) {
        return LocalCloud.isFriend(LocalCloud.account(), account);
    }
}
