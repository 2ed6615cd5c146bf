package app.files

import android.content.Context
import java.io.File
import kotlin.jvm.internal.DefaultConstructorMarker as f_2

/**
 * The marker argument is ignored; the class is only a holder for the static accessor.
 */
class FilePaths(@Suppress("UNUSED_PARAMETER") marker: f_2?) {

    companion object {
        @JvmStatic
        fun getFilesDirectory(context: Context): File = context.filesDir
    }
}
