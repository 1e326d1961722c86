// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): how people join a team: freely, on application, or not at all.
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
    Free, Apply, Private
}
