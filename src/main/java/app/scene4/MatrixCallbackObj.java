/*
 * Scene object base that turns taps into matrix callbacks: a tap listener registered with
 * DispatchListener kind 2 calls runCallback, which passes the current matrix to matrixCallback
 * while active is true.
 */
package app.scene4;

import app.gestures.GestureListenerComponent;
import app.input.gesture.GestureState;
import app.input.gesture.TapGesture;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

abstract public class MatrixCallbackObj extends SimpleObj {

    public boolean active;
    public UpdateListener matrixCallback = null;
    /**
     * When true, the callback is cleared after its first call, so later taps do nothing until a
     * new one is set.
     */
    public boolean oneShot = false;

    public MatrixCallbackObj(BasicObj $parent) {
        super($parent);
        GestureListenerComponent gestures = new GestureListenerComponent();
        gestures.listeners.put(TapGesture.EVENT_TYPE, new DispatchListener(this, 2));
        ComponentRegistry.addComponents(this, gestures);
    }

    public static void runCallback(MatrixCallbackObj $obj, GestureState $gestureState) {
        $obj.applyCallback($gestureState);
    }

    private void applyCallback(GestureState $gestureState) {
        UpdateListener c = matrixCallback;
        if (c != null && active) {
            c.onUpdate(getMatrix());
            if (oneShot) {
                matrixCallback = null;
            }
        }
    }
}
