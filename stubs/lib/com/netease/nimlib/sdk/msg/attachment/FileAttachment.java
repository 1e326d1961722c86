// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the attachment of an image, audio or video message: a local file
// path, its remote url and (for audio and video) the duration in ms.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class FileAttachment implements MsgAttachment {
    private final String path;
    private final String url;
    private final long duration;

    public FileAttachment(String path, String url, long duration) {
        this.path = path;
        this.url = url;
        this.duration = duration;
    }

    public static FileAttachment parse(String json) {
        JSONObject o = JSONObject.parseObject(json);
        return new FileAttachment(o.getString("path"), o.getString("url"), o.getLongValue("dur"));
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        o.put("path", path);
        o.put("url", url);
        o.put("dur", duration);
        return o.toJSONString();
    }
}
