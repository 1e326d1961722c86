// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the options NimUIKit.init gets.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder of the kit's image, audio and log caches. */
    public String appCacheDir;
}
