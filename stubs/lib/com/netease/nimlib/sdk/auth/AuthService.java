// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): signing in and out of the in-memory cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.Answer;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = LocalCloud.login(info);
        return code == LocalCloud.OK ? Answer.ok(info) : Answer.<LoginInfo>fail(code);
    }

    public void logout() {
        LocalCloud.logout();
    }

    /** The client type that signed this one out; 0 as this cloud never signs a client out. */
    public int getKickedClientType() {
        return 0;
    }

    public int getKickedCustomClientType() {
        return 0;
    }
}
