package app.configurator;

import app.cache2.DocumentKey;
import io.reactivex.rxjava3.functions.Function;

/**
 * Wraps each document key in a DownloadTask.
 */
public final class PreparedDownloadMapper implements Function {
    public static final PreparedDownloadMapper INSTANCE = new PreparedDownloadMapper();

    @Override
    public Object apply(Object obj) {
        DocumentKey documentKey = (DocumentKey) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(documentKey, "it");
        return new DownloadTask(documentKey);
    }
}
