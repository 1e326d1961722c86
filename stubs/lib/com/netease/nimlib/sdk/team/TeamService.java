// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): team operations on the in-memory cloud, done as the logged-in
// account: the owner may do everything, managers may change settings, others nothing.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.Answer;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class working on the in-memory cloud here, whereas the SDK's TeamService is an interface
 * obtained from NIMClient.getService whose calls go to the server.
 */
public class TeamService {
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = LocalCloud.team(teamId);
        return team == null ? Answer.<Team>fail(LocalCloud.NOT_FOUND) : Answer.ok(team);
    }

    public InvocationFuture<Void> muteAllTeamMember(String teamId, boolean mute) {
        int code = check(teamId, false);
        if (code != LocalCloud.OK) {
            return Answer.fail(code);
        }
        LocalCloud.team(teamId).setAllMute(mute);
        return Answer.ok(null);
    }

    public InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts) {
        int code = check(teamId, true);
        if (code != LocalCloud.OK) {
            return Answer.fail(code);
        }
        List<TeamMember> managers = new ArrayList<>();
        for (String account : accounts) {
            TeamMember member = LocalCloud.member(teamId, account);
            if (member == null) {
                return Answer.fail(LocalCloud.NOT_FOUND);
            }
            managers.add(member);
        }
        for (TeamMember member : managers) {
            member.setType(TeamMemberType.Manager);
        }
        return Answer.ok(managers);
    }

    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        int code = check(teamId, false);
        if (code != LocalCloud.OK) {
            return Answer.fail(code);
        }
        Team team = LocalCloud.team(teamId);
        // Only InviteMode and VerifyType change anything here: a BeInviteMode update answers ok
        // and changes nothing, whereas the SDK stores that field on the team too.
        switch (field) {
            case InviteMode:
                team.setTeamInviteMode((TeamInviteModeEnum) value);
                break;
            case VerifyType:
                team.setVerifyType((VerifyTypeEnum) value);
                break;
        }
        return Answer.ok(null);
    }

    /** Makes account the owner; the old owner becomes a normal member, or leaves when quit. */
    public InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit) {
        int code = check(teamId, true);
        TeamMember target = LocalCloud.member(teamId, account);
        if (code == LocalCloud.OK && target == null) {
            code = LocalCloud.NOT_FOUND;
        }
        if (code != LocalCloud.OK) {
            return Answer.fail(code);
        }
        TeamMember me = LocalCloud.member(teamId, LocalCloud.account());
        target.setType(TeamMemberType.Owner);
        me.setType(TeamMemberType.Normal);
        if (quit) {
            LocalCloud.removeMember(teamId, me.getAccount());
        }
        return Answer.ok(Arrays.asList(target, me));
    }

    public InvocationFuture<Void> dismissTeam(String teamId) {
        int code = check(teamId, true);
        if (code != LocalCloud.OK) {
            return Answer.fail(code);
        }
        LocalCloud.removeTeam(teamId);
        return Answer.ok(null);
    }

    private static int check(String teamId, boolean ownerOnly) {
        if (LocalCloud.team(teamId) == null) {
            return LocalCloud.NOT_FOUND;
        }
        TeamMember me = LocalCloud.member(teamId, LocalCloud.account());
        if (me == null || me.getType() == TeamMemberType.Normal
                || ownerOnly && me.getType() != TeamMemberType.Owner) {
            return LocalCloud.NO_PERMISSION;
        }
        return LocalCloud.OK;
    }
}
