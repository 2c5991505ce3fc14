package com.galmeto.base.secret

import android.os.Handler
import android.os.Looper
import com.galmeto.base.okAnswer
import com.pince.http.HttpHelper
import java.io.File
import java.net.URLEncoder

/**
 * Uploads files to the server; the callbacks run on the main thread.
 */
object UploadHelper {

    interface CallBack {
        /** The stored file's URL. */
        fun onComplete(url: String?)

        fun error()

        fun onProcess(main: String?)
    }

    /** Uploads the file as it is, named prefix + its name. */
    @JvmStatic
    fun upPicWithluban(file: File, prefix: String, callBack: CallBack, cacheDir: String) {
        Thread {
            val url = runCatching {
                val name = URLEncoder.encode(prefix + file.name, "UTF-8")
                okAnswer(HttpHelper.postBytes("/upload?name=$name", file.readBytes()))?.getString("data")
            }.getOrNull()
            Handler(Looper.getMainLooper()).post { if (url != null) callBack.onComplete(url) else callBack.error() }
        }.start()
    }
}
