/*
 * FileProvider subclass whose companion turns a File into a content Uri under the authority formed
 * by the package name plus ".fileprovider". getUriForFile, uriFor and a all delegate to getUri.
 */
package com.talrerel.osmose.android.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's file provider: shares its files (screenshots, reports, exports) as content URIs.
 * Declared in the manifest under the authority "<package>.fileprovider".
 */
class TalrerelFileProvider : FileProvider() {

    companion object {
        @JvmStatic
        fun getUri(context: Context, file: File): Uri =
            getUriForFile(context, context.packageName + ".fileprovider", file)

        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri = getUri(context, file)

        @JvmStatic
        fun uriFor(context: Context, file: File): Uri = getUri(context, file)

        @JvmStatic
        fun a(context: Context, file: File): Uri = getUri(context, file)
    }
}
