/*
 * Holds the accounts, a type byte, an optional AVChatNotifyOption and a custom string, and writes
 * them into a packet in a(). b() and c() return fixed byte identifiers for the request. g() and
 * h() set and read a flag that starts false.
 */
package com.netease.nimlib.avchat.a.b.a;

import com.netease.nimlib.c.c.a_2;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

public class i extends a_2 {

    private List<String> accounts;
    private byte type;
    private AVChatNotifyOption option;
    private String customInfo;
    private boolean c = false;

    public i(List<String> accounts, byte type, AVChatNotifyOption option, String customInfo){
        this.accounts = accounts;
        this.type = type;
        this.option = option;
        this.customInfo = customInfo;
    }

    public List<String> d() {
        return accounts;
    }

    public byte e() {
        return type;
    }

    public AVChatNotifyOption f() {
        return option;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b a() {
        // Fields are written in this order: type, account list, two empty strings, the option map,
        // then customInfo.
        com.netease.nimlib.push.packet.c.b packet = new com.netease.nimlib.push.packet.c.b();
        packet.a(type);
        com.netease.nimlib.push.packet.c.d.a(packet, accounts);
        packet.a("");
        packet.a("");
        // notify option values keyed by numeric tag
        com.netease.nimlib.push.packet.b.c payload = new com.netease.nimlib.push.packet.b.c();
        // With no option, an empty map is still written, so the packet layout stays the same;
        // boolean options are stored as 1 or 0.
        if(option != null){
            payload.a(1, option.apnsInuse ? 1 : 0);
            payload.a(2, option.apnsBadge ? 1 : 0);
            payload.a(3, option.apnsWithPrefix ? 1 : 0);
            payload.a(4, option.apnsContent);
            payload.a(5,option.extendMessage);
            payload.a(6,option.apnsPayload);
            payload.a(7,option.pushSound);
            payload.a(9,option.forceKeepCalling ? 1 : 0);
            payload.a(10, 1);
        }
        packet.a(payload);
        packet.a(customInfo);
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
     * Once set, the flag is never cleared by this class.
     */
    public void g() {
        this.c = true;
    }

    public boolean h() {
        return c;
    }
}
