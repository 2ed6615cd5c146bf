/*
 * An observable source that emits furniture found either by ids or by references. FurnitureData
 * writes the items straight to the emitter, after which the source completes, or it reports an
 * Exception through onError.
 */
package app.loader;

import reactive.Emitter;
import reactive.ObservableSource;
import checks.Checks;

import java.util.List;

public final class IdOrReferenceEmitter implements ObservableSource {
    /**
     * Mode 0 means the list holds ids; every other value means it holds references.
     */
    public final int mode;
    public final FurnitureData service;
    public final List items;

    public IdOrReferenceEmitter(FurnitureData service, List ids, int mode) {
        this.mode = mode;
        this.service = service;
        this.items = ids;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        int mode = this.mode;
        List items = this.items;
        FurnitureData service = this.service;
        // Only 0 selects forEachFurniture; any other mode, including negative values, takes the
        // getByReferences branch.
        switch (mode) {
            case 0:
                Checks.checkNotNullParameter(service, "this$0");
                Checks.checkNotNullParameter(items, "$ids");

                try {
                    service.forEachFurniture(items, emitter);
                    // onComplete is skipped once the subscriber has disposed, because items may
                    // stop arriving early.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception ex) {
                    // An exception thrown partway through ends the stream with an error after
                    // whatever items were already emitted.
                    emitter.onError(ex);
                }
                break;
            default:
                Checks.checkNotNullParameter(service, "this$0");
                Checks.checkNotNullParameter(items, "$references");

                try {
                    service.getByReferences(items, emitter);
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
        }
    }
}
