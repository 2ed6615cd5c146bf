/*
 * Turns one company item from the server into a one-row TableRequest for the companies table.
 * visualization_mode is normalised through Mode3d, defaulting to the VIEWER server value when
 * absent, and display_price defaults to false.
 */
package app.cache;

import app.db.ValueCollector;
import app.db.ValueMap;
import app.db.TableRequest;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class CompaniesMapper implements Function {

    @Override
    public Object apply(Object input) {
        ValueMap input2 = (ValueMap) input;

        ValueCollector valueCollector = AdapterHelpers.createStore(input2, "company");
        final List values = new ArrayList();
        valueCollector.putLong("_id", input2.getLongOrNull("id"));
        String defaultMode = Mode3d.VIEWER.serverValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(defaultMode, "serverValue(...)");
        // The raw or default value goes through Mode3d.safeFromValue and back to serverValue, so
        // the stored text is always the server value of a Mode3d constant.
        valueCollector.putString("visualization_mode", Mode3d.safeFromValue(input2.getStringOr("visualization_mode", defaultMode)).serverValue());
        // A missing display_price is stored as false rather than left empty.
        valueCollector.putBoolean("display_price", input2.getBooleanOrDefault("display_price", false));
        values.add(valueCollector);

        return new TableRequest("companies", values);
    }

    /** Shared instance. */
    public static final CompaniesMapper INSTANCE = new CompaniesMapper();
}
