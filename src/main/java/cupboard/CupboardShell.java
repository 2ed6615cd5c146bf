/*
 * Builds the non-selectable surroundings of a cupboard as child panels. These are two side
 * skirting panels, a floor, and, when the cupboard is lower than 2500, a back panel that fills the
 * gap up to that height. The side and back walls share one depth derived from the spec. The two
 * bounding-box overrides reset the boxes without adding the panels' extents.
 */
package cupboard;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;

import app.render3.MeshBounds;
import app.scene4.PanelObj;
import collision2.OrientedBox;
import vector.Vector32;

/**
 * Walls and floor placed around a {@link Cupboard}.
 */
public final class CupboardShell extends ComposedObj {

    /**
     * Most used constructor.
     *
     * @param cupboard Cupboard represented by this.
     * @param spec     Cupboard spec.
     */
    public CupboardShell(
            final Cupboard cupboard,
            final CupboardSpec spec
    ) {
        super(cupboard);
        final float topRailsThickness = MeshBounds.computeBounds(spec.topRails).x / 2;
        final float halfWidth = spec.width * 0.5F;
        final float halfHeight = spec.height * 0.5F;
        // The same 18 plus half-rail shift the cupboard's niche back panel uses; depth 600 and a
        // half rail of 10 give -572.
        final float wallDepth = topRailsThickness - spec.depth + 18F;

        //Make skirting around
        final PanelObj panelLeft = new PanelObj(this, 2000, 10, spec.height, "Material__niche");
        panelLeft.setRotation(Vector32.AXIS_Y, -90, true);
        // Each side panel's centre is 1000 beyond the cupboard edge, half of its 2000 length.
        panelLeft.setPosition(halfWidth + 1000F, halfHeight, wallDepth, true);
        panelLeft.applyShade(MaterialCatalog.nicheMaterial);
        panelLeft.setSelectable(false);

        final PanelObj panelRight = new PanelObj(this, 2000, 10, spec.height, "Material__niche");
        panelRight.setRotation(Vector32.AXIS_Y, -90, true);
        panelRight.setPosition(-halfWidth - 1000F, halfHeight, wallDepth, true);
        panelRight.applyShade(MaterialCatalog.nicheMaterial);
        panelRight.setSelectable(false);

        //ground
        final float floorWidth = spec.width + 4000;
        final float floorDepth = spec.depth + 3000;
        final PanelObj floor = new PanelObj(this, floorWidth, 10, floorDepth, "Material__floor");
        // The floor is 10 thick and centred at y = -5, so its top is at 0. Its centre z is
        // floorDepth / 2 - depth, which is 1200 for depth 600.
        floor.setPosition(0, -5, floorDepth * 0.5F - spec.depth, true);
        floor.applyShade(MaterialCatalog.floorMaterial);
        floor.setSelectable(false);

        final float bias = 2500F;
        // Fills from the cupboard top up to 2500: a height of 2200 gives a panel 300 high centred
        // at 2350, and at 2500 or more no panel is built.
        if (spec.height < bias) {
            final PanelObj backPanel = new PanelObj(this, floorWidth, 10, bias - spec.height, "Material__niche");
            backPanel.setRotation(Vector32.AXIS_Y, -90, true);
            backPanel.setPosition(0, spec.height + (bias - spec.height) / 2F, wallDepth, true);
            backPanel.applyShade(MaterialCatalog.nicheMaterial);
            backPanel.setSelectable(false);
        }
    }

    @Override
    public OrientedBox getObjectBoundingBox() {
        // The box is reset and returned as is on every call.
        this.boundingBox.reset();
        return this.boundingBox;
    }

    @Override
    public void updateBoundingBoxes() {
        this.boundingBox.reset();
        this.worldBoundingBox.reset();
    }

}
