// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): file storage. Files stay on this device; the url answered is the
// file's own uri.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.Answer;
import com.netease.nimlib.LocalCloud;
import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

public class NosService {
    public AbortableFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return Answer.fail(LocalCloud.NOT_FOUND);
        }
        return Answer.ok(file.toURI().toString());
    }
}
