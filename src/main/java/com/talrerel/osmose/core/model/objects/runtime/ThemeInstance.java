package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Theme;

/**
 * The dressing theme (shades on zones) applied to a configuration.
 */
public class ThemeInstance extends BaseThemeInstance<Theme> {
    private final Configuration configuration;

    public ThemeInstance(final Configuration configuration) {
        super(configuration, Modifiable.ModifiableType.SHADES);
        this.configuration = configuration;
    }

    @Override
    public Theme copyOf(final Theme given) {
        return given == null ? null : given.copy();
    }

    /**
     * The furniture's dressing offers one priced theme: the theme's price then stands in for the
     * shades' prices.
     */
    @Override
    public boolean hasThemeWithPrice() {
        return configuration.hasFurniture()
            && configuration.furniture().shadeConfig() == ShadeConfig.ONE_THEME_WITH_PRICE
            && theme() != null;
    }
}
