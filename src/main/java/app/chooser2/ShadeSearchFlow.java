/*
 * Maps a chooser entry to a Single that holds a shade-search result for its first part instance,
 * or 0L when the entry has no instances.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import app.configurator4.CapturedPartAction;
import app.db2.DataAccess;
import app.loader.ShadeData;
import schedulers.ItemExtractor;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class ShadeSearchFlow implements Function<ChooserEntry, Single> {

    public final Configuration configuration;
    public final ShadeSearch.ShadeSearchOutput shadeSearch;

    public ShadeSearchFlow(Configuration configuration, ShadeSearch.ShadeSearchOutput shadeSearch) {
        this.configuration = configuration;
        this.shadeSearch = shadeSearch;
    }

    @Override
    public Single apply(final ChooserEntry locationData) {
        final List instances = locationData.instances;
        Single results;
        if (instances.isEmpty()) {
            results = Single.just(0L);
        } else {
            // Shade data is fetched only when there is an instance to search.
            final ShadeData shadeData = DataAccess.getShadeData();
            final PartInstance instance = (PartInstance) instances.get(0);
            final Flowable matches = Flowable.create(
                new CapturedPartAction(shadeData, configuration, shadeSearch, instance),
                BackpressureStrategy.BUFFER
            );
            // firstOrError signals an error if the search completes without emitting anything;
            // items after the first are not used.
            results = matches.firstOrError().map(ItemExtractor.INSTANCE);
        }
        return results;
    }
}
