// Stand-in for the maker's media picker: the media types a pick may return.
package com.pince.matisse

enum class MimeType(val mimeType: String) {
    MP4("video/mp4")
}
