// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the pinyin index used to search contacts; it only needs the app
// context here.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Whether init has run. */
    public static boolean validate() {
        return context != null;
    }
}
