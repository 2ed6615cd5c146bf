package plane.handler;

import app.android.cache.ErrorResult;
import app.ar.tracking.PlaneNode;
import app.helpers.AppUtils;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.visualization.mask.MaskRenderer;
import detection.ChangeType;
import detection.AppType;

/**
 * A {@link MaskRenderer} that holds a child delegate {@link MaskRenderer}
 */
public final class PlaneHandlerDelegate implements MaskRenderer {
    public MaskRenderer delegate;
    public AppType handlerType;

    /**
     * Swaps the delegate when the type changes and only refreshes it with the scene objects when
     * the type is the same.
     */
    public final void setPlaneHandler(final AppType handlerType, final SceneObjects sceneObjects) {
        // no type at all (unset is forbidden)
        if (handlerType == null) {
            // A null type is rejected rather than clearing the handler, so a disabled handler must
            // be asked for as NONE.
            throw new ErrorResult("null is not a plane handler type, use " + AppType.NONE, 14, 0);
        }

        // check if this type is already set, in that case do nothing (except updating for mask impacted objects)
        if ((delegate != null) && (handlerType == this.handlerType)) {
            delegate.updateObjects(sceneObjects);
        } else {
            // different type: dispose the previous handler and create the new one
            if (delegate != null) {
                // The old delegate is disposed before the cache lookup replaces it; an identical
                // type never reaches this branch, so a live handler is not disposed and then
                // handed back.
                delegate.dispose();
            }

            this.handlerType = handlerType;
            delegate = (MaskRenderer) AppUtils.getPairCache().transform(handlerType);
        }
    }

    /**
     * Forwarding calls assume setPlaneHandler has already run; before that the delegate is null.
     */
    @Override
    public final void updateObjects(final Iterable objs) {
        delegate.updateObjects(objs);
    }

    @Override
    public final void dispose() {
        // Dispose keeps the delegate reference, so a later setPlaneHandler with the same type only
        // updates it.
        if (delegate != null) {
            delegate.dispose();
        }
    }

    @Override
    public final void onObjectAdded(final AccessorizedObj added) {
        delegate.onObjectAdded(added);
    }

    @Override
    public final void onMaskChanged(final PlaneNode plane, final ChangeType newState, final SceneObjects sceneObjects) {
        delegate.onMaskChanged(plane, newState, sceneObjects);
    }
}
