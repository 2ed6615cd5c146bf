/*
 * Builds six lookup tables when the class initializes. Each table is indexed by an enum's ordinal
 * and holds a 1-based case number for each constant it lists. Constants that are not listed keep
 * 0, which matches no case number. Each table is sized from values().length, so it has one slot
 * per constant present at runtime. The try/catch around every entry skips a constant that is
 * missing at runtime instead of failing class initialization.
 */
package app.visualization;

import app.configurator4.ExperienceState;
import app.events2.ScopeFilter;
import app.configurator2.DrawingAction;
import app.tracking.DistanceState;
import app.launch.MediaDisplayType;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$enums_3d$Mode3d;
    public static final int[] $SwitchMap$app$menus$MenuSection;
    public static final int[] $SwitchMap$app$tutorials$TutorialContentType;
    public static final int[] $SwitchMap$app$menus$MenuFilter;
    public static final int[] $SwitchMap$app$configurator4$ExperienceState;
    public static final int[] $SwitchMap$app$tracking$DistanceState;

    static {
        // Only ERASER (1) and WHITEPAGE_CAMERA (2) get case numbers here; every other Mode3d value
        // reads 0.
        int[] modeMap = new int[Mode3d.values().length];
        try {
            modeMap[Mode3d.ERASER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[Mode3d.WHITEPAGE_CAMERA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$talrerel$osmose$core$model$enums$enums_3d$Mode3d = modeMap;
        // This table is keyed by DrawingAction ordinals; CAMERA_MODES through MENU_GENERAL are
        // numbered 1 to 4 in the order listed.
        int[] menuSectionMap = new int[DrawingAction.values().length];
        try {
            menuSectionMap[DrawingAction.CAMERA_MODES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuSectionMap[DrawingAction.MENU_CONFIGURATOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            menuSectionMap[DrawingAction.MENU_END_ACTIONS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            menuSectionMap[DrawingAction.MENU_GENERAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$menus$MenuSection = menuSectionMap;
        // Only BUTTON gets a case number here, whereas ButtonTypeSwitchMap's table for the same
        // enum also numbers CENTER_PHOTO and GIF.
        int[] contentTypeMap = new int[MediaDisplayType.values().length];
        try {
            contentTypeMap[MediaDisplayType.BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$tutorials$TutorialContentType = contentTypeMap;
        // Keyed by ScopeFilter: ALL is 1 and CART is 2.
        int[] menuFilterMap = new int[ScopeFilter.values().length];
        try {
            menuFilterMap[ScopeFilter.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            menuFilterMap[ScopeFilter.CART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$menus$MenuFilter = menuFilterMap;
        // Seven ExperienceState constants are numbered 1 to 7 in listing order, so inserting an
        // entry in the middle shifts the numbers that any switch over this table must match.
        int[] experienceStateMap = new int[ExperienceState.values().length];
        try {
            experienceStateMap[ExperienceState.AR_NEEDS_FURNIURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            experienceStateMap[ExperienceState.AR_SEARCHING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            experienceStateMap[ExperienceState.AR_INITIALIZING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            experienceStateMap[ExperienceState.AR_TRACKING_NEEDS_CLICK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            experienceStateMap[ExperienceState.WHITE_PAGE_CAMERA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            experienceStateMap[ExperienceState.WHITE_PAGE_EDITION_STEP1.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            experienceStateMap[ExperienceState.WHITE_PAGE_EDITION_STEP2.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$configurator4$ExperienceState = experienceStateMap;
        // DistanceState: DISTANCE_NOT_ENOUGH is 1 and DISTANCE_ENOUGH is 2.
        int[] distanceStateMap = new int[DistanceState.values().length];
        try {
            distanceStateMap[DistanceState.DISTANCE_NOT_ENOUGH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            distanceStateMap[DistanceState.DISTANCE_ENOUGH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$tracking$DistanceState = distanceStateMap;
    }
}
