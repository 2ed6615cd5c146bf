/*
 * Changes RouletteBuilder output only in mode 3, resizing the layout before parts are built and
 * giving the frame and back panel a fixed material; every other mode passes straight to the
 * superclass.
 */
package app.pipeline;

import android.support.v4.media.m_2;

import app.cupboard.DoorLayout;
import app.cupboard.RouletteBuilder;
import app.scene4.AccessorizedObj;
import app.util.InnerArray;

import cupboard.ComposedPanel;

/**
 * Builder variant: in mode 3 the width is snapped to 600 or 900 and the frame and back panel take
 * the first material of the library.
 */
public final class SplitLimitStage extends RouletteBuilder {
    public final int mode;

    public SplitLimitStage(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void buildParts(AccessorizedObj parent, DoorLayout layout, m_2 library) {
        switch (this.mode) {
            case 3:
                // The snap size is chosen from layout.width, not from size.x, and the layout is
                // modified in place, so the caller sees the new values.
                final float oWidth = layout.width;
                final float width = layout.size.x;
                final float diffX;
                if (oWidth < 750) {
                    // Worked case: width 800 and size.x 1000 set size.x to 900, diffX 100, width
                    // 700; width 700 and size.x 1000 set size.x to 600, diffX 400, width 300.
                    diffX = width - ((layout.size.x = 600));
                } else {
                    diffX = width - ((layout.size.x = 900));
                }
                layout.width = oWidth - diffX;
                super.buildParts(parent, layout, library);
                return;
            default:
                super.buildParts(parent, layout, library);
                return;
        }
    }

    @Override
    public final ComposedPanel createFrame(
            final AccessorizedObj parent,
            final DoorLayout layout,
            final m_2 library) {
        ComposedPanel panel;
        switch (this.mode) {
            case 3:
                panel = super.createFrame(parent, layout, library);
                // Element 0 of the library's list is cast to String and used as the material id.
                panel.setMaterialId((String) ((InnerArray) library.c).get(0));
                return panel;
            default:
                return super.createFrame(parent, layout, library);
        }
    }

    @Override
    public final ComposedPanel createBackPanel(
            final AccessorizedObj parent,
            final DoorLayout layout,
            final m_2 library) {
        ComposedPanel panel;
        switch (this.mode) {
            case 3:
                panel = super.createBackPanel(parent, layout, library);
                panel.setMaterialId((String) ((InnerArray) library.c).get(0));
                return panel;
            default:
                return super.createBackPanel(parent, layout, library);
        }
    }
}
