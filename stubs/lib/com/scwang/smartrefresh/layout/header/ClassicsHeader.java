// Stand-in for SmartRefreshLayout 1.x's header.ClassicsHeader: the served 2.x classic header
// (io.github.scwang90:refresh-header-classics) under its 1.x name.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
