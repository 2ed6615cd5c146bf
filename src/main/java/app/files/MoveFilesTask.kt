/*
 * Moves a directory by renaming it when possible, falling back to a recursive copy with overwrite
 * followed by a recursive delete. Any failure ends in an IOException.
 */
package app.files

import java.io.File
import java.io.IOException

/**
 * Moves a directory, with all it holds, into another directory.
 */
object MoveFilesTask {

    /** Moves the source directory into the target directory, keeping its name. */
    @JvmStatic
    fun moveContents(source: File, targetDirectory: File) {
        val destination = File(targetDirectory, source.name)
        if (!source.renameTo(destination)) {
            // Across file systems a rename fails: copy, then delete the source.
            if (!source.copyRecursively(destination, overwrite = true) || !source.deleteRecursively()) {
                // This is reached when either the copy or the delete reports false. If only the
                // delete failed, the destination already holds the copy.
                throw IOException("Cannot move $source to $targetDirectory")
            }
        }
    }
}
