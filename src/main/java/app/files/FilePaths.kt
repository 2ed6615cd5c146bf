/*
 * Gives static access to a context's private files directory without needing an instance.
 */
package app.files

import android.content.Context
import java.io.File
import kotlin.jvm.internal.DefaultConstructorMarker

class FilePaths(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?) {

    companion object {
        @JvmStatic
        fun getFilesDirectory(context: Context): File = context.filesDir
    }
}
