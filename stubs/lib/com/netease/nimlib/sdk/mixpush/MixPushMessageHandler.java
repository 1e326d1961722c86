// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the app's handler of third-party push messages (no members are
// called by the app).
package com.netease.nimlib.sdk.mixpush;

public interface MixPushMessageHandler {
}
