// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a callback that folds success, failure and exception into one
// onResult(code, result, exception); code 200 is success.
package com.netease.nimlib.sdk;

import com.netease.nimlib.LocalCloud;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(LocalCloud.OK, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(LocalCloud.EXCEPTION, null, exception);
    }
}
