// Stand-in for the NetEase IM demo app (com.netease.nim.demo): chat room set-up. The app has no chat room screens, so there is
// nothing to register.
package com.netease.nim.demo.chatroom;

public class ChatRoomSessionHelper {
    public static void init() {
    }
}
