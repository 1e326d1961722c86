// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): user info kept in the in-memory cloud; updates apply to the
// logged-in account.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.Answer;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return LocalCloud.user(account);
    }

    /** The infos of the accounts the cloud knows; unknown accounts are left out. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = LocalCloud.user(account);
            if (info != null) {
                list.add(info);
            }
        }
        return Answer.ok(list);
    }

    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        NimUserInfo me = LocalCloud.user(LocalCloud.account());
        if (me == null) {
            return Answer.fail(LocalCloud.NO_PERMISSION);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> entry : fields.entrySet()) {
            me.set(entry.getKey(), entry.getValue());
        }
        return Answer.ok(null);
    }
}
