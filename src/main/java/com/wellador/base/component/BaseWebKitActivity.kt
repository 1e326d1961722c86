/*
 * Hosts a full-screen BaseWebView that shows either an HTML string or a URL passed in the intent
 * extras "content" and "url", under a title bar with a back button. BaseActivity drives the flow:
 * initView sets the title and the back action, initData picks what to load and installs the title
 * fallback, and onDestroy tears the web view down.
 */
package com.wellador.base.component

import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.wellador.base.R
import com.wellador.common.ext.isEmptyBase

class BaseWebKitActivity : BaseActivity() {

    private var titleText: String? = null


    override fun layoutId() = R.layout.base_activity_webview_kit_layout

    /**
     * The hardware-acceleration flag is set on the window before super.onCreate, which inflates
     * the layout, so the web view is created in an accelerated window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        titleText = intent.getStringExtra("title")
        if (titleText !=null){
            findViewById<AppCompatTextView>(R.id.tv_title_name).text = titleText
        }
        findViewById<LinearLayout>(R.id.ll_title_back_layout).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        val url = intent.getStringExtra("url")
        val content = intent.getStringExtra("content")
        // Inline content takes precedence over url: when both extras are present, only the HTML
        // string is loaded, with no base URL.
        if (!content.isEmptyBase()){
            findViewById<BaseWebView>(R.id.webview).loadDataWithBaseURL(null,content,"text/html","UTF-8",null)
        }else if(url.isEmptyBase() == false){
            findViewById<BaseWebView>(R.id.webview).loadMessageUrl(url)
        }

        // Assigning this client after loading has started replaces the one loadMessageUrl
        // installed.
        findViewById<BaseWebView>(R.id.webview).webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // fall back to the page title when no title was passed in
                if (titleText.isEmptyBase()){
                    findViewById<AppCompatTextView>(R.id.tv_title_name).text = view?.getTitle()
                }

            }
        }
    }


    override fun onDestroy() {
        if (findViewById<BaseWebView>(R.id.webview) !=null){
            findViewById<BaseWebView>(R.id.webview).destroy()
        }
        super.onDestroy()
    }



}
