/*
 * A stateless callback that sends the app to the configurable prices toolbox section.
 */
package app.chooser2;

import app.core.ServiceLocator;
import app.core.ToolboxSection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Refreshes the configurable prices section of the app's screens.
 */
final class PriceConfigurableSetter implements Function0<Unit> {
    /**
     * One shared instance serves every caller, since the class holds no state.
     */
    static final PriceConfigurableSetter instance = new PriceConfigurableSetter();

    @Override
    public Unit invoke() {
        ServiceLocator.getAppImplementation().navigateTo(ToolboxSection.PRICE_CONFIGURABLE);
        // Returns Unit so that Kotlin code can use it as a () -> Unit.
        return Unit.INSTANCE;
    }
}
