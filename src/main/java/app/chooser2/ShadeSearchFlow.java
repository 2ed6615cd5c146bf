package app.chooser2;

import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import app.configurator4.CapturedPartAction;
import app.db2.DataAccess;
import flowables.FirstElementSingle;
import flowables.FlowableCreate;
import app.loader.ShadeData;
import schedulers.ItemExtractor;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import reactive.PreparedData;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class ShadeSearchFlow implements Function<ChooserEntry, PreparedData> {

    public final Configuration configuration;
    public final ShadeSearch.ShadeSearchOutput shadeSearch;

    public ShadeSearchFlow(Configuration configuration, ShadeSearch.ShadeSearchOutput shadeSearch) {
        this.configuration = configuration;
        this.shadeSearch = shadeSearch;
    }

    /**
     * Counts shade matches for an entry: an entry with no instances yields 0 without querying
     * shade data.
     */
    @Override
    public PreparedData apply(final ChooserEntry locationData) {
        final List instances = locationData.instances;
        PreparedData results;
        if (instances.isEmpty()) {
            results = PreparedData.of(0L);
        } else {
            final ShadeData shadeData = DataAccess.getShadeData();
            // Only the first instance of the entry is searched.
            final PartInstance instance = (PartInstance) instances.get(0);
            final FlowableCreate matches = Flowable.create(
                new CapturedPartAction(shadeData, configuration, shadeSearch, instance),
                BackpressureStrategy.BUFFER
            );
            // Takes the first emitted match and extracts its item; matches are buffered since the
            // search can emit faster than consumed.
            results = new FirstElementSingle(matches, null, 0).map(ItemExtractor.INSTANCE);
        }
        return results;
    }
}
