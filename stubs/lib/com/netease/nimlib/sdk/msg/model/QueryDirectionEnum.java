// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the order of a query's page; QUERY_NEW gives the newest first.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_NEW
}
