/*
 * Turns point edits into steps added to the source stage, with behavior chosen by the mode field.
 * Adding a point, signaled by index -1, appends a CircularPathStep at the point's coordinates, its
 * flag false in mode 0 and true in any other mode; setPoint ignores edits at an existing index.
 * Removal adds a SwitchingStep for the index, but mode 0 only allows the last entry of the stage's
 * history list.
 */
package app.tasks;

import android.support.v4.media.m_2;

import app.shape.PathData;
import app.shape.PointEditor;

import control.DrawerMode;

import geometry.Point2D;

import path.steps.CircularPathStep;
import path.steps.SwitchingStep;

import java.util.List;

public final class ModeEventAction extends PointEditor {
    public final int mode;

    public ModeEventAction(DrawerMode stage, PathData path, DrawerMode provider, int mode) {
        super(stage, path, provider);
        this.mode = mode;
    }

    @Override
    public final void setPoint(int index, Point2D point) {
        int mode = this.mode;
        DrawerMode stage = this.source;
        switch (mode) {
            case 0:
                if (index == -1) {
                    // The int casts truncate toward zero, so a point at (12.7, -3.9) becomes (12,
                    // -3).
                    stage.addStep(new CircularPathStep((int) point.x, (int) point.y, false), true);
                    break;
                }
                break;
            default:
                if (index == -1) {
                    stage.addStep(new CircularPathStep((int) point.x, (int) point.y, true), true);
                    break;
                }
                break;
        }
    }

    @Override
    public final void removePoint(int index) {
        int mode = this.mode;
        DrawerMode stage = this.source;
        switch (mode) {
            case 0:
                // Besides -1, mode 0 rejects every index except the last position of the history
                // list held in the history's c field; with 5 entries only index 4 adds a step.
                if (index == -1 || index != ((List) ((m_2) stage.history).c).size() - 1) {
                    return;
                }
                stage.addStep(new SwitchingStep(index), true);
                return;
            default:
                // Other modes accept any index except -1, with no check against the history size.
                if (index == -1) {
                    return;
                }
                stage.addStep(new SwitchingStep(index), true);
                return;
        }
    }
}
