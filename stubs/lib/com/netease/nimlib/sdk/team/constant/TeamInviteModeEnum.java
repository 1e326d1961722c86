// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): who may invite people into a team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager, All
}
