package app.configurator;

import app.cache2.DocumentKey;

/**
 * Wraps each document key in a DownloadTask.
 */
public final class PreparedDownloadMapper implements ze.n_2 {
    public static final PreparedDownloadMapper INSTANCE = new PreparedDownloadMapper();

    @Override
    public Object apply(Object obj) {
        DocumentKey documentKey = (DocumentKey) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(documentKey, "it");
        return new DownloadTask(documentKey);
    }
}
