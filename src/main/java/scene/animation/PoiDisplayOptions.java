/*
 * Immutable display settings for POIs and the toolbar. The two-argument constructor sets isPoiOnly
 * and restricted to false, and the three-argument one sets both to true. The toolbar queries
 * prefer the global SceneTools.def when it is non-null, while the POI queries read only this
 * object's own mode and toolbar type.
 */
package scene.animation;

import app.intersection.SceneTools;

/**
 * Display options for points of interest and the toolbar.
 */
public final class PoiDisplayOptions {
    final public boolean isPoiOnly;
    /** isPoiOnly, under the name the POI animator reads: config points then show only when pinned. */
    final public boolean restricted;
    final public ToolbarMode mode;
    final public ToolbarType toolbarType;

    public PoiDisplayOptions(final ToolbarMode _mode, final ToolbarType _toolbarType) {
        this.isPoiOnly = false;
        this.restricted = false;
        mode = _mode;
        toolbarType = _toolbarType;
    }

    /**
     * The int is never read; choosing this overload is what sets both flags.
     */
    public PoiDisplayOptions(ToolbarMode mode, ToolbarType toolbarType, int selecionOnly) {
        super();
        this.isPoiOnly = true;
        this.restricted = true;
        this.mode = mode;
        this.toolbarType = toolbarType;
    }

    public final boolean hasToolbar() {
        // For example, a non-null SceneTools.def with NO_TOOLBAR makes this false even when this
        // object's own type has a toolbar.
        final PoiDisplayOptions override = SceneTools.def;
        final ToolbarType customType = override == null ? toolbarType : override.toolbarType;
        return customType != ToolbarType.NO_TOOLBAR;
    }

    public final ToolbarType getToolbarType() {
        final PoiDisplayOptions forcedMode = SceneTools.def;
        if (forcedMode == null) {
            return toolbarType;
        }
        return forcedMode.toolbarType;
    }

    /** Whether the mode shows points of interest at all. */
    public final boolean showsPoi() {
        return mode == ToolbarMode.ADD_AND_SHADE_POI || mode == ToolbarMode.ALL_POI || mode == ToolbarMode.ONLY_ACCESSORY_POI
                || mode == ToolbarMode.ONLY_ADD_POI || mode == ToolbarMode.ONLY_SHADE_POI;
    }

    public final boolean showsOnlyPoi() {
        // For example, NO_TOOLBAR with ALL_POI gives true, but ONLY_ADD_POI, or any toolbar type
        // other than NO_TOOLBAR, gives false.
        if (
            toolbarType == ToolbarType.NO_TOOLBAR && (
                mode == ToolbarMode.ALL_POI ||
                        mode == ToolbarMode.ONLY_ACCESSORY_POI ||
                        mode == ToolbarMode.ONLY_SHADE_POI
            )
        ) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        // Object.equals is an identity test, so only the same instance reaches the field
        // comparison.
        boolean result = super.equals(obj);
        if (!result) {
            return false;
        }
        PoiDisplayOptions other = (PoiDisplayOptions) obj;
        return isPoiOnly == other.isPoiOnly &&
                mode.equals(other.mode) &&
                toolbarType.equals(other.toolbarType);
    }
}
