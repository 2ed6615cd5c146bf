package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.AssemblyTheme;

import java.math.BigDecimal;

/**
 * The assembly theme of a configuration: the AssemblyTheme chosen for it and the accessorys it puts on the targets.
 */
public final class AssemblyThemeInstance extends BaseThemeInstance<AssemblyTheme> {

    public AssemblyThemeInstance(final Configuration linkedConfiguration) {
        super(linkedConfiguration, Modifiable.ModifiableType.ACCESSORIES);
    }

    @Override
    public AssemblyTheme copyOf(final AssemblyTheme given) {
        return given == null ? null : given.copy();
    }

    /** A theme is chosen and has a price of its own. */
    @Override
    public boolean hasThemeWithPrice() {
        final AssemblyTheme theme = theme();
        if (theme == null) {
            return false;
        }
        final BigDecimal price = theme.price();
        return price != null && price.signum() != 0;
    }
}
