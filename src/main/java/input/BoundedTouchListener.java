/*
 * Point editor that, rather than storing a moved point, checks it against a box from (0,0) to the
 * point held in data.values, edges included. When it falls inside, a new TouchEvent goes to the
 * observers of the listener's subscription.
 */
package input;

import app.shape.PathData;
import app.shape.PointEditor;
import app.tasks.ModeTask;
import control.DrawerMode;
import geometry.Point2D;

public final class BoundedTouchListener extends PointEditor {
    public final ModeTask listener;

    public BoundedTouchListener(DrawerMode articles, PathData points, DrawerMode drawerMode, ModeTask listener) {
        super(articles, points, drawerMode);
        this.listener = listener;

    }

    @Override
    public void removePoint(int index) {

    }

    @Override
    public void setPoint(int index, Point2D point) {
        // With a null listener no check is made and nothing is sent.
        if (listener != null) {
            boolean valid = true;
            // Both axes must pass: with bounds (100, 50), the point (100, 20) passes and (-1, 20)
            // fails.
            if (!(point.x >= 0 && point.x <= ((Point2D) data.values).x)) {
                valid = false;
            }
            if (!(point.y >= 0 && point.y <= ((Point2D) data.values).y)) {
                valid = false;
            }
            // Nothing is stored here; a valid move only notifies observers of the listener's
            // subscription.
            if (valid) {
                TouchEvent event = new TouchEvent();
                if (listener.subscription != null) {
                    listener.subscription.notifyObservers(event);
                }
            }
        }
    }
}
