/*
 * Returns 1 when the file existed and was deleted, otherwise 0, so deletions can be totalled by
 * summing.
 */
package app.api3;

import java.io.File;
import io.reactivex.rxjava3.functions.Function;

public final class FileDeleter implements Function<File, Long> {

    public static final FileDeleter INSTANCE = new FileDeleter();

    @Override
    public Long apply(File file) {
        return file.exists() && file.delete() ? Long.valueOf(1) : 0L;
    }
}
