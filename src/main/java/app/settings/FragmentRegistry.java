/*
 * Builds three int arrays once, when the class is initialized. Each array is indexed by enum
 * ordinal and maps ChooserScope, CatalogArgs and ConfigurationLevel constants to case numbers that
 * start at 1.
 */
package app.settings;

import app.chooser2.ChooserScope;
import app.chooser2.ConfigurationLevel;
import app.presentation.state.CatalogArgs;

// Ordinal lookup tables used by switches over the chooser enums.
public abstract class FragmentRegistry {
    public static final int[] $SwitchMap$app$chooser2$ChooserSection;
    public static final int[] $SwitchMap$app$presentation$state$ChooserKind;
    public static final int[] $SwitchMap$app$chooser2$ElementKind;

    static {
        // Sizing by the current constant count makes every ordinal a valid index. Constants that
        // are not listed keep the default 0, which no case number uses.
        int[] sections = new int[ChooserScope.values().length];
        // If a listed constant is missing from the enum at run time, the access throws
        // NoSuchFieldError. Catching it leaves that slot at 0 instead of failing class
        // initialization.
        try {
            sections[ChooserScope.ACCESSORIES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sections[ChooserScope.SHADES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sections[ChooserScope.THEMES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chooser2$ChooserSection = sections;
        int[] kinds = new int[CatalogArgs.values().length];
        try {
            kinds[CatalogArgs.CHOOSER_ACCESSORIES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CatalogArgs.CHOOSER_SHADES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[CatalogArgs.CHOOSER_THEMES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: if CHOOSER_TARGETS has ordinal 3, kinds[3] becomes 4, and a switch that
            // reads this table gets 4 for that constant.
            kinds[CatalogArgs.CHOOSER_TARGETS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$presentation$state$ChooserKind = kinds;
        int[] elements = new int[ConfigurationLevel.values().length];
        try {
            elements[ConfigurationLevel.ACCESSORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            elements[ConfigurationLevel.STRUCTURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chooser2$ElementKind = elements;
    }
}
