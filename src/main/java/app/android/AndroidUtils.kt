/*
 * Stateless helpers exposed as statics to Java callers.
 */
package app.android

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.badlogic.gdx.graphics.Pixmap
import java.io.File
import java.io.FileOutputStream

/**
 * Android helpers of the configurator's platform: permissions and the saving of screenshots.
 */
object AndroidUtils {
    /**
     * True only for PERMISSION_GRANTED; a denied permission gives false.
     */
    @JvmStatic
    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Saves the pixmap in the directory (made when missing) under fileName, whose extension the
     * callers choose (ScreenshotNaming: ".png" for transparent screenshots, else ".jpg"): a PNG for
     * ".png", else a JPEG; an existing file is kept unless overwrite is set. The alpha channel is
     * kept only when transparent is set. Returns the file, or null when it could not be written.
     */
    @JvmStatic
    fun savePixmap(pixmap: Pixmap, directory: File, fileName: String, overwrite: Boolean, transparent: Boolean): File? {
        // A failed mkdirs ends the save with null before any file is touched.
        if (!directory.exists() && !directory.mkdirs()) {
            return null
        }
        val file = File(directory, fileName)
        // An existing file is returned without being written, whatever its format.
        if (file.exists() && !overwrite) {
            return file
        }
        val bitmap = Bitmap.createBitmap(pixmap.width, pixmap.height, Bitmap.Config.ARGB_8888)
        val pixels = pixmap.pixels
        // The copy reads from the buffer's current position, so the position is reset to the start
        // first.
        pixels.rewind()
        bitmap.copyPixelsFromBuffer(pixels)
        // With transparent false the bitmap is marked opaque, so a PNG gets no alpha channel.
        bitmap.setHasAlpha(transparent)
        return try {
            val format = if (fileName.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            // Quality 100 is the highest for JPEG; PNG is lossless and ignores it.
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
            file
        } catch (e: java.io.IOException) {
            null
        } finally {
            // Runs after both success and failure, freeing the bitmap's pixels in every case.
            bitmap.recycle()
        }
    }
}
