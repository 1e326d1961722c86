// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the saved IM account and token.
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.demo.DemoCache;

public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    static SharedPreferences prefs() {
        return DemoCache.getContext().getSharedPreferences("nim_demo", Context.MODE_PRIVATE);
    }
}
