/*
 * Glide bitmap transformations. GlideCornerTransform centre-crops and rounds the corners it is not
 * told to skip, GlideRoundTransform is the same with an int radius, and GlideBorderRoundTransform
 * circle-crops and strokes a ring. Each puts its settings into the disk cache key and into equals
 * and hashCode, so transforms with equal settings share cached bitmaps and differing ones do not.
 */
package com.wellador.base.tri.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Centre-crops, then rounds the corners by radius px, except those named in setExceptCorner. */
open class GlideCornerTransform(context: Context, private val radius: Float) : BitmapTransformation() {
    /**
     * Indexed 0 left top, 1 right top, 2 left bottom, 3 right bottom; all false at first, so every
     * corner is rounded.
     */
    private val except = BooleanArray(4)

    /**
     * These flags feed the cache key, equals and hashCode, so they must be set before the
     * transform is given to Glide.
     */
    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        except[0] = leftTop; except[1] = rightTop; except[2] = leftBottom; except[3] = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val w = src.width.toFloat()
        val h = src.height.toFloat()
        val out = pool.get(src.width, src.height, Bitmap.Config.ARGB_8888).apply { setHasAlpha(true) }
        // The CLAMP shader paints the source pixel at each point, so every shape drawn with this
        // paint copies the image instead of filling a colour.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val canvas = Canvas(out)
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // An excepted corner gets a radius-by-radius square of the image drawn over the rounded
        // one, making it square again; e.g. w=100, radius=10 with the right top excepted covers x
        // 90 to 100, y 0 to 10.
        if (except[0]) canvas.drawRect(0f, 0f, radius, radius, paint)
        if (except[1]) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (except[2]) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (except[3]) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return out
    }

    /**
     * The key holds the radius and the flags, e.g. "corner 10.0 [false, true, false, false]", so
     * any change to either stores a separate cached result.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("corner $radius ${except.contentToString()}".toByteArray())

    // Glide's memory cache matches transformations with equals and hashCode.
    override fun equals(other: Any?) =
        other is GlideCornerTransform && other.radius == radius && other.except.contentEquals(except)

    override fun hashCode() = 31 * radius.hashCode() + except.contentHashCode()
}

/**
 * Takes the radius in whole pixels and rounds all four corners, since its flags are never set
 * here.
 */
class GlideRoundTransform(context: Context, radius: Int) : GlideCornerTransform(context, radius.toFloat())

/** A circle crop with a ring of borderWidth px in borderColor. */
class GlideBorderRoundTransform(private val borderWidth: Int, @ColorInt private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val out = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        // The stroke is centred on the path, so the circle is drawn half a border width inside the
        // edge to keep the ring within the bitmap; e.g. 100 px wide with borderWidth 4 gives
        // radius 48 and a stroke spanning 46 to 50.
        val r = minOf(out.width, out.height) / 2f
        Canvas(out).drawCircle(out.width / 2f, out.height / 2f, r - borderWidth / 2f, paint)
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("border $borderWidth $borderColor".toByteArray())

    override fun equals(other: Any?) =
        other is GlideBorderRoundTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode() = 31 * borderWidth + borderColor
}
