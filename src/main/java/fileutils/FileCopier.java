/*
 * Copies bytes into a target file. copyFile opens the source and hands the stream to copyToFile,
 * which owns that stream from then on and closes it.
 */
package fileutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files and streams into files, creating the target's folders.
 */
public final class FileCopier {

    private FileCopier() {
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            copyToFile(target, in);
        }
    }

    /** Writes the whole stream into the file, replacing its content, and closes the stream. */
    public static void copyToFile(File target, InputStream in) throws IOException {
        // A target without a parent folder, such as a bare file name, skips folder creation;
        // otherwise any missing folders are made first.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams close even when the copy fails, and FileOutputStream empties an existing
        // target before writing.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
