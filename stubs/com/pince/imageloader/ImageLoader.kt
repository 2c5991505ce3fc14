// Stand-in for the maker's image loader, over Glide.
package com.pince.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

class ImageLoader private constructor(private val context: Context) {
    private var url: String? = null
    private var transformation: Transformation<Bitmap>? = null
    private var thumbnail = 1f

    fun url(url: String?) = apply { this.url = url }

    fun transform(transformation: Transformation<Bitmap>) = apply { this.transformation = transformation }

    fun thumbnail(sizeMultiplier: Float) = apply { thumbnail = sizeMultiplier }

    fun into(view: ImageView) {
        val request = Glide.with(context).load(url).thumbnail(thumbnail)
        (transformation?.let { request.transform(it) } ?: request).into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ImageLoader(context)
    }
}
