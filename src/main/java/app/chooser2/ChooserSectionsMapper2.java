package app.chooser2;

import java.util.List;
import checks.Checks;
import io.reactivex.rxjava3.functions.Function;

/**
 * Turns the loaded sections into an accessories chooser state, with the remaining argument left at
 * its default.
 */
public final class ChooserSectionsMapper2 implements Function {
    public final ShadeRequest request;

    public ChooserSectionsMapper2(ShadeRequest request) {
        this.request = request;
    }

    @Override
    public Object apply(Object value) {
        List chooserSections = (List) value;
        Checks.checkNotNullParameter(chooserSections, "chooserSections");
        // Mask 8 leaves the fourth argument at its default, so the null passed in its place is
        // ignored.
        return PartChooserStateFactory.createStateWithDefaults$default(
                ChooserLocation.stateFactory,
                ChooserScope.ACCESSORIES,
                request,
                chooserSections,
                null,
                8,
                null
        );
    }
}
