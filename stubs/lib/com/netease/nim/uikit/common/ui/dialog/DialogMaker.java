// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the kit's shared progress dialog; the app never shows it, so
// there is nothing to dismiss.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {
    public static void dismissProgressDialog() {
    }
}
