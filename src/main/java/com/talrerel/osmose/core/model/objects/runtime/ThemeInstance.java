package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.Theme;

import java.math.BigDecimal;

/**
 * The dressing theme of a configuration: the Theme chosen for it and the shades it puts on the targets.
 */
public final class ThemeInstance extends BaseThemeInstance<Theme> {

    public ThemeInstance(final Configuration linkedConfiguration) {
        super(linkedConfiguration, Modifiable.ModifiableType.SHADES);
    }

    @Override
    public Theme copyOf(final Theme given) {
        return given == null ? null : given.copy();
    }

    /** A theme is chosen and has a price of its own. */
    @Override
    public boolean hasThemeWithPrice() {
        final Theme theme = theme();
        if (theme == null) {
            return false;
        }
        final BigDecimal price = theme.price();
        return price != null && price.signum() != 0;
    }
}
