// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a user's info as the cloud keeps it.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

/**
 * A class here, whereas the SDK's NimUserInfo is an interface; the set method exists only in this
 * stub, and updateUserInfo writes through it.
 */
public class NimUserInfo implements UserInfo {
    private String name;
    private String avatar;
    private String signature;
    private String extension;
    private GenderEnum genderEnum;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getExtension() {
        return extension;
    }

    public GenderEnum getGenderEnum() {
        return genderEnum;
    }

    /** Sets one field from an update map entry. */
    public void set(UserInfoFieldEnum field, Object value) {
        String text = value == null ? null : value.toString();
        switch (field) {
            case Name:
                name = text;
                break;
            case SIGNATURE:
                signature = text;
                break;
            case AVATAR:
                avatar = text;
                break;
            case EXTEND:
                extension = text;
                break;
            case GENDER:
                genderEnum = null;
                for (GenderEnum gender : GenderEnum.values()) {
                    if (value instanceof Integer && gender.getValue() == (Integer) value) {
                        genderEnum = gender;
                    }
                }
                break;
        }
    }
}
