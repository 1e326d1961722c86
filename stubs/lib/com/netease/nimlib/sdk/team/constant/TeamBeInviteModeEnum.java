// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): whether an invitee must agree (no value is used by the app).
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
}
