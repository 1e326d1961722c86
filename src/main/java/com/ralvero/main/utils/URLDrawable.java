/*
 * Replaces BitmapDrawable drawing with its own bitmap field. It draws that bitmap at the top-left
 * corner or centered horizontally, and draws nothing when the bitmap is null or recycled.
 */
package com.ralvero.main.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class URLDrawable extends BitmapDrawable {

    protected Bitmap bitmap;
    // 是否居中
    protected  boolean isCenter = false;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if(isCenter){//如果居中,bitmap按画布宽度水平居中显示
               // The spare width is halved to get the x position: a 1080 px canvas with a 600 px
               // bitmap draws at x 240. A bitmap wider than the canvas gets a negative x and is
               // clipped evenly on both sides.
               int drawWidth = canvas.getWidth() - bitmap.getWidth();
                canvas.drawBitmap(bitmap,drawWidth/2,0,getPaint());
            }else {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }

    }
}
