// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): where the kit gets teams and their members from.
package com.netease.nim.uikit.api.model;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamProvider {
    void fetchTeamMemberList(String teamId, SimpleCallback<List<TeamMember>> callback);

    Team getTeamById(String teamId);

    TeamMember getTeamMember(String teamId, String account);
}
