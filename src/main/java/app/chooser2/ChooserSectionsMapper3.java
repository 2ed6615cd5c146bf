/*
 * Builds a ChooserResult from section data. For each item it flattens the categories through the
 * presenter, takes the first category as the selected section, and gathers the item's part
 * instances. The gathered instances then go through sectionsFactory to make the carousel items.
 */
package app.chooser2;

import app.android.util.CollectionUtils;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ChooserSectionsMapper3 implements Function<List<ChooserSectionData>, ChooserResult> {

    public final PartChooserPresenter repository;
    public final ChooserLocation locationData;
    public final Function1 sectionsFactory;

    public ChooserSectionsMapper3(
        PartChooserPresenter repository,
        ChooserLocation locationData,
        Function1 sectionsFactory
    ) {
        this.repository = repository;
        this.locationData = locationData;
        this.sectionsFactory = sectionsFactory;
    }

    @Override
    public ChooserResult apply(final List<ChooserSectionData> items) {
        final ArrayList<ChooserSection> sectionsSelected = new ArrayList();

        final ArrayList instancesSelected = new ArrayList();
        for (final ChooserSectionData item : items) {
            final ArrayList categories = item.categories;
            // Mask 2 means the false argument is ignored and its default is used instead.
            PartChooserPresenter.flattenCategories$default(repository, categories, false, 2, null);

            // This reads the list after the flatten call. An empty category list adds no section
            // for this item.
            final PartChooserCategory section = (PartChooserCategory) CollectionUtils.firstOrNull(item.categories);
            if (section != null) {
                sectionsSelected.add(new ChooserSection(locationData, item.section, section));
            }
            // This runs once per item, each time over every section selected so far, not once
            // after the loop.
            PartChooserPresenter.applyDefaultShadesFor(repository, locationData, sectionsSelected);
            final ChooserEntry entry = item.section;
            // A null section entry adds no instances, but its first category may still have been
            // selected above.
            if (entry != null) {
                instancesSelected.addAll((Collection) entry.instances);
            }
        }
        final List carouselItems = (List) sectionsFactory.invoke(instancesSelected);
        return new ChooserResult(sectionsSelected, carouselItems);
    }
}
