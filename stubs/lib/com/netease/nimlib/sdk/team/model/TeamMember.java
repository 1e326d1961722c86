// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a team member and its role.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

/**
 * A class with setters here, whereas the SDK's TeamMember is an interface.
 */
public class TeamMember implements Serializable {
    private final String account;
    private TeamMemberType type;
    private boolean mute;

    public TeamMember(String account, TeamMemberType type) {
        this.account = account;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public TeamMemberType getType() {
        return type;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
