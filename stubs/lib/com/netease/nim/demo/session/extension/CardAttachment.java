// Stand-in for the NetEase IM demo app (com.netease.nim.demo): a contact card: the user's id, nickname and avatar.
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CardAttachment extends CustomAttachment {
    static final int TYPE = 11;

    private String userId;
    private String nickName;
    private String avatar;

    public CardAttachment() {
        super(TYPE);
    }

    public CardAttachment(String userId, String nickName, String avatar) {
        this();
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    protected void parseData(JSONObject data) {
        userId = data.getString("userId");
        nickName = data.getString("nickName");
        avatar = data.getString("avatar");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("nickName", nickName);
        data.put("avatar", avatar);
        return data;
    }
}
