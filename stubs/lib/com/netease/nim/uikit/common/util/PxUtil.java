// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): dp to px.
package com.netease.nim.uikit.common.util;

import android.content.Context;

public class PxUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
