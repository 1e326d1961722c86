package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Red-packet message payload: the packet's id and its greeting, both strings under the keys below.
 */
public class RedPacketAttachment extends CustomAttachment {
    static final int TYPE = 3;

    private static final String KEY_ID = "rpId";
    private static final String KEY_CONTENT = "content";

    private String rpId;
    private String content;

    public RedPacketAttachment() {
        super(TYPE);
    }

    public RedPacketAttachment(String rpId, String content) {
        this();
        this.rpId = rpId;
        this.content = content;
    }

    @Override
    protected void parseData(JSONObject data) {
        rpId = data.getString(KEY_ID);
        content = data.getString(KEY_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, rpId);
        data.put(KEY_CONTENT, content);
        return data;
    }

    public String getRpId() {
        return rpId;
    }

    public String getContent() {
        return content;
    }
}
