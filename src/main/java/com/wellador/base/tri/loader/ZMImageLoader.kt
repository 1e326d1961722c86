/*
 * Loads an image into an ImageView through Glide, choosing one of four shapes from settings
 * gathered on a Builder. The companion build applies a configuration block to a new Builder and
 * constructs the loader. The constructor's init picks a path at once, so the request starts as
 * soon as build returns and the target must already be set. Each path turns the source into a
 * Glide request via loadUrl and adds a shape transform. The shaped paths also load the placeholder
 * and error resources as separate requests with the same shape.
 */
package com.wellador.base.tri.loader

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.wellador.base.R
import com.wellador.base.utils.getKtxColor
import java.io.File

/**
 * 通用的图片加载框架
 *
 * ```
 *     ZMImageLoader.build {
 *             it.load(arrow).into(binding.ivHead)
 *                 .setRadius(binding.ivHead.height.toFloat())
 *                 .isRound()
 *                 .setBorderWidth(counts)
 *                 .setBorderColor(R.color.color_AE9B4C)
 *         }
 * ```
 *
 */
class ZMImageLoader(private val builder: Builder) {

    /**
     * The loader keeps no state beyond the builder, and constructing it starts the load, so a
     * later change to the builder has no effect on this instance.
     */
    init {
        initialize()
    }


    private fun initialize() {
        // Branch order sets priority. isRound with borderWidth 3 gives a bordered circle. isRound
        // with borderWidth 0 gives a plain circle. If isRound is false, radius 8 gives rounded
        // corners and radius 0 or negative gives the plain path. borderWidth is read only when
        // isRound is true.
        when{
            builder.isRound && builder.borderWidth > 0 ->{
                loadBorderRoundImage()
            }

            builder.isRound ->{
                loadRoundImage()
            }

            builder.radius.toDouble() > 0 -> {
                loadCornersImage()
            }

            else ->{
                loadImage()
            }
        }


    }

    private fun loadRoundImage() {
        // With no target set, the load is silently skipped.
        builder.target?.let {
            loadRoundImage(it, builder.url, builder.placeholderResId, builder.errorResId)
        }
    }

    private fun loadBorderRoundImage() {
        builder.target?.let {
            loadBorderRoundImage(
                it,
                builder.url,
                builder.placeholderResId,
                builder.errorResId,
                builder.borderWidth,
                builder.borderColor
            )
        }
    }

    private fun loadImage() {
        builder.target?.let {
            loadImage(it, builder.url, builder.placeholderResId, builder.errorResId)
        }
    }

    private fun loadCornersImage() {
        builder.target?.let {
            // Each corner flag is negated before it reaches setExceptCorner. With the defaults
            // (all true) every passed flag is false, and setBearCorner(true, true, false, false)
            // passes false, false, true, true.
            loadCornersImage(
                it,
                builder.url,
                builder.radius,
                builder.placeholderResId,
                builder.errorResId,
                !builder.isTopLeftRadius,
                !builder.isTopRightRadius,
                !builder.isBottomLeftRadius,
                !builder.isBottomRightRadius
            )
        }
    }

    /**
     * Forces GIF decoding and crops the frames to a circle, bypassing loadUrl and the placeholder
     * and error settings.
     */
    private fun loadGifImage(imageView: ImageView) {
        Glide.with(imageView.context)
            .asGif()//强制为Gif类型
            .load(builder.url)
            .apply(RequestOptions.circleCropTransform())// 开启圆形模式
            .into(imageView)
    }

    private fun loadRoundImage(
        imageView: ImageView,
        url: Any?,
        @DrawableRes @RawRes placeholderResourceId: Int,
        @DrawableRes @RawRes errorResourceId: Int
    ) {
        // The placeholder goes through thumbnail rather than placeholder(), so it is a separate
        // request that gets its own transform while the main image loads. The error request is
        // used if the main load fails.
        loadUrl(imageView, url)
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())// 开启圆形模式
            .thumbnail(
                loadTransform(
                    imageView.context,
                    placeholderResourceId, android.R.attr.radius.toFloat()
                )
            )
            .error(
                loadTransform(
                    imageView.context,
                    errorResourceId, android.R.attr.radius.toFloat()
                )
            )
            .into(imageView)

    }

    private fun loadBorderRoundImage(
        imageView: ImageView,
        url: Any?,
        @DrawableRes @RawRes placeholderResourceId: Int,
        @DrawableRes @RawRes errorResourceId: Int,
        borderWidth: Int,
        @ColorInt borderColor: Int
    ) {
        // The same GlideBorderRoundTransform settings are applied to the main image, the
        // placeholder and the error image, so all three show the same border.
        loadUrl(imageView, url)
            .centerCrop()
            .transform(GlideBorderRoundTransform(borderWidth, borderColor))// 开启圆形模式
            .thumbnail(loadBorderTransform(imageView.context, placeholderResourceId, borderWidth, borderColor))
            .error(loadBorderTransform(imageView.context, errorResourceId, borderWidth, borderColor))
            .into(imageView)

    }

    private fun loadImage(
        imageView: ImageView,
        url: Any?,
        @DrawableRes @RawRes placeholderResourceId: Int,
        @DrawableRes @RawRes errorResourceId: Int
    ) {
        // Unlike the transformed variants, this path uses Glide's own placeholder and error images
        // instead of thumbnail and error requests.
        loadUrl(imageView, url)
            .centerCrop()
            .placeholder(placeholderResourceId)
            .error(errorResourceId)
            .into(imageView)

    }

    private fun loadCornersImage(
        imageView: ImageView,
        url: Any?,
        radius: Number,
        @DrawableRes @RawRes placeholderResourceId: Int,
        @DrawableRes @RawRes errorResourceId: Int,
        leftTop: Boolean = false,
        rightTop: Boolean = false,
        leftBottom: Boolean = false,
        rightBottom: Boolean = false
    ) {
        // A new transform is built per load because its corner exclusions come from this call's
        // arguments.
        val mCornerTransform = GlideCornerTransform(imageView.context, radius.toFloat())
        mCornerTransform.setExceptCorner(leftTop, rightTop, leftBottom, rightBottom)
        //利用Glide加载图片
        val options = RequestOptions()
            .transform(mCornerTransform)
        loadUrl(imageView, url)
            .centerCrop()
            .apply(options)
            .thumbnail(loadTransform(imageView.context, placeholderResourceId, radius.toFloat()))
            .error(loadTransform(imageView.context, errorResourceId, radius.toFloat()))
            .into(imageView)
    }

    private fun loadUrl(imageView: ImageView, url: Any?): RequestBuilder<Drawable> {
        val requestManager = Glide.with(imageView.context)
        // Every branch makes the same call. Each smart cast picks a different Glide load overload,
        // so Int is treated as a resource id, String as a path or address, and so on. Any other
        // type, including null, falls to the general overload in the else branch.
        return when {
            url is Int -> { // 如果传入的是 int 类型，说明是资源 id
                requestManager.load(url)
            }
            url is String -> { // 如果传入的是 String 类型，说明是网络路径或者 sd 卡路径
                requestManager.load(url)
            }
            url is File -> { // 如果传入的是 File 类型，说明是文件
                requestManager.load(url)
            }
            url is Uri -> { // 如果传入的是 Uri 类型，说明是 uri 地址
                requestManager.load(url)
            }
            url is Drawable -> { // 如果传入的是 Drawable 类型，说明是 drawable 类型的资源
                requestManager.load(url)
            }
            else -> {
                requestManager.load(url)
            }
        }
    }

    /**
     * Builds the side request for a placeholder or error resource. radius is truncated by toInt,
     * so 12.7 becomes 12.
     */
    private fun loadTransform(
        context: Context,
        @DrawableRes placeholderId: Int,
        radius: Float
    ): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(placeholderId)
            .apply(RequestOptions().centerCrop().transform(GlideRoundTransform(context, radius.toInt())))
    }

    private fun loadBorderTransform(
        context: Context,
        @DrawableRes placeholderId: Int,
        borderWidth: Int,
        @ColorInt borderColor: Int
    ): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(placeholderId)
            .apply(RequestOptions().centerCrop().transform(GlideBorderRoundTransform(borderWidth,borderColor)))
    }



    companion object {
        /**
         * Being inline, the lambda is inlined at the call site. The returned loader has already
         * started its request.
         */
        inline fun build(block: Builder.() -> Unit): ZMImageLoader {
            return Builder().apply(block).build()
        }
    }

    class Builder {

        var isGif : Boolean = false

        var url: Any? = null

        var isRound = false //是否是圆形

        /**
         * Placeholder and error default to the same drawable, so a failed load looks the same as
         * one still in progress unless either is overridden.
         */
        @DrawableRes
        @RawRes
        var placeholderResId: Int = R.drawable.avatar_normal //默认占位图

        @DrawableRes
        @RawRes
        var errorResId: Int = R.drawable.avatar_normal //错误图

        var borderWidth: Int = 0

        /**
         * Only consulted when isRound is false; must be above zero to select the corner path.
         */
        var radius: Number = 0

        /**
         * Resolved when the Builder is created, not when the image loads.
         */
        @ColorInt
        var borderColor: Int = getKtxColor(R.color.color_ffffff)

        //左上角
        var isTopLeftRadius: Boolean = true

        //右上角
        var isTopRightRadius: Boolean = true

        //左下角
        var isBottomLeftRadius: Boolean = true

        //右下角
        var isBottomRightRadius: Boolean = true


        /**
         * Must be set before build, because the load runs inside the loader's constructor.
         */
        var target: ImageView? = null

        fun load(url: Any?): Builder {
            this.url = url
            return this
        }

        fun isGif():Builder{
            this.isGif = true
            return this
        }

        fun isRound(): Builder {
            this.isRound = true
            return this
        }

        fun setRadius(radius: Number): Builder {
            this.radius = radius
            return this
        }

        fun setBorderWidth(borderWidth: Int): Builder {
            this.borderWidth = borderWidth
            return this
        }

        fun setBorderColor(@ColorInt color: Int): Builder {
            this.borderColor = color
            return this
        }

        /**
         * A true flag is passed on negated in loadCornersImage. Calling it with no arguments
         * restores all four defaults.
         */
        fun setBearCorner(
            isTopLeftRadius: Boolean = true,
            isTopRightRadius: Boolean = true,
            isBottomLeftRadius: Boolean = true,
            isBottomRightRadius: Boolean = true
        ): Builder {
            this.isTopLeftRadius = isTopLeftRadius
            this.isTopRightRadius = isTopRightRadius
            this.isBottomLeftRadius = isBottomLeftRadius
            this.isBottomRightRadius = isBottomRightRadius
            return this
        }

        fun into(target: ImageView?): Builder {
            this.target = target
            return this
        }

        /**
         * The property target already generates a JVM setTarget(ImageView) method. JvmName gives
         * this function the name target so the two signatures do not clash for Java callers.
         */
        @JvmName("target")
        fun setTarget(target: ImageView?) = into(target)

        /**
         * Renamed for the same reason: the url property already generates setUrl on the JVM.
         */
        @JvmName("url")
        fun setUrl(url: Any?) = load(url)

        /**
         * The isGif property already generates setGif(boolean), so this function is exposed to
         * Java as gif.
         */
        @JvmName("gif")
        fun setGif(isGif: Boolean) = apply { this.isGif = isGif }

        /**
         * Returns a loader whose request has already been issued, so this is the step that
         * triggers loading.
         */
        fun build(): ZMImageLoader {
            return ZMImageLoader(this)
        }


    }
}
