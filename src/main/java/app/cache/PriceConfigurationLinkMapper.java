/*
 * Maps one price configuration link record into a one-row request for price_configuration_links,
 * storing the configurable type in its server form. A record whose type is not recognised produces
 * a request with no rows.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import collections.EmptyLists;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.prices.ConfigurableType;
import functions.ValueMapper;
import java.util.ArrayList;

public final class PriceConfigurationLinkMapper implements ValueMapper {
    public final PriceConfigurationLinkCache cache;

    public PriceConfigurationLinkMapper(PriceConfigurationLinkCache cache) {
        this.cache = cache;
    }

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        ValueCollector values = AdapterHelpers.createStore(t, "link");
        ArrayList requests = new ArrayList();
        ConfigurableType configurableType;
        try {
            configurableType = ConfigurableType.safeFromValue(t.getStringOrNull("price_configurable_type"));
            Checks.checkValueNotNull(configurableType, "safeFromValue(...)");
        } catch (IllegalArgumentException unused) {
            cache.getClass();
            return new TableRequest("price_configuration_links", EmptyLists.INSTANCE);
        }
        // Only after validation are the three columns filled: the configurable id, the type's
        // serverValue() and the linked price_configuration_id.
        values.putLong("price_configurable_id", AdapterHelpers.lookupLong(t, "", values, "", "price_configurable_id"));
        values.putString("price_configurable_type", configurableType.serverValue());
        values.putLong("price_configuration_id", t.getLongOrNull("price_configuration_id"));
        requests.add(values);
        return new TableRequest("price_configuration_links", requests);
    }
}
