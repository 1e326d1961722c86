// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): per-message options of a custom message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** Whether the message is kept in the history. */
    public boolean enableHistory = true;
}
