// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a team and its settings; its members are kept in LocalCloud.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;

/**
 * A concrete class with setters here, whereas the SDK's Team is an interface whose settings change
 * through TeamService.
 */
public class Team implements Serializable {
    private final String id;
    private VerifyTypeEnum verifyType = VerifyTypeEnum.Apply;
    private TeamInviteModeEnum teamInviteMode = TeamInviteModeEnum.Manager;
    private boolean allMute;

    public Team(String id) {
        this.id = id;
    }

    public int getMemberCount() {
        return LocalCloud.members(id).size();
    }

    public VerifyTypeEnum getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(VerifyTypeEnum verifyType) {
        this.verifyType = verifyType;
    }

    public TeamInviteModeEnum getTeamInviteMode() {
        return teamInviteMode;
    }

    public void setTeamInviteMode(TeamInviteModeEnum teamInviteMode) {
        this.teamInviteMode = teamInviteMode;
    }

    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }
}
