/*
 * Loads the accessory assembly locations of a group of modifiable items within one catalog. It
 * fills a ShadesRequest and passes it to ModifiableTargetLoader.loadTargetsForModifiables. The
 * request carries a 50-entry LruCache that lives as long as this holder, TargetFactory mode 0 to
 * build each location, and PriceGetter modes 0 and 1 to read two key columns.
 */
package app.loader;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.util.Collection;

import app.configurator3.ModifiableTargetLoader;
import app.configurator3.ShadesRequest;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import app.http.LruCache;
import app.pdf.PdfLazyCall;
import checks.Checks;

public final class AccessoryLocationLoader extends InstanceHolder {
    public final LruCache cache;

    public AccessoryLocationLoader(DataLayer dl) {
        super(dl);
        // The cache is shared by every loadAccessories call on this instance and is emptied only
        // by onRelease.
        this.cache = new LruCache(50);
        Checks.checkNotNullParameter(dl, "instance");
    }

    @Override
    public final void onRelease() {
        cache.clear();
    }

    public final void loadAccessories(Collection accessorizables, Catalog associatedCatalog) {
        Checks.checkNotNullParameter(accessorizables, "accessorizables");
        Checks.checkNotNullParameter(associatedCatalog, "associatedCatalog");
        // One LocationTempData serves the whole request, and TargetFactory overwrites its fields
        // for each row.
        AssemblyLocation.LocationTempData data = new AssemblyLocation.LocationTempData();
        ShadesRequest request = new ShadesRequest();
        request.cache = cache;
        request.modifiables = accessorizables;
        request.context = associatedCatalog;
        request.containerType = Modifiable.ModifiableType.ACCESSORIES;
        request.cursorQuery = new MultiTaskAdapter(this, associatedCatalog, 27);
        request.bulkQuery = new PdfLazyCall(this, 1);
        request.producer = new TargetFactory(this, data, 0);
        // Mode 0 reads cursor column 22 as the id and mode 1 reads column 23 as the list key;
        // TargetFactory mode 0 does not read those two columns.
        request.idFunction = new PriceGetter(0);
        request.listKeyFunction = new PriceGetter(1);
        ModifiableTargetLoader.loadTargetsForModifiables(request);
    }
}
