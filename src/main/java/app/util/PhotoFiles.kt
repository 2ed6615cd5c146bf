package app.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * A file of the given name in the app's pictures folder (its files folder when no external storage
 * is mounted).
 */
fun Context.getPhotoFile(name: String): File =
    File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir, name)
