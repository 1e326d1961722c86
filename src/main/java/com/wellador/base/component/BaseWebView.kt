/*
 * A WebView set up with JavaScript, DOM storage, wide-viewport layout and caching turned off,
 * which loads URLs with extra request headers and an optional thin progress bar. loadMessageUrl
 * adds the bar and its chrome client, sends the headers, and then routes later navigations back
 * into this view. Only addProgressBar sets the progress bar field, and the chrome client that
 * reads it is installed only there. destroy clears the cache before the platform teardown runs.
 */
package com.wellador.base.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import com.wellador.base.config.getToken
import com.wellador.view.R

@SuppressLint("SetJavaScriptEnabled")
class BaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    companion object {
        private //cache directory
        val cacheDirPath = Environment.getExternalStorageDirectory().toString() + "/webCache/"
    }
    private var mProgressBar:ProgressBar? = null

    init{
        initContext()
    }

    private fun initContext() {
        requestFocus(View.FOCUS_DOWN)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setSupportZoom(false)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.loadsImagesAutomatically = true
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
    }

    /**
     * isProgress defaults to true. The headers carry the token from getToken, the fixed string
     * "android" and the device model.
     */
    fun loadMessageUrl(url: String, isProgress: Boolean = true) {
        if (isProgress) {
            addProgressBar()
        }
        val headerObject = hashMapOf(
                Pair("Authorization", getToken()),
                Pair("System", "android"),
                Pair("SystemNum", Build.MODEL))
        super.loadUrl(url, headerObject)
        webViewClient= object : WebViewClient(){
            // Every navigation is loaded in this same view and reported as handled. This
            // one-argument loadUrl sends no header map.
            override fun shouldOverrideUrlLoading(view: WebView , url: String  ): Boolean {
                loadUrl(url)
                return true
            }
        }
    }

    /**
     * The bar is a horizontal strip 5 pixels high at the top-left of the view. It starts at 20, so
     * it is visible before the first progress callback.
     */
    private  fun  addProgressBar() {
        mProgressBar = ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        mProgressBar?.layoutParams = AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0);
        mProgressBar?.progressDrawable=context.resources.getDrawable(R.drawable.view_webview_progress_layer)
        this.addView(mProgressBar);
        webChromeClient = WebChromeClient()
        mProgressBar?.visibility = ProgressBar.VISIBLE
        mProgressBar?.progress = 20
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the bar is hidden. Below that, only values above 20 are applied, so a
            // reported 10 leaves the bar at its initial 20 instead of moving it back.
            if (newProgress >= 100) {
                mProgressBar!!.setVisibility(View.GONE)
            } else {
                if (mProgressBar!!.getVisibility() != View.VISIBLE) {
                    mProgressBar?.setVisibility(View.VISIBLE)
                }
                if (newProgress > 20) {
                    mProgressBar?.setProgress(newProgress)
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Falls back to the platform poster if decoding the image resource throws.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            var defVideo: Bitmap?
            try {
                defVideo = BitmapFactory.decodeResource(resources, R.mipmap.view_no_wifi_icon)
            } catch (e: Exception) {
                defVideo = super.getDefaultVideoPoster()
            }

            return defVideo
        }

    }

    /**
     * clearCache(true) also removes disk files. Any exception is swallowed, so destroy still
     * reaches super.destroy.
     */
    private fun destroyWebView(){
        try {
            clearCache(true)
        }catch (e:Exception){
        }
    }

    override fun destroy() {
        destroyWebView()
        super.destroy()
    }
}
