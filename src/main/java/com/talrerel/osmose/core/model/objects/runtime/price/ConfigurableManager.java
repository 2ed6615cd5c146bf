/*
 * Tracks which price-configurable items are present so their price rules count. The configuration
 * must report each addition and removal; isRuleActivated then answers from that record and from
 * the item's own rule list.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

import com.talrerel.osmose.core.model.interfaces.PriceConfigurable;
import com.talrerel.osmose.core.model.objects.server.PriceConfiguration;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps track of the price-configurable items (shades with price rules) of the configuration. A
 * rule of an item is active while the item stands in the configuration.
 */
public class ConfigurableManager implements Serializable {
    /**
     * Keys are compared by identity, so an equal but distinct instance counts as a different item.
     * The values are unused markers.
     */
    private final Map<PriceConfigurable, Boolean> items = new IdentityHashMap<>();

    ConfigurableManager(final ConfigurationPrices prices) {
    }

    public void notifyItemAdded(final Object item) {
        // Items without price configurations are never stored, so their rules never count as
        // active.
        if (item instanceof PriceConfigurable && ((PriceConfigurable) item).hasPriceConfigurations()) {
            items.put((PriceConfigurable) item, Boolean.TRUE);
        }
    }

    public void notifyItemRemoved(final Object item) {
        // Removes without checking hasPriceConfigurations, so an item is dropped even if its rules
        // have changed since it was added.
        if (item instanceof PriceConfigurable) {
            items.remove(item);
        }
    }

    public boolean isRuleActivated(final PriceConfigurable item, final PriceConfiguration rule) {
        // The rule must belong to this very instance's current list; a rule taken from another
        // item gives false.
        return items.containsKey(item) && item.priceConfigurations().contains(rule);
    }
}
