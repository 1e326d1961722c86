// Stand-in for the NetEase IM demo app (com.netease.nim.demo): the red packet client of the demo. The app runs its own red packets
// through its server, so this client holds no state to clear.
package com.netease.nim.demo.redpacket;

public class NIMRedPacketClient {
    public static void clear() {
    }
}
