// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): where the kit gets user info from.
package com.netease.nim.uikit.api.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
