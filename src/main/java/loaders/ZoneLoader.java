/*
 * Applies shades to a collection of modifiables by filling a ShadesRequest and handing it to
 * ModifiableTargetLoader.loadTargetsForModifiables. A 50-entry LruCache lives as long as the
 * loader and is shared across calls, while each call creates a fresh ZoneTempData for its target
 * factory.
 */
package loaders;

import app.configurator3.ModifiableTargetLoader;
import app.configurator3.ShadesRequest;
import app.http.LruCache;
import app.loader.MultiTaskAdapter;
import app.loader.PriceGetter;
import app.loader.TargetFactory;
import app.pdf.PdfLazyCall;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Zone;

import app.db2.DataLayer;
import app.db2.InstanceHolder;

import java.util.Collection;

public final class ZoneLoader extends InstanceHolder {
    public final LruCache cache = new LruCache(50);

    public ZoneLoader(DataLayer instance) {
        super(instance);
    }

    /**
     * Dropping the cache forces the next applyShades call to query again.
     */
    @Override
    public final void onRelease() {
        cache.clear();
    }

    public final void applyShades(Collection colorables, Catalog associatedCatalog) {
        // A new temp data object is created on every call and given only to this call's target
        // factory.
        Zone.ZoneTempData data = new Zone.ZoneTempData();
        ShadesRequest request = new ShadesRequest();
        // The loader's own cache is passed in, so its contents outlive this call and are emptied
        // only by onRelease.
        request.cache = cache;
        request.modifiables = colorables;
        request.context = associatedCatalog;
        request.containerType = Modifiable.ModifiableType.SHADES;
        request.cursorQuery = new MultiTaskAdapter(this, associatedCatalog, 1);
        request.bulkQuery = new PdfLazyCall(this, 2);
        request.producer = new TargetFactory(this, data, 1);
        request.idFunction = new PriceGetter(2);
        request.listKeyFunction = new PriceGetter(3);
        // All query, producer and key functions are set before this call, and the catalog serves
        // both as the request context and as the cursor query argument.
        ModifiableTargetLoader.loadTargetsForModifiables(request);
    }
}
