// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the SDK's cache folders (under SDKOptions.sdkStorageRootPath).
package com.netease.nimlib.sdk.misc;

public enum DirCacheFileType {
    THUMB("thumb"), IMAGE("image"), AUDIO("audio");

    private final String dir;

    DirCacheFileType(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
