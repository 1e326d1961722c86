// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a user's gender.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    MALE(1), FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
