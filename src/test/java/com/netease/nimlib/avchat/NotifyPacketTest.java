package com.netease.nimlib.avchat;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.avchat.a.b.a.i;
import com.netease.nimlib.push.packet.b.c;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NotifyPacketTest {
    @Test
    public void writesTypeAccountsTwoEmptyStringsOptionsAndCustomInfoInOrder() {
        AVChatNotifyOption option = new AVChatNotifyOption();
        option.apnsInuse = true;
        option.apnsBadge = false;
        option.apnsWithPrefix = true;
        option.apnsContent = "content";
        option.extendMessage = "extend";
        option.apnsPayload = "payload";
        option.pushSound = "sound";
        option.forceKeepCalling = false;
        i request = new i(Arrays.asList("a1", "a2"), (byte) 2, option, "info");

        List<Object> written = request.a().written();

        Map<Integer, Object> payload = new TreeMap<>();
        payload.put(1, 1);
        payload.put(2, 0);
        payload.put(3, 1);
        payload.put(4, "content");
        payload.put(5, "extend");
        payload.put(6, "payload");
        payload.put(7, "sound");
        payload.put(9, 0);
        payload.put(10, 1);
        assertEquals(6, written.size());
        assertEquals((byte) 2, written.get(0));
        assertEquals(Arrays.asList("a1", "a2"), written.get(1));
        assertEquals("", written.get(2));
        assertEquals("", written.get(3));
        assertEquals(payload, ((c) written.get(4)).values());
        assertEquals("info", written.get(5));
        assertEquals(0x09, request.b());
        assertEquals(0x01, request.c());
    }

    @Test
    public void aMissingOptionStillWritesAnEmptyPayloadInItsPlace() {
        List<Object> written = new i(Collections.singletonList("a1"), (byte) 1, null, "info").a().written();

        assertEquals(6, written.size());
        assertEquals(Collections.emptyMap(), ((c) written.get(4)).values());
        assertEquals("info", written.get(5));
    }
}
