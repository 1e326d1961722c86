// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the app's online-state texts (the kit asks it nothing here).
package com.netease.nim.demo.event;

import com.netease.nim.uikit.api.model.OnlineStateContentProvider;

public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {
}
