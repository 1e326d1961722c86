// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): measures and clears the SDK's cache folders. A time range of 0, 0
// means every file; otherwise files last modified within [start, end].
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.Answer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;

import java.io.File;
import java.util.List;

public class MiscService {
    /**
     * The files are deleted on the calling thread before the future is returned, so the callback
     * fires as soon as it is set. The NIM SDK instead clears the cache in the background and calls
     * back later.
     */
    public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        walk(types, startTime, endTime, true);
        return Answer.ok(null);
    }

    public InvocationFuture<Long> getSizeOfDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        return Answer.ok(walk(types, startTime, endTime, false));
    }

    private static long walk(List<DirCacheFileType> types, long start, long end, boolean delete) {
        long size = 0;
        for (DirCacheFileType type : types) {
            size += walk(new File(root(), type.getDir()), start, end, delete);
        }
        return size;
    }

    private static long walk(File file, long start, long end, boolean delete) {
        File[] children = file.listFiles();
        if (children != null) {
            long size = 0;
            for (File child : children) {
                size += walk(child, start, end, delete);
            }
            return size;
        }
        if (!file.isFile() || (start != 0 || end != 0) && (file.lastModified() < start || file.lastModified() > end)) {
            return 0;
        }
        long size = file.length();
        if (delete) {
            file.delete();
        }
        return size;
    }

    private static File root() {
        if (NIMClient.getOptions() != null && NIMClient.getOptions().sdkStorageRootPath != null) {
            return new File(NIMClient.getOptions().sdkStorageRootPath);
        }
        return new File(NIMClient.getContext().getCacheDir(), "nim");
    }
}
