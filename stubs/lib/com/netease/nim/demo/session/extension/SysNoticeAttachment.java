// Stand-in for the NetEase IM demo app (com.netease.nim.demo): a system notice: a title and a body.
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class SysNoticeAttachment extends CustomAttachment {
    static final int TYPE = 99;

    private String title;
    private String body;

    public SysNoticeAttachment() {
        super(TYPE);
    }

    public SysNoticeAttachment(String title, String body) {
        this();
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        body = data.getString("body");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("body", body);
        return data;
    }
}
