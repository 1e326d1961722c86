// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): one page of collected items.
package com.netease.nimlib.sdk.msg.model;

import java.util.ArrayList;

public class CollectInfoPage {
    private final ArrayList<CollectInfo> collectList;

    public CollectInfoPage(ArrayList<CollectInfo> collectList) {
        this.collectList = collectList;
    }

    public ArrayList<CollectInfo> getCollectList() {
        return collectList;
    }
}
