// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): third-party push registration; no push arrives here, so the
// app's handler is never asked anything.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
    }
}
