// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): how new-message notifications behave.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    public boolean downTimeToggle = false;
    public boolean vibrate = true;
    public boolean ring = true;
}
