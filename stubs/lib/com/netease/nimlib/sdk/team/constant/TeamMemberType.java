// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a member's role.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal, Manager, Owner
}
