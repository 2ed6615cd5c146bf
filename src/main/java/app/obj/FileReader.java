/*
 * Resolves the path before opening it: an absolute path opens as given, and a relative one is
 * taken under DocumentCache's SERVER_DATA directory. A missing file throws FileNotFoundException,
 * as the java.io reader does.
 */
package app.obj;

import app.cache2.DocumentCache;
import com.talrerel.osmose.core.model.enums.application.DirectoryType;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * The OBJ file an ObjParser reads, opened by its path: a profile names its outline by a path under
 * the app's downloaded content folder (where the outline is downloaded beside it), an absolute
 * path as given.
 */
public final class FileReader extends java.io.FileReader {
    public FileReader(final String path) throws FileNotFoundException {
        super(new File(path).isAbsolute() ? new File(path) : new File(DocumentCache.getDirectory(DirectoryType.SERVER_DATA), path));
    }
}
