// Stand-in for the NetEase IM demo app (com.netease.nim.demo): contact list set-up. The app has no contact list screen of the
// kit, so there is nothing to register.
package com.netease.nim.demo.contact;

public class ContactHelper {
    public static void init() {
    }
}
