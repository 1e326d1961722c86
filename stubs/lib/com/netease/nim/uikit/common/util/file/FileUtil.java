// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): saves a bitmap as a PNG into the device's image collection.
package com.netease.nim.uikit.common.util.file;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
    /** Returns the new image's uri, or null when it could not be written. */
    public static Uri saveImageToGallery2(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return uri;
        } catch (IOException | RuntimeException e) {
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }
}
