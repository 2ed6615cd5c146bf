/*
 * Comparator that delegates to a two-argument function and turns its numeric result into the int
 * that compare returns. For example, a function returning -1 for (a, b) orders a before b. Both
 * mode branches behave the same way.
 */
package app.ui2;

import java.util.Comparator;

import checks.Checks;
import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final int mode;
    public final Function2 comparison;

    public FunctionComparator(Function2 function2, int i2) {
        this.mode = i2;
        this.comparison = function2;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i2 = this.mode;
        Function2 function2 = this.comparison;
        switch (i2) {
            case 0:
                Checks.checkNotNullParameter(function2, "$tmp0");
                return ((Number) function2.invoke(obj, obj2)).intValue();
            default:
                Checks.checkNotNullParameter(function2, "$tmp0");
                return ((Number) function2.invoke(obj, obj2)).intValue();
        }
    }
}
