/*
 * Deferred failure: when invoked with a subscriber, it signals onError with an ErrorResult that
 * carries the stored link text and an IllegalArgumentException naming the catalog id that was not
 * found.
 */
package app.launch;

import app.android.cache.ErrorResult;
import cl.a_2;
import org.reactivestreams.Subscriber;
import com.talrerel.osmose.android.util.AppOpeningManager;

public final class CatalogNotFoundAction implements a_2 {
    public final String wrongLinkText;
    public final long catalogId;

    public CatalogNotFoundAction(String str, long j) {
        this.wrongLinkText = str;
        this.catalogId = j;
    }

    @Override
    public final void a(Subscriber errorReceiver) {
        DeepLinkUtils appLog = AppOpeningManager.deepLinks;
        errorReceiver.onError(new ErrorResult(this.wrongLinkText, new IllegalArgumentException("Catalog id not found " + this.catalogId), 2));
    }
}
