// Stand-in for the NetEase call kit (com.netease.nim.avchatkit): where the call kit gets team member names from.
package com.netease.nim.avchatkit.model;

public abstract class ITeamDataProvider {
    public abstract String getDisplayNameWithoutMe(String teamId, String account);

    public abstract String getTeamMemberDisplayName(String teamId, String account);
}
