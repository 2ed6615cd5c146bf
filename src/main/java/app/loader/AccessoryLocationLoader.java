package app.loader;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.util.Collection;

import androidx.media3.exoplayer.analytics.CatalogResultFilter;
import app.configurator3.ModifiableTargetLoader;
import app.configurator3.ShadesRequest;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import app.http.LruCache;
import app.pdf.PdfLazyCall;
import checks.Checks;

/**
 * Loads accessory locations for modifiables, using a cache of 50 entries.
 */
public final class AccessoryLocationLoader extends InstanceHolder {
    public final LruCache cache;

    public AccessoryLocationLoader(DataLayer dl) {
        super(dl);
        this.cache = new LruCache(50);
        Checks.checkNotNullParameter(dl, "instance");
    }

    /**
     * Empties the cache when the holder is released.
     */
    @Override
    public final void onRelease() {
        cache.clear();
    }

    public final void loadAccessories(Collection accessorizables, Catalog associatedCatalog) {
        Checks.checkNotNullParameter(accessorizables, "accessorizables");
        Checks.checkNotNullParameter(associatedCatalog, "associatedCatalog");
        AssemblyLocation.LocationTempData data = new AssemblyLocation.LocationTempData();
        ShadesRequest request = new ShadesRequest();
        request.cache = cache;
        request.accessorizables = accessorizables;
        request.catalog = associatedCatalog;
        request.type = Modifiable.ModifiableType.ACCESSORIES;
        // The numeric arguments 27 and 1 select behaviours inside those classes.
        request.resultFilter = new CatalogResultFilter(this, associatedCatalog, 27);
        request.lazyCall = new PdfLazyCall(this, 1);
        // Mode 0 makes the factory build AssemblyLocation objects.
        request.targetFactory = new TargetFactory(this, data, 0);
        // Reads cursor columns 22 and 23.
        request.firstIdGetter = new PriceGetter(0);
        request.secondIdGetter = new PriceGetter(1);
        ModifiableTargetLoader.loadTargetsForModifiables(request);
    }
}
