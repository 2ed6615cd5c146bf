package app.loader;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Zone;
import java.util.Collection;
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
        request.modifiables = shadeables;
        request.context = associatedCatalog;
        request.containerType = Modifiable.ModifiableType.SHADES;
        request.cursorQuery = new MultiTaskAdapter(this, associatedCatalog, 28);
        // Kind 2 reads the dressing-zone links of the given dressings.
        request.bulkQuery = new PdfLazyCall(this, 2);
        // Any mode other than 0 makes the factory build Zone objects.
        request.producer = new TargetFactory(this, data, 1);
        // Reads cursor columns 16 and 17, after the sixteen zone columns.
        request.idFunction = new PriceGetter(2);
        request.listKeyFunction = new PriceGetter(3);
        ModifiableTargetLoader.loadTargetsForModifiables(request);
    }
}
