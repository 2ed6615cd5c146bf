/*
 * Keeps only chooser entries whose id the shade search output accepts, leaving the whole decision
 * to matchesSection on the output fixed at construction.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import functional.Predicate2;

public final class ShadeSectionFilter2 implements Predicate2<ChooserEntry> {

    public final ShadeSearch.ShadeSearchOutput shadeSearchOutput;

    public ShadeSectionFilter2(ShadeSearch.ShadeSearchOutput shadeSearchOutput) {
        this.shadeSearchOutput = shadeSearchOutput;
    }

    @Override
    public boolean test(ChooserEntry chooserSection) {
        return shadeSearchOutput.matchesSection(chooserSection.id);
    }
}
