/*
 * Copies the file behind a file-scheme Uri onto the cache file Glide hands in, and tells Glide
 * through the returned Boolean whether the copy worked.
 */
package imaging

import android.net.Uri
import android.util.Log
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import java.io.File
import java.io.IOException

/**
 * Encoders of Uris, one kind per caller; kind 1 (GlideConfiguration): the source behind a file Uri
 * is copied to Glide's cache file.
 */
class UriEncoder(private val kind: Int) : Encoder<Uri> {

    override fun encode(data: Uri, file: File, options: Options): Boolean {
        val path = data.path
        // Any other scheme, or a Uri with no path, returns false without touching the cache file.
        if (data.scheme != "file" || path == null) return false
        return try {
            // overwrite = true lets the copy replace a cache file that already exists; an
            // IOException is logged and becomes false.
            File(path).copyTo(file, overwrite = true)
            true
        } catch (e: IOException) {
            Log.d("UriEncoder", "Failed to encode data onto the cache file", e)
            false
        }
    }
}
