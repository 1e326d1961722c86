// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): display names of team members.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

public class TeamHelper {
    /** The member's display name, "我" for the logged-in account. */
    public static String getTeamMemberDisplayName(String teamId, String account) {
        return UserInfoHelper.getUserDisplayNameEx(account, "我");
    }

    /** The member's display name, also for the logged-in account. */
    public static String getDisplayNameWithoutMe(String teamId, String account) {
        return UserInfoHelper.getUserDisplayName(account);
    }
}
