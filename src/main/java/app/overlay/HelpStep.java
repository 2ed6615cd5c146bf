/*
 * Serializable description of one help step: the DrawingAction it points at, where the help sits
 * relative to it, its two offsets, and whether it is highlighted. Only the anchor is null-checked;
 * target may be null.
 */
package app.overlay;

import app.configurator2.DrawingAction;

import java.io.Serializable;

public final class HelpStep implements Serializable {
    public final HelpAnchor anchor;
    public final DrawingAction target;
    public final boolean highlighted;
    public final int offsetX;
    public final int offsetY;

    public HelpStep(DrawingAction target, HelpAnchor helpPosition, int offsetX, int offsetY, boolean highlighted) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(helpPosition, "helpPosition");
        this.target = target;
        this.anchor = helpPosition;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.highlighted = highlighted;
    }
}
