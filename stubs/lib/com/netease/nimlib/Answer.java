// Stand-in for the NetEase IM SDK (com.netease.nimlib): the future every service call returns. The
// result is computed from the in-memory state when the call is made, and the callback that is set
// on it is called with that result.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class Answer<T> implements AbortableFuture<T> {
    private final int code;
    private final T result;
    private boolean aborted;

    private Answer(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> Answer<T> ok(T result) {
        return new Answer<>(LocalCloud.OK, result);
    }

    public static <T> Answer<T> fail(int code) {
        return new Answer<>(code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (aborted || callback == null) {
            return;
        }
        if (code == LocalCloud.OK) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
