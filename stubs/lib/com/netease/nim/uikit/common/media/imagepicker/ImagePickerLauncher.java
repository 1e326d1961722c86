// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): opens the image picker; the picked image comes back in
// "extra_result_items" (an ArrayList of GLImage).
package com.netease.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePickerLauncher {
    public static void pickImage(Activity activity, int requestCode, int titleResId) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.EXTRA_TITLE, activity.getString(titleResId)), requestCode);
    }
}
