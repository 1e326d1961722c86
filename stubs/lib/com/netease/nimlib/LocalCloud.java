// Stand-in for the NetEase IM cloud behind the IM SDK (com.netease.nimlib): a small in-memory state
// (accounts and their tokens, users and their info, friends, teams and their members, messages, collected
// messages, the logged-in account) that the SDK stand-in's services answer from. The IM cloud itself
// is not rebuilt; a test fills this state through the public put/add methods, and login opens an
// account not seen before.
package com.netease.nimlib;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CollectInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalCloud {
    public static final int OK = 200;
    public static final int BAD_LOGIN = 302;
    public static final int NO_PERMISSION = 403;
    public static final int NOT_FOUND = 404;
    public static final int EXCEPTION = 1000;

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, Team> teams = new LinkedHashMap<>();
    private static final Map<String, Map<String, TeamMember>> members = new HashMap<>();
    private static final Map<String, IMMessage> messages = new LinkedHashMap<>();
    private static final List<CollectInfo> collects = new ArrayList<>();
    private static long nextCollectId = 1;
    private static String account;
    private static MsgAttachmentParser parser;

    private LocalCloud() {
    }

    /** Registers an account with its token and name (as login does for an account not seen before). */
    public static synchronized NimUserInfo putUser(String account, String token, String name) {
        tokens.put(account, token);
        NimUserInfo info = users.get(account);
        if (info == null) {
            info = new NimUserInfo();
            users.put(account, info);
        }
        info.setName(name);
        return info;
    }

    /** Creates a team owned by owner with the other accounts as normal members. */
    public static synchronized Team putTeam(String teamId, String owner, String... others) {
        Team team = new Team(teamId);
        teams.put(teamId, team);
        Map<String, TeamMember> map = new LinkedHashMap<>();
        map.put(owner, new TeamMember(owner, TeamMemberType.Owner));
        for (String other : others) {
            map.put(other, new TeamMember(other, TeamMemberType.Normal));
        }
        members.put(teamId, map);
        return team;
    }

    /** Stores a message as delivered to this client. */
    public static synchronized void addMessage(IMMessage message) {
        messages.put(message.getUuid(), message);
    }

    /** Collects a message (or any content) now and returns the new entry. */
    public static synchronized CollectInfo addCollect(int type, String data, String ext, String uniqueId) {
        CollectInfo info = new CollectInfo(nextCollectId++, type, data, ext, uniqueId, System.currentTimeMillis());
        collects.add(info);
        return info;
    }

    /** Forgets everything (a fresh cloud). */
    public static synchronized void reset() {
        tokens.clear();
        users.clear();
        friends.clear();
        teams.clear();
        members.clear();
        messages.clear();
        collects.clear();
        account = null;
    }

    // ---- used by the SDK stand-in's services ----

    /** Signs in: an account the cloud knows must bring its token; a new account is opened with it. */
    public static synchronized int login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return BAD_LOGIN;
        }
        String known = tokens.get(info.getAccount());
        if (known != null && !known.equals(info.getToken())) {
            return BAD_LOGIN;
        }
        if (known == null) {
            putUser(info.getAccount(), info.getToken(), info.getAccount());
        }
        account = info.getAccount();
        return OK;
    }

    public static synchronized void logout() {
        account = null;
    }

    public static synchronized String account() {
        return account;
    }

    public static synchronized NimUserInfo user(String account) {
        return account == null ? null : users.get(account);
    }

    /** Makes two accounts each other's friends (an accepted friend request). */
    public static synchronized void addFriends(String account, String other) {
        friends.computeIfAbsent(account, k -> new HashSet<>()).add(other);
        friends.computeIfAbsent(other, k -> new HashSet<>()).add(account);
    }

    public static synchronized boolean isFriend(String account, String other) {
        Set<String> set = friends.get(account);
        return set != null && set.contains(other);
    }

    public static synchronized Team team(String teamId) {
        return teamId == null ? null : teams.get(teamId);
    }

    public static synchronized void removeTeam(String teamId) {
        teams.remove(teamId);
        members.remove(teamId);
    }

    public static synchronized List<TeamMember> members(String teamId) {
        Map<String, TeamMember> map = members.get(teamId);
        return map == null ? new ArrayList<TeamMember>() : new ArrayList<>(map.values());
    }

    public static synchronized TeamMember member(String teamId, String account) {
        Map<String, TeamMember> map = members.get(teamId);
        return map == null || account == null ? null : map.get(account);
    }

    public static synchronized void removeMember(String teamId, String account) {
        Map<String, TeamMember> map = members.get(teamId);
        if (map != null) {
            map.remove(account);
        }
    }

    public static synchronized IMMessage message(String uuid) {
        return messages.get(uuid);
    }

    public static synchronized List<IMMessage> messages() {
        return new ArrayList<>(messages.values());
    }

    public static synchronized void clearMessages() {
        messages.clear();
    }

    public static synchronized List<CollectInfo> collects() {
        return new ArrayList<>(collects);
    }

    public static synchronized boolean removeCollect(long id, long createTime) {
        for (int i = 0; i < collects.size(); i++) {
            CollectInfo info = collects.get(i);
            if (info.getId() == id && info.getCreateTime() == createTime) {
                collects.remove(i);
                return true;
            }
        }
        return false;
    }

    public static synchronized void setParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    /** Parses a custom attachment's JSON with the parser the app registered (null without one). */
    public static synchronized MsgAttachment parseCustom(String json) {
        return parser == null || json == null ? null : parser.parse(json);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
