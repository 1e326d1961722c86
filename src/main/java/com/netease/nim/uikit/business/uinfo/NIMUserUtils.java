/*
 * Resolves NIM user profiles and reads or writes the profile extension as a UserSet serialized
 * with Gson. getUserInfo checks the local UserService cache first and falls back to an
 * asynchronous fetch, reporting the outcome through the IUserInfo callback. getExt and setExt read
 * and write the same JSON extension field.
 */
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.wellador.base.component.model.UserSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NIMUserUtils {
    public static void getUserInfo(String account, @NonNull IUserInfo userInfoCallBack) {
        // A null account is reported as an error at once, before any service call is made.
        if (account == null) {
            if (userInfoCallBack != null) {
                userInfoCallBack.error();
            }
            return;
        }

        // A cached profile is delivered synchronously on the caller's thread, and only a cache
        // miss goes to the network, so callers can get the callback either before this method
        // returns or later.
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null) {
            if (userInfoCallBack != null) {
                userInfoCallBack.getUserInfo(info);
            }
            return;
        }

        ArrayList<String> accounts = new ArrayList<String>();
        accounts.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                // Only the first entry is used because exactly one account was requested; a null
                // or empty result counts as an error.
                if (nimUserInfos != null && nimUserInfos.size() > 0) {
                    if (userInfoCallBack != null) {
                        userInfoCallBack.getUserInfo(nimUserInfos.get(0));
                    }
                } else {
                    if (userInfoCallBack != null) {
                        userInfoCallBack.error();
                    }
                }
            }

            // Failure codes and exceptions both map to the same error callback, so the code and
            // the throwable are not passed on.
            @Override
            public void onFailed(int code) {
                if (userInfoCallBack != null) {
                    userInfoCallBack.error();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (userInfoCallBack != null) {
                    userInfoCallBack.error();
                }
            }
        });
    }
    /**
     * A profile not yet cached, or a missing or empty extension, is replaced by the JSON of a
     * default UserSet, so callers get a fresh UserSet rather than null.
     */
    public static UserSet getExt(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        String extend = info == null ? null : info.getExtension();
        if (TextUtils.isEmpty(extend)) {
            extend = new Gson().toJson(new UserSet());
        }
        return new Gson().fromJson(extend, UserSet.class);
    }
    /**
     * Replaces the whole EXTEND field with the serialized UserSet; the result callback does
     * nothing with the outcome.
     */
    public static void setExt(UserSet userSet) {
        HashMap<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.EXTEND, new Gson().toJson(userSet));
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
            }

        });
    }
}
