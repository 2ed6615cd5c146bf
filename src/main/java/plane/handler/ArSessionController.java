/*
 * Keeps the AR tracking state, the current plane and a point-cloud mode of 0, 1 or 2, and turns
 * them into what the host SceneController2 shows. Scene-object events and the tracking listener
 * feed in through the static forwarders. updateSessionState and updateCloudMode recompute the
 * mode, and setCloudMode applies it by showing or hiding the controller's model loader and
 * publishing it on pointCloudStateEvent. canShowPlanes and refreshEngineState then decide whether
 * the scene is shown or hidden. The host is cast to SceneController2 wherever the scene is
 * touched, so it must be one.
 */
package plane.handler;

import ar.ArHost;

import android.support.v4.media.session.g;

import app.ar.tracking.ArTracker;
import app.cache.CompositeHandler;
import app.observable.LatestValueSubject;
import app.scene.SceneLoaderAlt;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene3.EditorSession;
import app.scene4.AccessorizedObj;
import app.scene4.DispatchListener;
import app.scene4.MatrixCallbackObj;
import app.scene4.ViewFinderObj;
import app.scene8.SceneHolder;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.state.LoadingViews;

import app.ar.api.Edge;
import tracking.EngineType;
import detection.AppType;
import app.ar.api.Tracker;
import app.tracking.TrackingState2;

import cursors.Cursor;
import physics.PhysicMode;
import app.mode.ModeEditor;

/**
 * Tracks the AR session state and the current plane, and updates the point cloud mode of the current {@link SceneController2}
 */
public final class ArSessionController {
    /**
     * Both subjects are static, so every controller publishes into the same pair; the static block
     * seeds them with PT_CLOUD_DISABLE and mode 1, which the constructor publishes again.
     */
    public static final LatestValueSubject pointCloudDisabledEvent;
    public static final AppType DEFAULT_PLANE_TYPE;
    public static final LatestValueSubject pointCloudStateEvent;
    public final ArHost host;
    public final PlaneHandlerDelegate planeHandler;
    /**
     * Until ready is true, updateCloudMode does nothing and canShowPlanes returns true.
     */
    public boolean ready;
    public LoadingViews arSession;
    public boolean isArEngine;
    public EngineType engineType;
    public AccessorizedObj currentPlane;
    /**
     * Mode 0 is the only mode in which the model loader is shown, and mode 2 is the only one in
     * which canShowPlanes accepts an AR engine.
     */
    public short cloudMode;
    public TrackingState2 trackingState;
    public TrackingState2 pendingTrackingState;
    public boolean planeUpdatePending;

    public ArSessionController(final ArHost engineCallback) {
        this.planeHandler = new PlaneHandlerDelegate();
        new g(12, 0);
        this.cloudMode = 1;
        this.ready = false;
        this.host = engineCallback;
        ArSessionController.pointCloudDisabledEvent.publish(Edge.PT_CLOUD_DISABLE);
        ArSessionController.pointCloudStateEvent.publish((short) 1);
        final SceneObjects objects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
        // AppType.NONE is passed instead of null, which setPlaneHandler rejects.
        this.planeHandler.setPlaneHandler(ArSessionController.DEFAULT_PLANE_TYPE, objects);
        // Removal events run through DispatchCallback kind 0 into onPlaneFrame, which clears the
        // plane once no scene objects remain.
        SceneObjects.removedListeners.subscribe(new DispatchCallback(this, objects, 0));
        SceneObjects.addedListeners.subscribe(new DispatchListener(this, 8));
    }

    public static void onPlaneChanged(ArSessionController controller, AccessorizedObj added) {
        controller.applyPlane(added);
    }

    public static void onPlaneFrame(ArSessionController controller, SceneObjects sceneObjects, AccessorizedObj task) {
        controller.resetPlaneIfUntracked( sceneObjects, task);
    }

    public static TrackingState2 setTrackingState(ArSessionController controller, TrackingState2 trackingState) {
        controller.trackingState = trackingState;
        return trackingState;
    }

    private void resetPlaneIfUntracked(final SceneObjects sceneObjects, final AccessorizedObj task) {
        // An empty scene drops the current plane and refreshes the session without the init step,
        // so pendingTrackingState is left alone.
        if (!sceneObjects.hasObjects()) {
            this.currentPlane = null;
            this.updateSessionState( sceneObjects, false);
        }
    }

    private void applyPlane(final AccessorizedObj added) {
        // The handler sees every addition, null included; only a non-null object becomes the
        // current plane and triggers a cloud-mode recompute.
        this.planeHandler.onObjectAdded(added);
        if (added != null) {
            this.currentPlane = added;
            this.updateCloudMode(false);
        }
    }

    public final void setEngine(final Tracker trackingHost) {
        if (trackingHost != null) {
            this.arSession = ((ArTracker) trackingHost).stateHolder;
            // The type is fixed, so isArEngine is true for any non-null tracker; a null tracker
            // clears the session and the flag but leaves engineType as it was.
            final EngineType type = EngineType.ARCORE_ENGINE;
            this.isArEngine = (type.equals(EngineType.ARCORE_ENGINE) || type.equals(EngineType.ARKIT_ENGINE) || type.equals(EngineType.BRIDGE_ENGINE));
            this.engineType = type;
        } else {
            this.arSession = null;
            this.isArEngine = false;
        }
    }

    /** The same as updateSessionState, as the flag command reattaches tracking to the objects. */
    public final void attach(final Iterable<? extends AccessorizedObj> objs, final boolean initStep) {
        updateSessionState(objs, initStep);
    }

    public final void updateSessionState(final Iterable<? extends AccessorizedObj> objs, final boolean initStep) {
        this.planeHandler.updateObjects(objs);
        // In the editor mode an AR engine recomputes the cloud mode at once, an init step also
        // clearing pendingTrackingState, while a non-AR engine only sets planeUpdatePending on an
        // init step. The loader screen realigns the layout to the marker; any other screen gets
        // only the plane handler update.
        if (SceneHolder.getActive().getCurrentId() == ModeEditor.MODE_ID) {
            if (this.isArEngine) {
                if (initStep) {
                    this.pendingTrackingState = null;
                }
                this.updateCloudMode(false);
            } else if (initStep) {
                this.planeUpdatePending = true;
            }
        } else if (SceneHolder.getActive().getCurrentId() == SceneLoaderAlt.SCREEN_ID) {
            ((SceneController2) host).layoutManager.alignToMarker();
        }
    }

    public final void setCloudMode(final short cloudMode) {
        // An unchanged mode returns before publishing, so subscribers see only real changes.
        if (this.cloudMode == cloudMode) {
            return;
        }

        final boolean forceCloudDown = this.cloudMode == 0;
        this.cloudMode = cloudMode;
        final boolean forceHideModel = cloudMode == 0;

        // The model loader is touched only when mode 0 is entered or left: 1 to 2 only publishes,
        // 2 to 0 builds the loader if needed (without physics) and shows it, and 0 to 1 hides it.
        if (forceCloudDown != forceHideModel) {
            final SceneController2 controller = (SceneController2) this.host;
            if ((controller.modelLoader == null) && forceHideModel) {
                controller.modelLoader = new ViewFinderObj(controller.engineSession, controller.context.sceneCamera);
                controller.modelLoader.setPhysicMode(PhysicMode.NO_PHYSIC);
                controller.modelLoader.setPhysicalSupport(false);
            }

            if (forceHideModel) {
                controller.modelLoader.show();
                final MatrixCallbackObj model = controller.modelLoader;
                final CompositeHandler handler = new CompositeHandler(controller.trackingState, 15);
                // keep an already set callback
                if (model.matrixCallback == null) {
                    model.matrixCallback = handler;
                }
                model.active = true;
            } else {
                final SimpleObj modelLoader = controller.modelLoader;
                if (modelLoader != null) {
                    modelLoader.hide();
                }
            }
        }

        ArSessionController.pointCloudStateEvent.publish(this.cloudMode);
    }

    public final boolean canShowPlanes() {
        // Before ready this is always true. After it, tracking must be TRACKING, and an AR engine
        // also needs mode 2 and a current plane: TRACKING with mode 1 gives false on an AR engine
        // but true otherwise.
        return !this.ready || (this.trackingState == TrackingState2.TRACKING
                && (!this.isArEngine
                || this.cloudMode == 2
                && this.currentPlane != null));
    }

    public final void reset() {
        if (this.isArEngine) {
            final Cursor cursorState = EditorSession.getInstance().cursor;
            final ComponentHolder component = cursorState.holder;
            if (component != null) {
                ComponentRegistry.removeAllComponents(component);
                cursorState.holder = null;
            }
            ArSessionController.pointCloudDisabledEvent.publish(Edge.PT_CLOUD_ENABLE);
        }

        this.updateCloudMode(false);
        refreshEngineState();
    }

    public final void refreshEngineState() {
        if (this.canShowPlanes()) {
            SceneObjects.applyVisibilityToAll(SceneHolder.getActive().getCurrentId());
        } else {
            ((SceneController2) this.host).hideScene();
        }
    }

    public final void updateCloudMode(final boolean forceCloudUse) {
        if (!this.ready) {
            return;
        }

        // A flooring plane forces mode 2 whatever the tracking state.
        if (currentPlane != null && currentPlane.config.isFlooring) {
            this.setCloudMode((short) 2);
            return;
        }
        final boolean enoughForPointCloud = forceCloudUse || this.cloudMode == 2;
        // Example on an AR engine with a non-flooring plane, TRACKING and mode 1: without
        // forceCloudUse the plane counts as covered and the mode becomes 0; with it the plane is
        // not covered and, if objects exist, the mode becomes 2. On a non-AR engine only
        // INITIALIZING counts as covered.
        final boolean cloudCoveredPlane = currentPlane != null && (this.isArEngine ? this.trackingState == TrackingState2.TRACKING && !enoughForPointCloud : this.trackingState == TrackingState2.INITIALIZING);
        if (cloudCoveredPlane) {
            this.setCloudMode((short) 0);
        } else {
            final SceneObjects objects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
            // Mode 2 needs all three: a forced or existing mode 2, at least one scene object and
            // TRACKING; otherwise the mode is 1.
            if (!enoughForPointCloud || !objects.hasObjects() || this.trackingState != TrackingState2.TRACKING) {
                this.setCloudMode((short) 1);
            } else {
                this.setCloudMode((short) 2);
            }
        }
    }

    static {
        pointCloudDisabledEvent = new LatestValueSubject(Edge.PT_CLOUD_DISABLE, true);
        pointCloudStateEvent = new LatestValueSubject(Short.valueOf((short) 1), true);
        DEFAULT_PLANE_TYPE = AppType.NONE;
    }
}
