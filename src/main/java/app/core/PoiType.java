/*
 * Lists the point-of-interest kinds that ConfiguratorView.getPoiPresenter maps to a Color4, mostly
 * in back/front pairs.
 */
package app.core;

import kotlin.enums.EnumEntries;

import static kotlin.enums.EnumEntriesKt.enumEntries;

public enum PoiType {
    SELECTION_MAIN,
    SELECTION_SECONDARY,
    POIC_ADD_BACK,
    POIC_ADD_FRONT,
    POIC_MODULAR_ADD_BACK,
    POIC_MODULAR_ADD_FRONT,
    POIC_SHADE_BACK,
    POIC_SHADE_FRONT,
    POIC_CONFIG_BACK,
    POIC_CONFIG_FRONT,
    POIC_SELECT_BACK,
    POIC_SELECT_FRONT,
    POIC_MODULAR_SELECT_BACK,
    POIC_MODULAR_SELECT_FRONT,
    POINT_CLOUD
    ;
    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries<PoiType> entries = enumEntries(values());

    public static EnumEntries<PoiType> getEntries() {
        return entries;
    }

}
