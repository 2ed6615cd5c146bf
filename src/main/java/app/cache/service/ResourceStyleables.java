/*
 * Holds fixed arrays of attribute resource ids grouped by use, all set once when the class loads.
 * Most ids are literal numbers; two come from the generated R.attr class and so track the resource
 * build.
 */
package app.cache.service;

public abstract class ResourceStyleables {
    public static final int[] BORDER_ATTRS;
    public static final int[] ICON_ATTRS;
    public static final int[] LAYOUT_ATTRS;
    public static final int[] PADDING_ATTRS;
    public static final int[] SHADOW_ATTRS;
    public static final int[] SWIPE_ATTRS;
    public static final int[] TEXT_ATTRS = new int[]{16843071, 16843072, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752, 2130968918, 2130968919, 2130968921, 2130968922, 2130968924};

    static {
        // Each array is built and then assigned to its field. Code that reads attributes by
        // position depends on the order inside each array, so reordering or inserting ids shifts
        // every later index.
        int[] attrs = new int[]{2130968984, 2130968985, 2130969429, 2130969442};
        ICON_ATTRS = attrs;
        attrs = new int[]{2130968639};
        PADDING_ATTRS = attrs;
        // The button layouts' side (2130969561 in the first build; aapt 10 numbers attrs from 0x7f01).
        attrs = new int[]{com.talrerel.osmose.android.duvivier.R.attr.overlaySide};
        SHADOW_ATTRS = attrs;
        attrs = new int[]{2130969002, 2130969003, 2130969007, 2130969010};
        BORDER_ATTRS = attrs;
        // TalrerelTextView's HTML flag (2130969180 in the first build; aapt 10 numbers attrs from 0x7f01).
        attrs = new int[]{2130969144, com.talrerel.osmose.android.duvivier.R.attr.htmlEnabled, 2130969847};
        SWIPE_ATTRS = attrs;
        attrs = new int[]{16842752, 16842970, 2130969133, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969525, 2130969528, 2130969713, 2130969853};
        LAYOUT_ATTRS = attrs;
    }
}
