// Stand-in for the NetEase IM demo app (com.netease.nim.demo): registers the app's global IM observers; this stand-in has no
// global events, so there is nothing to register.
package com.netease.nim.demo;

public class NIMInitManager {
    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    public void init(boolean register) {
    }
}
