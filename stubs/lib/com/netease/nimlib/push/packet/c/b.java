// Stand-in for an internal class of the NetEase IM SDK (obfuscated name kept, as the app's own
// i.java writes into it): a packet body. It records every value written, in order, so what a request
// writes can be read back with written(). A null string is written as an empty one.
package com.netease.nimlib.push.packet.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
    private final List<Object> written = new ArrayList<>();

    public void a(byte value) {
        written.add(value);
    }

    public void a(String value) {
        written.add(value == null ? "" : value);
    }

    public void a(com.netease.nimlib.push.packet.b.c properties) {
        written.add(properties);
    }

    void a(List<String> values) {
        written.add(Collections.unmodifiableList(new ArrayList<>(values == null ? Collections.<String>emptyList() : values)));
    }

    public List<Object> written() {
        return Collections.unmodifiableList(written);
    }
}
