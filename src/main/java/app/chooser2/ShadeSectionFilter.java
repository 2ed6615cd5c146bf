/*
 * Predicate that keeps only the chooser sections whose id the shade search output matches.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import checks.Checks;
import functional.Predicate2;

public final class ShadeSectionFilter implements Predicate2 {
    public final ShadeSearch.ShadeSearchOutput output;

    public ShadeSectionFilter(ShadeSearch.ShadeSearchOutput output) {
        this.output = output;
    }

    @Override
    public boolean test(Object obj) {
        ChooserEntry chooserSection = (ChooserEntry) obj;
        Checks.checkNotNullParameter(chooserSection, "chooserSection");
        // Only the section id is checked.
        return output.matchesSection(chooserSection.id);
    }
}
