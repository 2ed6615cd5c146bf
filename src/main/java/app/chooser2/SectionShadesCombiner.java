/*
 * Combines one chooser section with its list of shades into a Pair2 (section first), for use as an
 * RxJava zip function. The class holds no state, so one shared INSTANCE serves every call.
 */
package app.chooser2;

import app.android.util.Pair2;
import checks.Checks;
import io.reactivex.rxjava3.functions.BiFunction;
import java.util.List;

public final class SectionShadesCombiner
implements BiFunction {
    public static final SectionShadesCombiner INSTANCE;

    @Override
    public Object apply(final Object obj, final Object obj1) {

        final ChooserEntry section = (ChooserEntry) obj;
        final List shadesList = (List) obj1;
        Checks.checkParameterIsNotNull(section, "section");
        Checks.checkParameterIsNotNull(shadesList, "shadesList");


        // Both inputs are checked for null before pairing.
        return new Pair2(section, shadesList);
    }

    static  {
        final SectionShadesCombiner sectionshadescombiner;
        sectionshadescombiner = new SectionShadesCombiner();
        INSTANCE = sectionshadescombiner;
    }
}
