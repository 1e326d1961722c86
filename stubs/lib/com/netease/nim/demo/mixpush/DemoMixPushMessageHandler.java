// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the app's handler of third-party push messages (the SDK asks it
// nothing here).
package com.netease.nim.demo.mixpush;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

public class DemoMixPushMessageHandler implements MixPushMessageHandler {
}
