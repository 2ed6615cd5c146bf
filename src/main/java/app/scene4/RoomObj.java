/*
 * Builds a room outline from positions that a FootSupportObj reports as matrices through
 * RoomListener. In FLOOR_CORNERS each position becomes a floor corner until one lands within 150
 * units of the first corner. That position closes the outline and locks the controller to a
 * vertical axis through that corner. The next position, in UP_CEILING, sets the ceiling height,
 * appends the wall edges and moves to FINISHED. Every added point rebuilds the line preview from
 * the shared points array.
 */
package app.scene4;

import app.text.Strings2;
import app.util.InnerArray;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import app.view.CameraSource;
import math.Matrix42;
import vector.Vector32;

public final class RoomObj extends ComposedObj {
    /**
     * Floor corners come first, then the repeated first corner, then the wall points and the final
     * position; each new LineStripObj reads it.
     */
    public final InnerArray points;
    /**
     * Starts at FLOOR_CORNERS and only moves forward, to UP_CEILING and then FINISHED.
     */
    public RoomStep step;
    public FootSupportObj drawController;
    /**
     * Strip over the current points, replaced on each addPoint call.
     */
    public LineStripObj currentLine;
    public LineStripObj previewLine;

    public RoomObj(CameraSource parent) {
        super((BasicObj)null);
        this.step = RoomStep.FLOOR_CORNERS;
        this.drawController = new FootSupportObj(this, parent);
        this.points = new InnerArray();
        FootSupportObj controller = this.drawController;
        RoomListener listener = new RoomListener(this);
        // An existing matrixCallback is kept, so this listener is installed only when none is set.
        if (controller.matrixCallback == null) {
            controller.matrixCallback = listener;
        }

        controller.active = false;
        // A second RoomListener goes into pathState; both forward to onFrame.
        controller.pathState = new RoomListener(this);
    }

    public static void onFrame(RoomObj room, Matrix42 matrix) {
        room.updateStep(matrix);
    }

    private void updateStep(Matrix42 matrix) {
        Vector32 position = matrix.getTranslation();
        // Positions are ignored while the draw controller is not visible.
        if (this.drawController.getVisibility()) {
            FootSupportObj controller;
            InnerArray outline;
            Vector32 axis;
            // Ordinal 0 is FLOOR_CORNERS and 1 is UP_CEILING; FINISHED falls to default and does
            // nothing.
            switch(this.step.ordinal()) {
                case 0:
                    // closing the floor outline near its first corner starts the ceiling step
                    if (this.points.size > 3 && ((Vector32)this.points.get(0)).distanceTo(position) <= 150.0F) {
                        // The close needs more than three stored points, so at least four corners.
                        // With corners A, B, C and D, a position 100 units from A appends A itself
                        // rather than the position, so the outline closes exactly.
                        this.addPoint((Vector32)this.points.get(0));
                        this.step = RoomStep.UP_CEILING;
                        controller = this.drawController;
                        Vector32 origin = (Vector32)this.points.get(0);
                        axis = Vector32.UP;
                        Vector32 direction = Strings2.cloneFrom(axis, axis);
                        // Switches to axis support only when it is not already on it, with the
                        // first corner as pivot and a direction built from Vector32.UP.
                        if (controller.supportType != SupportType.SUPPORT_AXIS) {
                            controller.pivot = origin;
                            controller.direction = direction;
                            controller.supportType = SupportType.SUPPORT_AXIS;
                        }
                    } else {
                        this.addPoint(position);
                    }
                    break;
                case 1:
                    // The ceiling cannot go below the floor: a height under the first corner's y
                    // is raised to it.
                    if (position.y < ((Vector32)this.points.get(0)).y) {
                        position.y = ((Vector32)this.points.get(0)).y;
                    }

                    outline = this.points;
                    // last is fixed before the loop, so only the floor points, including the
                    // repeated first corner, are walked even though the loop appends to the same
                    // array.
                    int last = outline.size - 1;

                    // add the walls: each floor edge raised to the ceiling height
                    int index = 0;
                    // For a closed outline A, B, C, D, A (size 5, last 4), each index i appends
                    // floor point i, its raised copy and the raised copy of point i+1, which adds
                    // 12 points in total.
                    while (index < last) {
                        outline.add((Vector32) outline.get(index));
                        Vector32 corner = (Vector32) outline.get(index);
                        Vector32 raised = Strings2.cloneFrom(corner, corner);
                        // The raised copy takes position.y as its height.
                        raised.y = position.y;
                        outline.add(raised);

                        ++index;
                        corner = (Vector32) outline.get(index);
                        raised = Strings2.cloneFrom(corner, corner);
                        raised.y = position.y;
                        outline.add(raised);
                    }

                    // The final position is stored after the walls; hiding the controller then
                    // stops further steps through the visibility check above.
                    this.addPoint(position);
                    this.drawController.hide();
                    this.step = RoomStep.FINISHED;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call drops the previous strip and builds a new one over all points, so the preview
     * always covers the whole outline.
     */
    public final void addPoint(Vector32 point) {
        this.points.add(point);
        if (this.currentLine != null) {
            this.currentLine.remove();
        }

        this.currentLine = new LineStripObj(this, LineStripObj.defaultColor, this.points);
    }

    @Override
    public final void show() {
        super.show();
        // The draw controller is shown and hidden together with the room.
        this.drawController.show();
    }

    @Override
    public final void hide() {
        super.hide();
        this.drawController.hide();
    }

    @Override
    public final void remove() {
        // Clears the points and detaches the controller before removing the room itself.
        this.points.clear();
        FootSupportObj controller = this.drawController;
        if (controller != null) {
            if (controller.matrixCallback == null) {
                controller.matrixCallback = null;
            }

            controller.active = false;
            // Clearing pathState drops the RoomListener set in the constructor.
            controller.pathState = null;
        }

        super.remove();
    }
}
