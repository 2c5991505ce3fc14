// Stand-in for the Kotlin synthetic views of layout activity_sub_web (the compiler plugin cannot run in this build).
package kotlinx.android.synthetic.main.activity_sub_web

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.galmeto.base.R

val Activity.webView: WebView get() = findViewById(R.id.webView)

val Activity.llLoading: View get() = findViewById(R.id.llLoading)
