// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the app's provider of online-state texts (no members are called).
package com.netease.nim.uikit.api.model;

public interface OnlineStateContentProvider {
}
