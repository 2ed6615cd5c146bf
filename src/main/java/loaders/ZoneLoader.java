package loaders;

import cache.BoundedCache;

import callbacks.LoaderCallback;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Zone;

import database.BaseLoader;
import database.DatabaseInstance;

import java.util.Collection;

import modifiables.ModifiableLoadRequest;
import modifiables.ModifiableLoading;

/**
 * Loads shade modifiables for zones through the shared modifiable loading path, caching up to
 * fifty results.
 */
public final class ZoneLoader extends BaseLoader {
    public final BoundedCache cache = new BoundedCache(50);

    public ZoneLoader(DatabaseInstance instance) {
        super(instance);
    }

    /**
     * Dropping the cache forces the next loadZones call to query again.
     */
    @Override
    public final void clearCache() {
        cache.clear();
    }

    /**
     * One temp data object is shared by every row the factory callback builds during this load.
     */
    public final void loadZones(Collection colorables, Catalog associatedCatalog) {
        Zone.ZoneTempData data = new Zone.ZoneTempData();
        ModifiableLoadRequest request = new ModifiableLoadRequest();
        request.cache = cache;
        request.items = colorables;
        request.catalog = associatedCatalog;
        // The request is tagged SHADES, so colorables are loaded as shade modifiables bound to the
        // given catalog.
        request.modifiableType = Modifiable.ModifiableType.SHADES;
        request.catalogCallback = new CatalogBoundAction(this, associatedCatalog, 1);
        request.queryCallback = new LoaderCallback(this, 2);
        request.factoryCallback = new LoaderDataAction(this, data, 1);
        request.primaryReader = new IndexedAction(2);
        request.secondaryReader = new IndexedAction(3);
        // The request must be fully populated before this call; every callback field is set above.
        ModifiableLoading.load(request);
    }
}
