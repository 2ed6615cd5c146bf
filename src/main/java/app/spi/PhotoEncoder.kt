/*
 * Turns an image file into a one-line Base64 string: the file is decoded to a bitmap, re-encoded
 * as JPEG at quality 100 into an in-memory stream, and those bytes are Base64-encoded without line
 * breaks.
 */
package app.spi

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object PhotoEncoder : (File) -> String {
  override fun invoke(photoFile: File): String {
    val stream = ByteArrayOutputStream()
    val bytes =
        try {
          BitmapFactory.decodeFile(photoFile.absolutePath)
              .compress(Bitmap.CompressFormat.JPEG, 100, stream)
          stream.toByteArray()
        } finally {
          try {
            stream.close()
          } catch (e: IOException) {
            e.printStackTrace()
          }
        }
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
  }
}
