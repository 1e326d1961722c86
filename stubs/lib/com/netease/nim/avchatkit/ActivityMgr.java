// Stand-in for the NetEase call kit (com.netease.nim.avchatkit): the kit's activity tracker; with no call screens here,
// registering the application with it does nothing.
package com.netease.nim.avchatkit;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
