/*
 * Callback that receives either a resolved NIM user profile or a failure signal.
 */
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface IUserInfo {
    void getUserInfo(NimUserInfo userInfo);
    void error();
}
