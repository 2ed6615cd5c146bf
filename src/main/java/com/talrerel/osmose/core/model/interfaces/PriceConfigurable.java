/*
 * Lets pricing find an item's price configurations and read the main value of a price variable.
 * The lookup key is PriceConfigurableInfo: the item's configurable type, its id and the id of the
 * instance it stands on. locationHashcode and configuration give the place and the configuration a
 * price may depend on.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.enums.prices.ConfigurableType;
import com.talrerel.osmose.core.model.enums.prices.Variable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.PriceConfiguration;

import java.math.BigDecimal;
import java.util.List;

/**
 * An item whose price depends on price configurations (a variable and its application).
 */
public interface PriceConfigurable {
    boolean hasPriceConfigurations();

    List<PriceConfiguration> priceConfigurations();

    BigDecimal mainValueFor(Variable variable);

    PriceConfigurableInfo priceConfigurableInfo();

    /**
     * Hash of the place the item stands on, which its price configurations may depend on.
     */
    int locationHashcode();

    /** The configuration the item belongs to, whose prices list the configurables. */
    Configuration configuration();

    /**
     * What the price configurations of an item are looked up by: its type, its id and the id of
     * the instance it stands on.
     */
    final class PriceConfigurableInfo {
        private final ConfigurableType type;
        private final long id;
        /**
         * Boxed, so it can be null when the item stands on no instance. id, a primitive, is always
         * set.
         */
        private final Long parentId;

        /**
         * Values are stored as given. The class does not override equals or hashCode, so two infos
         * built with the same values stay distinct as map keys.
         */
        public PriceConfigurableInfo(final ConfigurableType type, final long id, final Long parentId) {
            this.type = type;
            this.id = id;
            this.parentId = parentId;
        }

        public ConfigurableType type() {
            return type;
        }

        public long id() {
            return id;
        }

        public Long parentId() {
            return parentId;
        }
    }
}
