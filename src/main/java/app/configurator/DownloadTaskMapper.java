/*
 * Stateless RxJava Function, shared through INSTANCE, that wraps each DocumentKey in a new
 * DownloadTask; DataPreparer maps referenced files through it before submitting them.
 */
package app.configurator;

import app.cache2.DocumentKey;
import io.reactivex.rxjava3.functions.Function;

public final class DownloadTaskMapper implements Function {
    public static final DownloadTaskMapper INSTANCE = new DownloadTaskMapper();

    @Override
    public Object apply(Object obj) {
        DocumentKey documentKey = (DocumentKey) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(documentKey, "it");
        return new DownloadTask(documentKey);
    }
}
