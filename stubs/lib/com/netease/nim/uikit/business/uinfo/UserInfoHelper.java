// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): display names of users.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    /** The user's name, or the account when the user or the name is unknown. */
    public static String getUserDisplayName(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }

    /** As getUserDisplayName, but meLabel for the logged-in account. */
    public static String getUserDisplayNameEx(String account, String meLabel) {
        return account != null && account.equals(NimUIKit.getAccount()) ? meLabel : getUserDisplayName(account);
    }
}
