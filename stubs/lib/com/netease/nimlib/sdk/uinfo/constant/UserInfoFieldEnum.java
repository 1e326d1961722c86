// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the user info fields that can be updated (GENDER takes a
// GenderEnum value, the others a String).
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, SIGNATURE, GENDER, AVATAR, EXTEND
}
