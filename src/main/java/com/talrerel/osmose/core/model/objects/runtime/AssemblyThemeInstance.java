/*
 * Binds an AssemblyTheme to a configuration for accessories, giving BaseThemeInstance its copy
 * rule and the priced-theme check.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.AssemblyTheme;

/**
 * The assembly theme (accessories on assembly locations) applied to a configuration.
 */
public class AssemblyThemeInstance extends BaseThemeInstance<AssemblyTheme> {
    /**
     * Kept here so hasThemeWithPrice can read the furniture's accessory config.
     */
    private final Configuration configuration;

    public AssemblyThemeInstance(final Configuration configuration) {
        super(configuration, Modifiable.ModifiableType.ACCESSORIES);
        this.configuration = configuration;
    }

    @Override
    public AssemblyTheme copyOf(final AssemblyTheme given) {
        // A null theme gives null instead of a NullPointerException; any other gives the result of
        // given.copy().
        return given == null ? null : given.copy();
    }

    /**
     * The furniture's assembly offers one priced theme: the theme's price then stands in for the
     * accessories' prices.
     */
    @Override
    public boolean hasThemeWithPrice() {
        // hasFurniture is tested first so furniture() is never read on a configuration without
        // one; if any of the three tests fails the result is false.
        return configuration.hasFurniture()
            && configuration.furniture().accessoryConfig() == AccessoryConfig.ONE_THEME_WITH_PRICE
            && theme() != null;
    }
}
