/*
 * Builds three int arrays once, when the class loads; each is indexed by ordinal and turns a
 * PanelState, a NavigationItem or a Direction into a small case number. Each array is as long as
 * its enum's values(), and any constant not written below keeps the default 0, which matches none
 * of the numbers assigned here.
 */
package app.ui2;

import app.launch.Direction;
import app.menu.NavigationItem;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class EnumSwitchMaps {
    /**
     * Indexed by PanelState ordinal. With the declared order it reads {3, 4, 1, 2}; for example,
     * OPENED_NOCONTENT at ordinal 2 maps to 1.
     */
    public static final int[] $SwitchMap$ui$PanelState;
    /**
     * Indexed by NavigationItem ordinal, with case numbers 1 to 11 in the order they are written
     * below.
     */
    public static final int[] $SwitchMap$menu$MenuAction;
    public static final int[] $SwitchMap$launch$Direction;

    static {
        int[] iArr = new int[PanelState.values().length];
        // Each store has its own try. A constant missing from the enum at run time raises
        // NoSuchFieldError, which leaves just that slot at 0 while the rest still fill.
        try {
            iArr[PanelState.OPENED_NOCONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PanelState.OPENED_WITHCONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PanelState.CLOSED_NOCONTENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PanelState.CLOSED_WITHCONTENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ui$PanelState = iArr;
        int[] iArr2 = new int[NavigationItem.values().length];
        try {
            iArr2[NavigationItem.BOOKMARKS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.CATALOG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.OPEN_MINICONFIG_PROJECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.PROJECTS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.SEARCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.CART.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.HOME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.SETTINGS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.STORE_SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.WEB_LINK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[NavigationItem.YOUR_FEEDBACK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$menu$MenuAction = iArr2;
        int[] iArr3 = new int[Direction.values().length];
        try {
            // REVERSE maps to 1 and NORMAL to 2, whatever their ordinals are.
            iArr3[Direction.REVERSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[Direction.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$launch$Direction = iArr3;
    }
}
