/*
 * Mirrors a delegated property into the global ModelConfiguration.isDevelopmentMode flag. After
 * each change, the new value is written there, so the flag tracks the property.
 */
package app.bootstrap2;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;

import delegates.PropertyDelegate;
import kotlin.reflect.KProperty;
import checks.Checks;

public final class DevelopmentModeDelegate extends PropertyDelegate {
    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        Checks.checkNotNullParameter(property, "property");
        ModelConfiguration.isDevelopmentMode = (Boolean) newValue;
    }

    public DevelopmentModeDelegate(Boolean initialValue) {
        super(initialValue);
    }
}
