/*
 * Fills in the defaulted id for targetedSectionData, then forwards to
 * ChooserController.getSectionItems.
 */
package app.presentation.state;

import app.settings.ChooserController;

import java.util.List;

public abstract class SectionDataDefaults {
    // Bit 1 of the mask selects the default (null) id.
    public static List targetedSectionData$default(Chooser chooser, Long l, boolean z, int i, Object obj) {
        // A non-null trailing argument is refused outright.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: targetedSectionData");
        }
        if ((i & 1) != 0) {
            l = null;
        }
        // Mask 1 calls getSectionItems(null, z), and mask 0 passes l through. A Chooser that is
        // not a ChooserController fails the cast.
        return ((ChooserController) chooser).getSectionItems(l, z);
    }
}
