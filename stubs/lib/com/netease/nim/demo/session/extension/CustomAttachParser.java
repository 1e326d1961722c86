// Stand-in for the NetEase IM demo app (com.netease.nim.demo): turns a custom attachment's JSON back into the app's attachment
// by its type: 2 transfer, 3 red packet, 98 transfer notice, 11 card, 99 system notice.
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSONObject.parseObject(json);
        CustomAttachment attachment;
        switch (object.getIntValue(KEY_TYPE)) {
            case 2:
                attachment = new TransferAttachment();
                break;
            case RedPacketAttachment.TYPE:
                attachment = new RedPacketAttachment();
                break;
            case 98:
                attachment = new TransferNoticeAttachment();
                break;
            case CardAttachment.TYPE:
                attachment = new CardAttachment();
                break;
            case SysNoticeAttachment.TYPE:
                attachment = new SysNoticeAttachment();
                break;
            default:
                return null;
        }
        attachment.fromJson(object.getJSONObject(KEY_DATA));
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
