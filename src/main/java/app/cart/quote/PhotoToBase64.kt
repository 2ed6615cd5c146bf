/*
 * Encodes an image file as a single-line Base64 string of its JPEG re-encoding at full quality.
 * The stream is closed in a finally block, and a close failure is only printed.
 */
package app.cart.quote

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object PhotoToBase64 : (File) -> String {
    override fun invoke(photoFile: File): String = ByteArrayOutputStream().let { outputStream ->
        return@let try {
            BitmapFactory.decodeFile(photoFile.absolutePath)
                .compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.toByteArray()
        } finally {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }.let {
        // NO_WRAP keeps the output free of line breaks, so the result fits on one line.
        Base64.encodeToString(it, Base64.NO_WRAP)
    }
}
