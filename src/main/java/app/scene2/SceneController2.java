/*
 * Ties the AR session to the scene. The constructor builds the camera scale handler, the layout
 * controller and the session controller, and registers tasks for the engine's not-ready, update
 * and AR-killed events. The tracking update compares the session's current tracking state with the
 * last one it handled, and runs the matching reset, engine refresh, point-cloud and cursor steps
 * only when that state changes. startScene arms the session so those updates run; resetScene
 * clears tracking, resets the camera and marks the session not ready again. Both also switch crop
 * masks and crop effects on flooring objects.
 */
package app.scene2;

import ar.ArHost;
import plane.handler.ArSessionController;

import app.scene.camera.SceneCameraProvider;

import app.util.InnerArray;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.SceneScaleHandler;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import cursors.Cursor;

import app.scene3.EditorSession;

import lifecycle.EngineEvent;

import geometry.Vector3f;

import scene.selection.InteractionMode;

import java.util.Iterator;

import scene.animation.ManipulatorCollection;

import app.scene4.AccessorizedObj;
import app.scene4.ViewFinderObj;

import app.android.cache.PayloadHolder;

import settings.TicketBus;

import app.stats.StatsOverlay;

import app.ar.api.Edge;
import app.ar.api.Tracker;
import tracking.EngineType;
import app.tracking.TrackingState2;
import ar.bravotix.ArCameraController;

public final class SceneController2 implements ArHost {
    public ViewFinderObj modelLoader;
    public StatsOverlay statsOverlay;
    public ManipulatorCollection hooks;
    public final SceneTask arListener;
    public final SceneSettings sceneSettings;
    public final SceneCameraProvider context;
    public final CameraManipulator cameraManipulator;
    public final PayloadHolder engineSession;
    public final SceneController layoutManager;
    public SceneScaleHandler scaleHandler;
    public final InnerArray pendingListeners;
    public final ArSessionController trackingState;
    /** The AR camera controller that created this scene controller (set where it is created). */
    public ArCameraController cameraController;

    public SceneController2(SceneCameraProvider cameraProvider, Tracker bridge, SceneSettings settings, PayloadHolder session) {
        // Kept as a field for the not-ready event, while the update and AR-killed tasks, with
        // codes 1 and 2, are registered without being stored.
        arListener = new SceneTask(this, 0);
        this.sceneSettings = settings;
        this.context = cameraProvider;
        this.cameraManipulator = cameraProvider.manipulator;
        this.engineSession = session;
        this.layoutManager = new SceneController(this.cameraManipulator);
        SceneScaleHandler handler = new SceneScaleHandler(cameraProvider.sceneCamera);
        this.scaleHandler = handler;
        // The same scale handler is kept here and handed to the camera manipulator, so both refer
        // to one instance.
        this.cameraManipulator.setSceneScaleHandler(handler);
        this.pendingListeners = new InnerArray();
        this.trackingState = new ArSessionController(this);
        this.trackingState.setEngine(bridge);
        EngineEvent.NOT_READY.register(this.arListener);
        EngineEvent.UPDATE.register(new SceneTask(this, 1));
        EngineEvent.AR_KILLED.register(new SceneTask(this, 2));
    }

    public static boolean matchesFilter(long filterId, AccessorizedObj obj) {
        return matchesId(filterId, obj);
    }

    public static void runTrackingUpdate(SceneController2 controller) {
        controller.updateTrackingState();
    }

    /**
     * Refreshes all referenced objects on every call, but handles tracking only after startScene
     * has set the session ready and once a tracking state is known.
     */
    private void updateTrackingState() {
        Referencer.updateAllObjects();

        ArSessionController session = this.trackingState;
        if (session.ready) {
            TrackingState2 currentState = session.trackingState;
            if (currentState != null) {
                TrackingState2 pendingState = session.pendingTrackingState;
                boolean statusChanged = false;
                // pendingTrackingState holds the last state this method handled, so the switch
                // runs once per change; it is null after resetScene, and then the first known
                // state always counts as a change.
                if (pendingState == null || currentState != pendingState) {
                    // dispatch on the declaration order of the tracking states
                    switch (currentState.ordinal()) {
                        case 0:
                            session.reset();
                            break;
                        case 1: {
                            TrackingState2 tst = session.pendingTrackingState;
                            // A reset happens only if no state was handled before or the previous
                            // one was TRACKING; the marker alignment runs at most once after
                            // startScene, because the pending flag is cleared here.
                            if (tst == null || tst == TrackingState2.TRACKING) {
                                session.reset();
                            }
                            session.refreshEngineState();
                            session.updateCloudMode(false);
                            if (session.planeUpdatePending) {
                                ((SceneController2) session.host).layoutManager.alignToMarker();
                                session.planeUpdatePending = false;
                            }
                            break;
                        }
                        case 2: {
                            if (session.pendingTrackingState == null) {
                                session.reset();
                            }
                            TrackingState2 tst = session.pendingTrackingState;
                            if (tst == null || tst == TrackingState2.SEARCHING) {
                                session.refreshEngineState();
                                session.updateCloudMode(false);
                                if (session.planeUpdatePending) {
                                    ((SceneController2) session.host).layoutManager.alignToMarker();
                                    session.planeUpdatePending = false;
                                }
                            }
                            // The engine type decides the final cloud mode set below: true only
                            // for the bridge engine.
                            boolean bridgeEngine = session.engineType == EngineType.BRIDGE_ENGINE;
                            ArSessionController.pointCloudDisabledEvent.publish(Edge.PT_CLOUD_DISABLE);
                            Cursor cursor = EditorSession.getInstance().cursor;
                            // Removing the holder's components and nulling the reference means the
                            // cursor is cleared at most once until a new holder is set.
                            ComponentHolder current = cursor.holder;
                            if (current != null) {
                                ComponentRegistry.removeAllComponents(current);
                                cursor.holder = null;
                            }
                            session.updateCloudMode(bridgeEngine);
                            session.refreshEngineState();
                            break;
                        }
                        default:
                            break;
                    }

                    // Records the handled state, so later calls skip the switch until the tracking
                    // state changes again.
                    session.pendingTrackingState = session.trackingState;
                    statusChanged = true;
                }

                // On the ARKit engine, a change into TRACKING also clears the cursor holder once
                // the switch has run.
                if (statusChanged && session.trackingState == TrackingState2.TRACKING && session.engineType == EngineType.ARKIT_ENGINE) {
                    Cursor cursor = EditorSession.getInstance().cursor;
                    ComponentHolder current = cursor.holder;
                    if (current != null) {
                        ComponentRegistry.removeAllComponents(current);
                        cursor.holder = null;
                    }
                }
            }
        }
    }

    // an id of -1 matches every object
    private static boolean matchesId(long id, AccessorizedObj obj) {
        // Example: a filter of 7 matches only an object whose id is 7, while a filter of -1
        // matches any id.
        return id == -1L || obj.id == id;
    }

    /** The registered scene objects. */
    public final SceneObjects getSceneObjects() {
        return (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    }

    /**
     * Sets showAll to false before hiding each scene object, then hides every interaction mode;
     * hooks must be assigned before this is called, because the constructor leaves it null.
     */
    public final void hideScene() {
        SceneObjects set = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
        set.showAll = false;
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            ((AccessorizedObj) iterator.next()).hide();
        }
        Iterable interactionModes = this.hooks.items;
        for (InteractionMode mode : (Iterable<InteractionMode>) interactionModes) {
            mode.hide();
        }
    }

    /**
     * Sets planeUpdatePending so that the next handled tracking change aligns the layout to the
     * marker, and sets ready so updateTrackingState starts handling tracking states.
     */
    public final void startScene() {
        ArSessionController session = this.trackingState;
        session.planeUpdatePending = true;
        session.ready = true;
        Iterator iterator = ((SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE)).iterator();
        while (iterator.hasNext()) {
            AccessorizedObj accObj = (AccessorizedObj) iterator.next();
            // Flooring objects with a valid external bounding box get a crop mask with false and
            // lose their crop effect, the reverse of what resetScene applies.
            if (accObj.config.isFlooring && accObj.getExternalModelBB().isValid()) {
                accObj.addCropMask(false);
                accObj.disableCropEffect();
            }
        }
        TicketBus.tickets.post(new Referencer.Ticket(false));
    }

    public final void resetScene() {
        SceneObjects set = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
        // Does nothing when no SceneObjects factory is registered, so the session state is left as
        // it was.
        if (set == null) {
            return;
        }

        ArSessionController session = this.trackingState;

        // Clearing both states makes the next handled state count as a change with no predecessor,
        // which takes the reset branches in updateTrackingState.
        session.trackingState = null;
        session.pendingTrackingState = null;
        session.setCloudMode((short) 1);

        ArSessionController.pointCloudDisabledEvent.publish(Edge.PT_CLOUD_DISABLE);
        Cursor cursor = EditorSession.getInstance().cursor;
        ComponentHolder current = cursor.holder;
        if (current != null) {
            ComponentRegistry.removeAllComponents(current);
            cursor.holder = null;
        }
        session.planeHandler.updateObjects(set);
        // With ready false, updateTrackingState ignores tracking until startScene is called again.
        session.ready = false;

        CameraManipulator manipulator = this.cameraManipulator;

        // The field of view is recomputed before the cursor is placed at the origin and the
        // default viewpoint is restored.
        manipulator.recomputeFOV();
        SceneController.placeAtCursor(new Vector3f(0.0F, 0.0F, 0.0F));
        manipulator.resetDefaultViewPoint(true);

        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            AccessorizedObj accObj = (AccessorizedObj) iterator.next();
            // Room flooring regains its crop effect, and any flooring with a valid external
            // bounding box gets a crop mask with true.
            if (accObj.config.isFlooring && accObj.isARoom()) {
                accObj.enableCropEffect();
            }
            if (accObj.config.isFlooring && accObj.getExternalModelBB().isValid()) {
                accObj.addCropMask(true);
            }
        }
    }
}
