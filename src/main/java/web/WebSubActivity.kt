/*
 * Loads the URL passed by start into a WebView and keeps a loading view visible until the page
 * reports full progress. Settings enable JavaScript, DOM storage and database storage, and an app
 * cache under cacheDir. They also turn off every form of file URL access. The title extra becomes
 * the activity title, and no LiveData is observed.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonViewModel
import com.galmeto.base.R

import kotlinx.android.synthetic.main.activity_sub_web.*

import java.io.File

class WebSubActivity : BaseActivity<CommonViewModel>() {

    companion object {

        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebSubActivity::class.java)
            intent.putExtra("web_url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_sub_web

    override fun setViewData(savedInstanceState: Bundle?) {

        var url = intent.getStringExtra("web_url")
        // Null when the extra is missing.
        title = intent.getStringExtra("title")

        var settings = webView.getSettings()
        settings.javaScriptEnabled = true
        // Together with the two universal and file-URL settings below, this stops pages from
        // reading local files through file URLs.
        settings.setAllowFileAccess(false)
        settings.setAllowFileAccessFromFileURLs(false)

        // Fixing zoom at 100 keeps text size independent of the system font scale.
        settings.textZoom = 100
        settings.savePassword = false

        settings.setAllowUniversalAccessFromFileURLs(false)

        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        // The cache lives under the app's private cache directory in the "web_cacha" subfolder.
        var cachePath = cacheDir.absolutePath + File.separator + "web_cacha"
        Log.i("cachePath", cachePath)
        settings.setAppCachePath(
            cachePath
        )
        settings.setSupportZoom(true)
        settings.setAppCacheEnabled(true)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The loading view is swapped out only at exactly 100; a page that never reaches
                // it leaves the loading view showing.
                if (newProgress == 100) {
                    llLoading.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                }
            }

        })
        // A null or empty URL loads nothing, so the loading view stays visible.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }
    }

    override fun observeLiveData() {
    }
}
