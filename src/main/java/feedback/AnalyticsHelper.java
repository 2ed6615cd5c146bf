/*
 * Passes analytics version numbers to a BoundsSet block, which invokeWithDatabase runs against the
 * current DataAccess. saveAnalyticsVersions first resolves defaulted parameters through a bit
 * mask. INSTANCE and lazyInstance are created once, when the class loads.
 */
package feedback;

import app.db2.DataAccess;
import kotlin.jvm.functions.Function1;
import app.lazy2.LazyValue;
import checks.Checks;

public final class AnalyticsHelper {
    public static final AnalyticsHelper INSTANCE = new AnalyticsHelper();
    public static final LazyValue lazyInstance = Checks.lazy(AnalyticsValueInitializer.INSTANCE);

    public static void invokeWithDatabase(
            final Function1 block
    ) {
        block.invoke(DataAccess.current());
    }

    public static void saveAnalyticsVersions(
            final AnalyticsHelper $this, int analyticsVersionDate, int analyticsVersion, int i, Object o
    ) {
        // Bit 1 of i resets analyticsVersionDate to 0 and bit 2 resets analyticsVersion to 0; e.g.
        // i = 3 passes 0 for both, and i = 0 keeps the caller's values.
        if ((i & 1) != 0) {
            analyticsVersionDate = 0;
        }
        if ((i & 2) != 0) {
            analyticsVersion = 0;
        }
        // BoundsSet receives the version before the date, the reverse of this method's parameter
        // order.
        invokeWithDatabase(new BoundsSet(analyticsVersion, analyticsVersionDate));
    }
}
