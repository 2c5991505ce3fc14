// Stand-in for the maker's utility library: the app's file folder.
package com.pince.ut.constans

import android.content.Context
import java.io.File

object FileConstants {
    @JvmStatic
    lateinit var rootDir: File

    @JvmStatic
    fun initFileConfig(context: Context) {
        rootDir = context.getExternalFilesDir(null) ?: context.filesDir
    }
}
