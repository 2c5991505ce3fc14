// Stand-in for the maker's HTTP library: blocking posts to the base URL set at start; the answer's
// text, or null when there is no answer.
package com.pince.http

import android.content.Context
import com.pince.renovace2.RenovaceCode
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object HttpHelper {
    private var baseUrl = ""

    @JvmStatic
    fun init(context: Context, baseUrl: String, config: Class<*>, debug: Boolean) {
        this.baseUrl = baseUrl
    }

    /** Posts the parameters as a form. */
    @JvmStatic
    fun post(path: String, params: Map<String, Any?> = emptyMap()): String? {
        val form = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }
        return send(path, "application/x-www-form-urlencoded", form.toByteArray())
    }

    /** Posts raw bytes, such as a file. */
    @JvmStatic
    fun postBytes(path: String, body: ByteArray): String? = send(path, "application/octet-stream", body)

    private fun send(path: String, type: String, body: ByteArray): String? = try {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        connection.outputStream.use { it.write(body) }
        if (connection.responseCode == RenovaceCode.CODE_SUCCESS) {
            connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } else {
            null
        }
    } catch (e: IOException) {
        null
    }
}
