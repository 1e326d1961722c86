// Stand-in for an internal class of the NetEase IM SDK (obfuscated name kept, as the app's own
// com/netease/nimlib/avchat/a/b/a/i.java extends it): a request sent to the IM server. a() builds its
// packet body, b() is the service id and c() the command id.
package com.netease.nimlib.c.c;

public abstract class a_2 {
    public abstract com.netease.nimlib.push.packet.c.b a();

    public abstract byte b();

    public abstract byte c();
}
