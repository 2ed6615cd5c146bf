/*
 * Adapts the presenter's static collectCategories into a Function1, which buildSectionsFor
 * receives for each section's roots.
 */
package app.chooser2;

import java.util.Map;
import kotlin.jvm.functions.Function1;

/**
 * Hands the root categories of a section, keyed by id, to the presenter's category collector.
 */
public final class FilterMapper implements Function1 {
    public final PartChooserPresenter presenter;

    public FilterMapper(PartChooserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object roots) {
        // The argument must be a Map, or the cast throws.
        return PartChooserPresenter.collectCategories(presenter, (Map) roots);
    }
}
