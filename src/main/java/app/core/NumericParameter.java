/*
 * Lists the keys for numeric settings read through ConfiguratorView.getNumericParameter, which
 * returns each as a BigDecimal. Constants carry no data of their own, so any lookup relies on the
 * constant's identity.
 */
package app.core;

import kotlin.enums.EnumEntries;

import static kotlin.enums.EnumEntriesKt.enumEntries;

public enum NumericParameter {
    CAMERA_FLOOR_HEIGHT,
    CAMERA_FOV_FACTOR,
    CAMERA_INITIAL_POSITION_FACTOR,
    CAMERA_INITIAL_VIEW_ANGLE_HORIZONTAL,
    CAMERA_INITIAL_VIEW_ANGLE_VERTICAL,
    CONFIGURATOR_SELECTION_MAIN_EFFECT_SCALE,
    CONFIGURATOR_SELECTION_SECONDARY_EFFECT_SCALE,
    CONFIGURATOR_TOOLBOX_ANIM_DURATION,
    DAYS_BEFORE_OUTDATED_CACHE,
    DAYS_BEFORE_REFRESH_SUGGESTION,
    DEMO_ROTATION_DELAY,
    DEMO_ROTATION_TIME_1_TURN,
    SCREENSHOTATOR_SIZE_HEIGHT,
    SCREENSHOTATOR_SIZE_WIDTH,
    SCREENSHOTATOR_VIEW_ANGLE_HORIZONTAL,
    SCREENSHOTATOR_VIEW_ANGLE_VERTICAL,
    SCREENSHOTATOR_FOV_FACTOR
;
    /**
     * Built once from values(), keeping declaration order; reordering constants changes that order
     * and ordinals.
     */
    private static final EnumEntries<NumericParameter> entries = enumEntries(values());

    public static EnumEntries<NumericParameter> getEntries() {
        return entries;
    }

}
