/*
 * Turns a loaded list of chooser sections into a part chooser state scoped to accessories, for the
 * request captured at construction.
 */
package app.chooser2;

import java.util.List;
import checks.Checks;
import io.reactivex.rxjava3.functions.Function;

public final class ChooserSectionsMapper2 implements Function {
    public final ConfigurationRequest request;

    public ChooserSectionsMapper2(ConfigurationRequest request) {
        this.request = request;
    }

    @Override
    public Object apply(Object value) {
        // Each emission builds a fresh state from the whole list; an empty list is passed on as it
        // is.
        List chooserSections = (List) value;
        Checks.checkNotNullParameter(chooserSections, "chooserSections");
        // The fourth argument, the override title, is left at its default, null.
        return PartChooserStateFactory.INSTANCE.createState(
                ChooserScope.ACCESSORIES,
                request,
                chooserSections,
                null
        );
    }
}
