/*
 * Rx consumer that hands a loaded list of catalog accesses to its CatalogChoiceHolder. Any failure
 * while the holder handles the list goes to the holder's onError.
 */
package splashscreen;

import java.util.List;

import checks.Checks;

import io.reactivex.rxjava3.functions.Consumer;

public final class CatalogAccessesConsumer implements Consumer {
    public final CatalogChoiceHolder owner;

    public CatalogAccessesConsumer(CatalogChoiceHolder catalogChoiceHolder) {
        this.owner = catalogChoiceHolder;
    }

    @Override
    public void accept(Object o) {
        List catalogAccesses = (List) o;
        CatalogChoiceHolder catalogChoiceHolder = this.owner;
        Checks.checkNotNull(catalogAccesses, "catalogAccesses");
        // Catching here sends handling failures down the same error path as stream errors instead
        // of throwing them out of accept.
        try {
            CatalogChoiceHolder.onCatalogAccessesLoaded(catalogChoiceHolder, catalogAccesses);
        } catch (Throwable throwable) {
            CatalogChoiceHolder.onError(catalogChoiceHolder, throwable);
        }
    }
}
