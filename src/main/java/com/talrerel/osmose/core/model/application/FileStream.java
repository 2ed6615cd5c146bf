/*
 * A text output written through chained append calls, which must be closed when done.
 */
package com.talrerel.osmose.core.model.application;

import java.io.Closeable;

/**
 * A text file being written, appended to piece by piece.
 */
public interface FileStream extends Closeable {
    FileStream append(String toAppend);
}
