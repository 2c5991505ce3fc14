package com.fenterex.video.bean

/**
 * The server's answer: err_code 0 with data, or an error code.
 */
class HttpResponseBean<T> {
    var err_code = -1
    var data: T? = null
}
