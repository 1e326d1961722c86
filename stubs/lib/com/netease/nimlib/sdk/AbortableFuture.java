// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a service call result that can be abandoned; an aborted future
// calls no callback.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
