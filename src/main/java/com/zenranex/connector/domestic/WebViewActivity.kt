package com.zenranex.connector.domestic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * The agreements the connector shows; the position of a title is its page type on the site.
 */
fun getAgreementTitleList(): Array<String> = arrayOf("用户协议", "隐私政策")

fun Activity.startWebViewActivity(channel: String, gameId: String, title: String, channelId: String) {
    // A listed title gives 0 or 1, and any other title gives -1, which is sent as type=-1.
    val type = getAgreementTitleList().indexOf(title)
    startActivity(
        Intent(this, WebViewActivity::class.java)
            .putExtra("title", title)
            .putExtra(
                "url",
                "https://sdk.connector.example/agreement?channel=$channel&gameId=$gameId&channelId=$channelId&type=$type",
            ),
    )
}

/**
 * Shows one agreement page under an action bar that carries its title; the bar on top of the page
 * shows the loading progress until the page is in.
 */
class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connector_activity_webview)
        // title sets the action bar text.
        title = intent.getStringExtra("title")
        val progressBar = findViewById<ProgressBar>(R.id.connector_pb_web_view)!!
        findViewById<WebView>(R.id.connector_web_view)!!.apply {
            webChromeClient =
                object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        progressBar.progress = newProgress
                        // The bar is hidden at 100, so a finished page leaves no empty bar behind.
                        // At 40 it shows 40 percent.
                        progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                    }
                }
            // A missing url extra loads an empty string instead of null.
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }
}
