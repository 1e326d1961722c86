// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the team fields that can be updated.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    InviteMode, VerifyType, BeInviteMode
}
