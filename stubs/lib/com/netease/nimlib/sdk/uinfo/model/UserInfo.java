// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): what any user info offers.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getName();

    String getAvatar();
}
