package app.loader;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Zone;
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
 * Loads the zones (the parts that take a shade) of dressings, using a cache of 50 entries.
 */
public final class ShadesColorer extends InstanceHolder {
    public final LruCache cache;

    public ShadesColorer(DataLayer dl) {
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

    public final void applyShades(Collection shadeables, Catalog associatedCatalog) {
        Checks.checkNotNullParameter(shadeables, "shadeables");
        Checks.checkNotNullParameter(associatedCatalog, "associatedCatalog");
        Zone.ZoneTempData data = new Zone.ZoneTempData();
        ShadesRequest request = new ShadesRequest();
        request.cache = cache;
        request.accessorizables = shadeables;
        request.catalog = associatedCatalog;
        request.type = Modifiable.ModifiableType.SHADES;
        request.resultFilter = new CatalogResultFilter(this, associatedCatalog, 28);
        // Kind 2 reads the dressing-zone links of the given dressings.
        request.lazyCall = new PdfLazyCall(this, 2);
        // Any mode other than 0 makes the factory build Zone objects.
        request.targetFactory = new TargetFactory(this, data, 1);
        // Reads cursor columns 16 and 17, after the sixteen zone columns.
        request.firstIdGetter = new PriceGetter(2);
        request.secondIdGetter = new PriceGetter(3);
        ModifiableTargetLoader.loadTargetsForModifiables(request);
    }
}
