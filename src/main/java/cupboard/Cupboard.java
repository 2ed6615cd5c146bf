/*
 * Assembles a cupboard scene object from a CupboardSpec in a fixed order. It builds a
 * ComposedPanel for the rails, lays door anchors across the width, and adds configuration points
 * tied to those anchors. It then adds a CupboardShell, adds niche panels only when the depth is
 * positive, and finally applies one origin to every composed child. The door anchors replace the
 * accessory anchor list, and the door configuration points look them up by index, so that
 * replacement must happen first. centerInstanceToPos is left empty because placement is done
 * entirely here.
 */
package cupboard;

import android.support.v4.media.m_2;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.cupboard.DoorLayout;
import app.cupboard.DoorSide;
import anchors.Anchor2;
import app.cupboard.anchor.AnchorBase;
import anchors.AnchorList;
import pois.ConfigPointData;
import app.render3.MeshBounds;
import app.scene4.AccessorizedObj;
import app.scene4.PanelObj;
import app.text.Strings2;
import app.util.InnerArray;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;

import furniture.model.FurnitureModel;

import math.Matrix42;
import vector.Vector32;

/**
 * Cupboard built from a {@link CupboardSpec}: rails, doors, points of interest and surrounding shell.
 */
public final class Cupboard extends AccessorizedObj {

    /**
     * Walls and floor placed around this cupboard.
     */
    public CupboardShell shell;
    /**
     * Parameter to build this {@link Cupboard}.
     */
    public final CupboardSpec spec;

    public Cupboard(final CupboardSpec spec, final FurnitureModel model) {
        super(null, model, findDefinition(model));
        // The bottom rails become the front points and the top rails the back points, which
        // ComposedPanel raises by the height plus this 18-unit x offset.
        final ComposedPanel container =
                new ComposedPanel(
                        this,
                        spec.width,
                        spec.height,
                        spec.bottomRails,
                        spec.topRails,
                        spec.shapes.label,
                        new Vector32(18F, 0F, 0F)
                );
        this.spec = spec;

        /*
         * Drop the whole {@link Cupboard} on the floor, orient it correctly.
         */

        container.setPosition(0, 0.5F * spec.height, 0, true);

        final TransformComponent transform =
                (TransformComponent) container.getComponent(TransformComponentFactory.typeId);
        // A -90 degree rotation about Vector32.UNIT is built here and handed to the container's
        // transform component.
        final Matrix42 rotationMatrix = new Matrix42();
        rotationMatrix.setRotation(
                new Vector32(Vector32.UNIT),
                (float) Math.toRadians(-90)
        );
        transform.translate(rotationMatrix);

        // Moves and lifts only (no turn), set before the orientation is forced to the floor.
        this.orientationMask = 5;
        this.setOrientation(Model3D.Orientation.floor);

        /*
         * Compute doors position:
         */

        final float doorRailThickness = MeshBounds.computeBounds(spec.bottomRails).y; //along y
        final DoorLayout layout = spec.doorLayout;

        // A non-positive door width means the doors share the cupboard width evenly.
        final boolean intelligentLayout = layout.size.x <= 0;
        // Even split example: width 2400, two doors and shape thickness 40 give a door width of
        // (40 * 1 + 2400) / 2 = 1220, so neighbouring doors overlap by one shape thickness.
        // layout.width then subtracts twice the gap between half the shape thickness and the
        // layout origin.
        if (intelligentLayout) {
            layout.size.set(
                    (MeshBounds.computeBounds(layout.shape).y * (spec.doorCount - 1) + spec.width) / spec.doorCount,
                    layout.size.y,
                    layout.size.z
            );
            layout.width = layout.size.x - ((MeshBounds.computeBounds(layout.shape).y / 2F - layout.origin.y) * 2);
        }
        final InnerArray<AnchorBase> newDoors = new InnerArray<>();
        final InnerArray<AnchorBase> newMeshes = new InnerArray<>();
        final float doorWidth = layout.size.x;
        final float doorHeight = layout.size.y;
        final float doorShapeThickness = MeshBounds.computeBounds(layout.shape).y;

        // With the 1220 example, door 0 lands at 0 + 1200 - 610 = 590 and door 1 at 40 + 1200 -
        // 1830 = -590, symmetric about the centre.
        for (int doorIndex = 0; doorIndex < spec.doorCount; doorIndex++) {
            final InnerArray<String> tags = new InnerArray<>();
            // Each door reuses the first tag of the first anchor from the door anchor file, and
            // takes that anchor's id and name with the door index appended.
            tags.add(spec.doors.anchors.get(0).tags.get(0)); //port anchor tag.

            final String newId = spec.doors.anchors.get(0).id + "_" + doorIndex;
            final String newName = spec.doors.anchors.get(0).name + " " + doorIndex;
            final AnchorBase newDoor = new Anchor2(newId, newName, tags);
            final float doorPosition =
                    doorIndex * doorShapeThickness
                            + (spec.width * 0.5F - (doorIndex + 0.5F) * doorWidth);
            // Centres the door vertically above the bottom rail with a 5-unit gap: a door height
            // of 2300 over a rail 40 thick gives 1150 + 40 + 5 = 1195.
            final float doorAltitude =
                    doorHeight * 0.5F
                            + doorRailThickness
                            + 5;
            // Even indices go to the back track and odd ones to the front, each side with its own
            // fixed depth.
            final DoorSide doorSide = (doorIndex % 2 == 0) ? DoorSide.BACK : DoorSide.FRONT;
            final float doorDepth;
            if (doorSide == DoorSide.FRONT) {
                doorDepth = 39.65F;
            } else {
                doorDepth = -3.6499996F;
            }
            newDoor.position.set(doorPosition, doorAltitude, doorDepth);
            newDoors.add(newDoor);
        }
        // With a fixed door width, the end doors are pushed flush with the cupboard sides and the
        // inner doors are spread evenly. Example: width 2400, three doors 900 wide, thickness 40.
        // The last door moves from -970 to -970 - (80 - 300) = -750, and doorOffset is (2700 -
        // 2400) / 2 = 150. Door 1 goes to 150 + 1200 - 1350 = 0, giving positions 750, 0 and -750.
        if (!intelligentLayout) {
            // Reads the last created door, so at least one door is expected here.
            final Vector32 lastDoorPosition = ((Anchor2) newDoors.get(newDoors.size - 1)).position;
            final float last = lastDoorPosition.x;
            final float totalDoorWidth = spec.doorCount * doorWidth;
            final int gapCount = spec.doorCount - 1;
            lastDoorPosition.x = last - (doorShapeThickness * gapCount + (spec.width - totalDoorWidth));
            final float doorOffset =
                    (totalDoorWidth - spec.width) / gapCount;

            // Only interior doors are recomputed: the first keeps its position from the loop above
            // and the last was set just before, so with two doors this loop does nothing.
            for (int doorIndex = 1; doorIndex < newDoors.size - 1; doorIndex++) {
                final Vector32 doorPosition = ((Anchor2) newDoors.get(doorIndex)).position;
                doorPosition.x =
                        doorIndex * doorOffset
                                + (spec.width * 0.5F - (0.5F + doorIndex) * doorWidth);
            }
        }
        // Accessory anchors are replaced rather than appended, so anchors from the model do not
        // survive; the group list ends empty.
        this.accessories.anchors.clear();
        this.accessories.groups.clear();
        this.accessories.anchors.addIterable(newDoors);
        this.accessories.groups.addIterable(newMeshes);

        // From here the accessory anchors are exactly the new doors in creation order, so index
        // idx below names door idx.
        final AnchorList newAnchors = this.accessories;
        final m_2 buffer = new m_2(28);

        final ConfigPointData poi0 = new ConfigPointData("POI_config_rails", "Montants", true, false);
        // The rails point sits at minus half the width, a third of the way up, and half the bottom
        // rail's x extent beyond the depth.
        poi0.position.set(
                -spec.width * 0.5F,
                spec.height / 3F,
                MeshBounds.computeBounds(spec.bottomRails).x * 0.5F + spec.depth
        );
        ((InnerArray<ConfigPointData>) buffer.c).add(poi0);
        for (int idx = 0; idx < spec.doorCount; idx++) {
            final String key = Strings2.appendInt("POI_door_", idx);
            final ConfigPointData p = new ConfigPointData(
                    key,
                    "Personnalisez votre porte",
                    false,
                    true
            );

            final Anchor2 door = newAnchors.anchors.get(idx);
            final Vector32 doorPosition = door.position;
            // Each door point shares its door's x, sits at mid height and lies 20 units past the
            // door depth plus the cupboard depth.
            p.position.set(
                    doorPosition.x,
                    0.5F * spec.height,
                    doorPosition.z + spec.depth + 20F
            );
            // Storing the anchor id is what ties this configuration point to its door.
            p.anchorIds.add(door.id);
            ((InnerArray<ConfigPointData>) buffer.c).add(p);
        }
        this.anchorData.L(buffer);

        // Built from the same spec, so its walls use the same depth and the same 18 plus half-rail
        // shift as the niche below.
        this.shell = new CupboardShell(this, this.spec);

        // Without a positive depth no niche panels are built, and the children origin moves 18
        // units back along z.
        if (spec.depth <= 0F) {
            spec.origin = new Vector32(0F, 0F, -18F);
        } else {

            /*
             * Niche panels around the cupboard.
             */
            final float topRailsThickness = MeshBounds.computeBounds(spec.topRails).x / 2F;
            final float halfWidth = spec.width * 0.5F;
            final float halfHeight = spec.height * 0.5F;
            // Side panels sit at minus half the depth, shifted by 18 plus half the top rail's x
            // extent.
            final float sidePanelDepth = 0.5F * -spec.depth + 18F + topRailsThickness;
            final PanelObj panelLeft = new PanelObj(
                    this,
                    spec.height,
                    10,
                    spec.depth + 10,
                    "Material__niche"
            );
            panelLeft.setRotation(Vector32.AXIS_X, -90, true);
            // The left and right panels mirror each other at plus and minus half the width, each 5
            // units further out.
            panelLeft.setPosition(
                    halfWidth + 5F,
                    halfHeight,
                    sidePanelDepth,
                    true
            );
            panelLeft.applyShade(MaterialCatalog.nicheMaterial);
            final PanelObj panelRight = new PanelObj(
                    this,
                    spec.height,
                    10,
                    spec.depth + 10,
                    "Material__niche"
            );
            panelRight.setRotation(Vector32.AXIS_X, -90, true);
            panelRight.setPosition(
                    -halfWidth - 5F,
                    halfHeight,
                    sidePanelDepth,
                    true
            );
            panelRight.applyShade(MaterialCatalog.nicheMaterial);
            final PanelObj topPanel =
                    new PanelObj(
                            this,
                            spec.width + 20,
                            10,
                            spec.depth,
                            "Material__niche"
                    );
            // The top panel sits 5 above the cupboard height and 5 further along z than the side
            // panels.
            topPanel.setPosition(
                    0,
                    spec.height + 5F,
                    sidePanelDepth + 5F,
                    true
            );
            topPanel.applyShade(MaterialCatalog.nicheMaterial);
            final PanelObj backPanel =
                    new PanelObj(
                            this,
                            spec.width + 20,
                            10,
                            spec.height + 10,
                            "Material__niche"
                    );
            backPanel.setRotation(Vector32.AXIS_Y, -90, true);
            backPanel.setPosition(
                    0,
                    halfHeight + 5F,
                    -spec.depth + 18F + topRailsThickness,
                    true
            );
            backPanel.applyShade(MaterialCatalog.nicheMaterial);
            // With a niche, the children origin moves to the depth minus 105 minus half the top
            // rail's x extent. For example, depth 600 and a rail 20 wide give 600 - 105 - 10 =
            // 485.
            spec.origin = new Vector32(0F, 0F, spec.depth - 105F - MeshBounds.computeBounds(spec.topRails).x / 2F);
        }
        // Runs last so it uses the origin chosen by whichever branch ran.
        placeChildren(spec.origin);
    }

    /**
     * Moves every composed child to the given position.
     *
     * @param newOrigin New position
     */
    public void placeChildren(final Vector32 newOrigin) {
        // Every composed child receives the same position, with the same flag the constructor
        // uses.
        for (final BasicObj c : (Iterable<BasicObj>) this.getComposedChildren()) {
            c.setPosition(newOrigin.x, newOrigin.y, newOrigin.z, true);
        }
    }

    /**
     * Placement is done in the constructor.
     */
    @Override
    public void centerInstanceToPos(final Model3D.Orientation forcedOrientation) {
        //nop.
    }
}
