package com.netease.nimlib.avchat.a.b.a;

import com.netease.nimlib.c.c.a_2;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/**
 * a() writes, in order: the type byte, the accounts, two empty strings, the option payload and the
 * custom info.
 */
public class i extends a_2 {

    private List<String> a;
    private byte b;
    private AVChatNotifyOption e;
    private String d_3;
    private boolean c = false;

    public i(List<String> accounts, byte type, AVChatNotifyOption option, String customInfo){
        this.a = accounts;
        this.b = type;
        this.e = option;
        this.d_3 = customInfo;
    }

    public List<String> d() {
        return a;
    }

    public byte e() {
        return b;
    }

    public AVChatNotifyOption f() {
        return e;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b a() {
        com.netease.nimlib.push.packet.c.b packet = new com.netease.nimlib.push.packet.c.b();
        packet.a(b);
        com.netease.nimlib.push.packet.c.d.a(packet, a);
        packet.a("");
        packet.a("");
        // notify option values keyed by numeric tag
        com.netease.nimlib.push.packet.b.c payload = new com.netease.nimlib.push.packet.b.c();
        // A null option still writes an empty payload, so the fields after it keep their position.
        // Booleans go out as 1 or 0, tag 8 is never set, and tag 10 is always 1.
        if(e != null){
            payload.a(1, e.apnsInuse ? 1 : 0);
            payload.a(2, e.apnsBadge ? 1 : 0);
            payload.a(3, e.apnsWithPrefix ? 1 : 0);
            payload.a(4, e.apnsContent);
            payload.a(5,e.extendMessage);
            payload.a(6,e.apnsPayload);
            payload.a(7,e.pushSound);
            payload.a(9,e.forceKeepCalling ? 1 : 0);
            payload.a(10, 1);
        }
        packet.a(payload);
        packet.a(d_3);
        return packet;
    }

    @Override
    public byte b() {
        return 0x09;
    }

    @Override
    public byte c() {
        return 0x01;
    }

    /**
     * Sets the flag read by h(). It starts false and nothing in this class resets it.
     */
    public void g() {
        this.c = true;
    }

    public boolean h() {
        return c;
    }
}
