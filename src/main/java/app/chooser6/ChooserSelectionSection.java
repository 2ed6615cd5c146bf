/*
 * Image section whose selection hook turns a tapped category into a DisplayFilter. The filter is
 * pushed onto the back stack of each enabled chooser controller held in chooserListeners, and
 * canSelect always reports false.
 */
package app.chooser6;

import androidx.fragment.app.Fragment;

import adapteritems.ListItem;

import app.filter.DisplayFilter;
import app.navigation.BackStackController;
import app.chooser2.ChooserSection;
import app.chooser2.PartChooserCategory;
import app.settings.ChooserController;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import checks.Checks;

public final class ChooserSelectionSection extends ChooserImageSection {
    /**
     * A HashSet, so the order in which controllers receive the filter is unspecified.
     */
    public final HashSet chooserListeners = new HashSet();

    @Override
    public final boolean canSelect(ListItem item, int position) {
        Iterator it = this.chooserListeners.iterator();
        while (it.hasNext()) {
            // The item's content must be a PartChooserCategory; with no listeners it is never
            // read.
            Object content = item.content();
            Checks.checkNotNullExpressionValue(content, "content(...)");

            PartChooserCategory partChooserCategory = (PartChooserCategory) content;
            ChooserController chooserController = (ChooserController) it.next();
            // getClass() here only forces a NullPointerException for a null entry in the set.
            chooserController.getClass();
            if (!chooserController.isEnabled()) {
                continue;
            }
            BackStackController backStackController = chooserController.getChooserData().getBackStack();
            if (backStackController != null) {
                List sectionList = chooserController.getChooserData().orderedItems;
                ChooserSection chooserSection = partChooserCategory.parentSection;
                Checks.checkNotNullParameter(sectionList, "<this>");
                // indexOf gives -1 when the parent section is not in orderedItems; for example,
                // with orderedItems [A, B, C] and parent B, the filter gets index 1.
                long index = sectionList.indexOf(chooserSection);
                backStackController.pushItem(new DisplayFilter(index, partChooserCategory));
            }
        }
        return false;
    }
    public ChooserSelectionSection(Fragment fragment, boolean z) {
        super(fragment, z);
        Checks.checkNotNullParameter(fragment, "context");
    }
}
