// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the callback of the kit's providers.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
