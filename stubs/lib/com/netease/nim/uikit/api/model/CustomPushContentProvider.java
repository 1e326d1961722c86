// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the app's provider of custom push texts (no members are called).
package com.netease.nim.uikit.api.model;

public interface CustomPushContentProvider {
}
