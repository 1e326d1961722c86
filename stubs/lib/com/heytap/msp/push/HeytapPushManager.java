// Stand-in for the OPPO push SDK's HeytapPushManager (com.heytap.msp.push): a vendor push service, absent here, so
// starting it does nothing.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {

    public static void init(Context context, boolean debugMode) {
    }
}
