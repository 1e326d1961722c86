// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): what the red-packet dialog shows: the sender and the greeting.
package com.netease.nim.uikit.model;

import java.io.Serializable;

public class RedDialogBean implements Serializable {
    private final String userId;
    private final String userName;
    private final String words;

    public RedDialogBean(String userId, String userName, String words) {
        this.userId = userId;
        this.userName = userName;
        this.words = words;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWords() {
        return words;
    }
}
