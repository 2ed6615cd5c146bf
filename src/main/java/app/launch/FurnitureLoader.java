/*
 * RxJava mapping function that does not read the incoming Catalog's contents and returns a
 * Flowable of furniture data. The data is looked up by id or, when no id is set, by reference.
 */
package app.launch;

import com.talrerel.osmose.core.model.objects.server.Catalog;

import collections.ArrayUtils2;
import checks.Checks;
import app.db2.DataAccess;
import schedulers.ItemExtractor;
import app.loader.IdOrReferenceEmitter;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

public final class FurnitureLoader implements Function {
    public final Long furnitureId;
    public final String furnitureRef;

    /**
     * Constructor order is (reference, id), the reverse of the field order.
     */
    public FurnitureLoader(String str, Long l) {
        this.furnitureId = l;
        this.furnitureRef = str;
    }

    @Override
    public Object apply(Object it) {
        Checks.checkNotNullParameter((Catalog) it, "it");
        // The id wins when both are set. A reference alone goes through an IdOrReferenceEmitter
        // with BUFFER backpressure, and its items are mapped by ItemExtractor.
        if (this.furnitureId != null) {
            return DataAccess.getFurnitureData().observeByIds(ArrayUtils2.listOf(this.furnitureId));
        }

        String str = this.furnitureRef;
        if (str != null) {
            return Flowable.create(new IdOrReferenceEmitter(DataAccess.getFurnitureData(), ArrayUtils2.listOf(str), 1), BackpressureStrategy.BUFFER).map(ItemExtractor.INSTANCE);
        }

        // With neither an id nor a reference, apply throws IllegalArgumentException.
        throw new IllegalArgumentException("Cannot get furniture without info");
    }
}
