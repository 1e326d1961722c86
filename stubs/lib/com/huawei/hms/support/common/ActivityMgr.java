// Stand-in for the Huawei push SDK's ActivityMgr (com.huawei.hms.support.common): a vendor push service, absent
// here, so registering the application with it does nothing.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
