// Stand-in for an internal class of the NetEase IM SDK (obfuscated name kept, as the app's own
// i.java calls it): packs a list of strings (an empty list for null) into a packet.
package com.netease.nimlib.push.packet.c;

import java.util.List;

public class d {
    public static void a(b packet, List<String> values) {
        packet.a(values);
    }
}
