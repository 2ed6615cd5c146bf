package app.obj;

import java.io.FileNotFoundException;

/** The OBJ file an ObjParser reads, opened by its path. */
public final class FileReader extends java.io.FileReader {
    public FileReader(final String path) throws FileNotFoundException {
        super(path);
    }
}
