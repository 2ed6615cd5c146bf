package app.chooser2;

import app.picking.ToolMode;
import app.configurator5.ConfigurationTarget;

/** 
 *   Ordinal lookup tables for switch statements over enums.
 */
public abstract class EnumSwitchMaps {
    /**
     * Maps each enum constant's ordinal to a fixed case number starting at 1, so switches keep
     * working even if the enum constants are reordered.
     */
    ;
    public static final int[] $SwitchMap$app$selection$ToolMode;
    public static final int[] $SwitchMap$app$configurator5$ConfigurationTarget;
    public static final int[] $SwitchMap$app$chooser2$ConfigurationLevel;

    static {
        // Entries never assigned stay 0, which matches no case, so a constant without a mapping
        // falls through to the default branch.
        $SwitchMap$app$chooser2$ConfigurationLevel =
                new int[ConfigurationLevel.values().length];
        try {
            // NoSuchFieldError is caught per constant so a constant removed from the enum only
            // drops its own entry, not the whole table.
            $SwitchMap$app$chooser2$ConfigurationLevel[ConfigurationLevel.ACCESSORY.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$chooser2$ConfigurationLevel[ConfigurationLevel.STRUCTURE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        // Seven target constants map to case numbers 1 to 7 in the order listed here; a new case
        // number must be unique within this table.
        $SwitchMap$app$configurator5$ConfigurationTarget =
                new int[ConfigurationTarget.values().length];
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_SHADES_IN_APP_CONFIG.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_ACCESSORIES_IN_APP_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_THEMES.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_IN_APP_CONFIG.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_CONFIG_POINT_ACCESSORIES.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_CONFIG_POINT_SHADES.ordinal()] = 6;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$configurator5$ConfigurationTarget[ConfigurationTarget.TARGET_CONFIG_POINT.ordinal()] = 7;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        // The field name says selection while ToolMode comes from app.picking; the table is keyed
        // by ToolMode ordinals regardless of the name.
        $SwitchMap$app$selection$ToolMode =
                new int[ToolMode.values().length];
        try {
            $SwitchMap$app$selection$ToolMode[ToolMode.REPLACE.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$selection$ToolMode[ToolMode.ADD.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$selection$ToolMode[ToolMode.SHADE.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
        try {
            $SwitchMap$app$selection$ToolMode[ToolMode.POI_CLASSIC.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
            // This error can be disregarded
        }
    }
}
