/*
 * Turns each chooser entry into a stream of shade results. An entry with instances starts a shade
 * search for its first instance, using the held configuration, search output and ratio. An entry
 * without instances maps to an empty stream. As an RxJava mapping function, each call returns one
 * Flowable per entry.
 */
package app.chooser2;

import app.db2.DataAccess;
import app.db2.DataLayer;
import app.launch.CapturedCallback;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import app.loader.ShadeData;

import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ShadeSearchMapper implements Function {
    /**
     * The configuration the search runs against, passed to the callback as its target.
     */
    public final Configuration configuration;
    public final ShadeSearch.ShadeSearchOutput shadeSearchOutput;
    /**
     * Passed unchanged to the search callback along with the instance.
     */
    public final BigDecimal ratio;

    public ShadeSearchMapper(Configuration configuration2, ShadeSearch.ShadeSearchOutput shadeSearchOutput2, BigDecimal bigDecimal) {
        this.configuration = configuration2;
        this.shadeSearchOutput = shadeSearchOutput2;
        this.ratio = bigDecimal;
    }

    @Override
    public Object apply(Object obj) {
        ChooserEntry chooserEntry = (ChooserEntry) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chooserEntry, "locationData");
        List list = chooserEntry.instances;
        Flowable flowable;
        // An empty Flowable completes without emitting, so an entry with no instances adds no
        // batch downstream.
        if (!((Collection) list).isEmpty()) {
            DataLayer.Companion.getClass();
            ShadeData shadeData = DataAccess.getShadeData();
            ShadeSearch.ShadeSearchOutput shadeSearchOutput2 = this.shadeSearchOutput;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shadeSearchOutput2, "$shadeSearch");
            // Only the first instance is searched; any further instances in the entry are not
            // used.
            PartInstance instance = (PartInstance) list.get(0);
            BigDecimal bigDecimal = this.ratio;
            Configuration configuration2 = this.configuration;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration2, "target");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instance, "instance");
            // The search is buffered and subscribed on the IO scheduler; its shades are gathered in
            // one list, emitted as the entry's single batch.
            Flowable source = Flowable.create(new CapturedCallback(shadeData, configuration2, shadeSearchOutput2, instance, bigDecimal, 1), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
            flowable = source.toList().toFlowable();
        } else {
            flowable = Flowable.empty();
        }
        return flowable;
    }
}
