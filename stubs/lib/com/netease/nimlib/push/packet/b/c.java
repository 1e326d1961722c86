// Stand-in for an internal class of the NetEase IM SDK (obfuscated name kept, as the app's own
// i.java fills it): a property map of numeric tags to int or string values, kept in tag order.
package com.netease.nimlib.push.packet.b;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class c {
    private final Map<Integer, Object> values = new TreeMap<>();

    public void a(int tag, int value) {
        values.put(tag, value);
    }

    public void a(int tag, String value) {
        values.put(tag, value);
    }

    public Map<Integer, Object> values() {
        return Collections.unmodifiableMap(values);
    }
}
