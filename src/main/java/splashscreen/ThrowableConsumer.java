/*
 * Rx error consumer that passes each throwable to its holder's onError, after rejecting a null
 * throwable.
 */
package splashscreen;

import checks.Checks;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public final CatalogChoiceHolder owner;

    public ThrowableConsumer(CatalogChoiceHolder catalogChoiceHolder) {
        this.owner = catalogChoiceHolder;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        // The null check runs before the holder is called.
        Checks.checkNotNull(throwable, "throwable");
        CatalogChoiceHolder.onError(owner, throwable);
    }
}
