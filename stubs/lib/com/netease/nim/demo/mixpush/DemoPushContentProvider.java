// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the app's push texts (the kit asks it nothing here).
package com.netease.nim.demo.mixpush;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;

public class DemoPushContentProvider implements CustomPushContentProvider {
}
