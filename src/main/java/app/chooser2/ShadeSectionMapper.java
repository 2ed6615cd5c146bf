/*
 * Builds a shade-scoped part chooser state from a list of sections, using the request and title
 * fixed at construction.
 */
package app.chooser2;

import java.util.List;
import checks.Checks;
import io.reactivex.rxjava3.functions.Function;

public final class ShadeSectionMapper implements Function {
    public final ConfigurationRequest request;
    public final String title;

    public ShadeSectionMapper(ConfigurationRequest request, String title) {
        this.request = request;
        this.title = title;
    }

    @Override
    public Object apply(Object value) {
        List chooserSections = (List) value;
        Checks.checkNotNullParameter(chooserSections, "chooserSections");
        // The title is passed as the override title; null matches the default that the accessories
        // mapper passes.
        return PartChooserStateFactory.INSTANCE.createState(
                ChooserScope.SHADES,
                request,
                chooserSections,
                title
        );
    }
}
