// Stand-in for SmartRefreshLayout 1.x's constant.SpinnerStyle: the style callers name, as the served 2.x value.
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {

    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle Translate =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;

    private SpinnerStyle() {
    }
}
