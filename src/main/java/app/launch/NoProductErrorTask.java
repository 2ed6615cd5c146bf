/*
 * Error callback that reports a missing product to an ErrorReceiver as an ErrorResult. The result
 * carries the wrong-link text, an IllegalArgumentException describing which product was sought,
 * and the code 10.
 */
package app.launch;

import com.talrerel.osmose.android.util.AppOpeningManager;

import app.android.cache.ErrorResult;
import checks.Checks;
import app.errorhandling.ErrorCallback;
import app.errorhandling.ErrorReceiver;

public final class NoProductErrorTask implements ErrorCallback {
    public final Long productId;
    public final String productRef;
    public final String wrongLinkText;

    public NoProductErrorTask(Long l, String str, String str2) {
        this.productId = l;
        this.productRef = str;
        this.wrongLinkText = str2;
    }

    @Override
    public void reportError(ErrorReceiver errorReceiver) {
        String str;
        DeepLinkUtils deepLinkUtils = AppOpeningManager.deepLinks;
        String str2 = this.wrongLinkText;
        Checks.checkNotNullParameter(str2, "$wrongLinkText");
        StringBuilder stringBuilder = new StringBuilder("No product with ");
        // The id takes precedence over the reference. Id 42 gives "No product with id 42" whatever
        // the ref, a ref alone gives "No product with ref " plus the ref, and neither gives "No
        // product with no information".
        if (this.productId != null) {
            str = "id " + this.productId;
        } else {
            str = this.productRef != null ? "ref " + this.productRef : "no information";
        }
        stringBuilder.append(str);
        errorReceiver.onError(new ErrorResult(str2, new IllegalArgumentException(stringBuilder.toString()), 10));
    }
}
