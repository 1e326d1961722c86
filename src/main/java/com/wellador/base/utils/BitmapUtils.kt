package com.wellador.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

object BitmapUtils {
    /** Adds the bitmap to the system gallery under the given title; returns its content address, or null. */
    fun saveBmp2Gallery(context: Context, bmp: Bitmap, name: String): String? =
        MediaStore.Images.Media.insertImage(context.contentResolver, bmp, name, null)
}
