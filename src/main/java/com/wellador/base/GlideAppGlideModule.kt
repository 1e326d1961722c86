/*
 * Glide configuration that limits the in-memory resource cache to 20 MiB and the disk cache, kept
 * in the app's internal cache directory, to 100 MiB.
 */
package com.wellador.base

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.module.GlideModule as ManifestGlideModule

@GlideModule
// Also a manifest module (meta-data in AndroidManifest.xml): no annotation processor generates its registration.
class GlideAppGlideModule : AppGlideModule(), ManifestGlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 1024 * 1024 * 20 = 20,971,520 bytes; both sizes fit in Int and are widened to Long for
        // the cache constructors.
        val memoryCacheSizeBytes = 1024 * 1024 * 20 // 20mb
        val diskCacheSizeBytes = 1024 * 1024 * 100 // 100 mb

        // GlideBuilder setters return the builder, so the two calls chain.
        builder.setMemoryCache(LruResourceCache(memoryCacheSizeBytes.toLong()))
            .setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSizeBytes.toLong()))

    }
}
