/*
 * Gives switches over PartChooserItemType a case number per constant, looked up by ordinal from a
 * table filled once when the class loads.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

// Ordinal lookup table used by switches over the part chooser item types.
public abstract class ItemTypeMappings {
    /**
     * Maps the item type's ordinal to a 1-based case number (part items 1, theme items 2), and 0
     * means no case.
     */
    public static final int[] $SwitchMap$com$talrerel$osmose$core$model$objects$runtime$PartChooserItem$PartChooserItemType;

    static {
        // Sized to the enum's constants; any type not set below stays 0.
        int[] types = new int[PartChooserItem.PartChooserItemType.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves only its own
        // slot at 0 instead of failing the class load.
        try {
            types[PartChooserItem.PartChooserItemType.PART_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            types[PartChooserItem.PartChooserItemType.THEME_ITEM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$talrerel$osmose$core$model$objects$runtime$PartChooserItem$PartChooserItemType = types;
    }
}
