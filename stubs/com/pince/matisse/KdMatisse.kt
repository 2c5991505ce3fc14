// Stand-in for the maker's media picker over the system picker: opens the picker intent for the
// chosen types and hands the picked files' paths to the callback (content is copied to the cache
// folder), or calls onCancel.
package com.pince.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hapi.mediapicker.PickCallback
import java.io.File
import java.util.EnumSet

class KdMatisse(private val activity: FragmentActivity) {
    private var types: Set<MimeType> = emptySet()
    private var maxSelectable = 1

    fun choose(types: EnumSet<MimeType>, mediaTypeExclusive: Boolean) = apply { this.types = types }

    fun theme(themeId: Int) = this

    fun maxSelectable(maxSelectable: Int) = apply { this.maxSelectable = maxSelectable }

    fun showSingleMediaType(showSingleMediaType: Boolean) = this

    fun thumbnailScale(scale: Float) = this

    fun execute(callback: PickCallback) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(types.joinToString(",") { it.mimeType })
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        activity.supportFragmentManager.beginTransaction().add(PickFragment(intent, callback), "KdMatisse").commitNow()
    }

    class PickFragment(private val intent: Intent? = null, private val callback: PickCallback? = null) : Fragment() {

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (intent == null) parentFragmentManager.beginTransaction().remove(this).commit()
            else startActivityForResult(intent, REQUEST_PICK)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data?.data)
            if (resultCode != Activity.RESULT_OK || uris.isEmpty()) callback?.onCancel()
            else callback?.onSuccess(uris.map { path(it) }.toMutableList())
        }

        private fun path(uri: Uri): String {
            if (uri.scheme == "file") return uri.path!!
            val copy = File(requireContext().cacheDir, uri.lastPathSegment!!.substringAfterLast('/'))
            requireContext().contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            return copy.path
        }

        companion object {
            private const val REQUEST_PICK = 0x4b44
        }
    }
}
