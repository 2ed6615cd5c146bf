/*
 * Runs one step of an AR scene's life, picked by an integer phase: 0 builds the scene, 1 runs a
 * single frame, 2 and 3 stop and restart automatic updates, and any other value tears the scene
 * down. Building picks icon paths, a frame counter and trackball sensitivity from the platform,
 * screen size and density. It then wires a new scene controller, manipulators, input and the
 * active mode. Each frame updates the ARCore session, draws the camera image, anchors the scene to
 * a floor plane, syncs planes, runs queued commands and fires the engine render events in a fixed
 * order. State is shared through static fields on ArCameraController and the EditorSession
 * singleton, so phase 0 must run before phase 1, which reads the camera provider and controller it
 * creates.
 */
package ar.bravotix;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.ar.tracking.ArTracker;
import app.ar.tracking.CameraBackground;
import app.ar.tracking.PlaneNode;
import app.assets5.NamedTask;
import app.command.Command;
import app.command.CommandBus;
import app.command.CommandQueue;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.events.DispatcherRegistry;
import app.events.Transformer;
import app.intersection.SceneTools;
import app.scene.base.MainScene;
import app.scene.camera.SceneCameraProvider;
import app.scene8.SceneHolder;
import app.scene.SceneManager;
import app.scenes.SceneSwitcher;
import app.scene3.EditorSession;
import app.stats.LoadingTimer;
import app.stats.CallFrequency;

import detection.AppType;
import detection.ChangeType;
import app.tracking.OrientationState;
import app.ar.api.ArListener;
import app.tracking.TrackingState2;

import aurelienribon.tweenengine.Tween;

import bus.ArCameraListener;
import app.events.EventBus;

import colors.Colors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.TimeUtils;
import com.bumptech.glide.AppHelpers;
import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.TrackingState;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.mode.Mode;

import cursors.Cursor;

import app.errors.AccessoryRemovalException;
import app.errors.CommandException;
import app.errors.LoadException;
import app.exceptions.OutOfBoundsException;
import exceptions.PlacementException;

import game.core.GameInputProcessor;
import game.core.PlatformInfo;

import vector.Vector32;

import ids.IdAlphabet;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import app.fallback.FallbackScreen;

import lifecycle.EngineEvent;

import math.Matrix42;

import app.material.AttributeType;
import mesh.Mesh;

import entities.EntityFactory2;

import app.mode.ModeEditor;
import app.mode.ModeViewer;

import errors.ErrorReporter;

import app.services.Density;
import platform.PlatformType;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

import scene.animation.ManipulatorCollection;

import app.state.LoadingViews;
import app.observable.LatestValueSubject;

import clearing.Clearable;
import tasks.Task2;

/**
 * Represents an action on the AR scene, chosen by its phase.
 */
public final class ArSceneTask implements Task2 {

    /**
     * Controller whose fields every phase reads and writes: camera, renderer, listeners, flags and
     * counters.
     */
    public final ArCameraController scene;
    /**
     * Selects the action in run: 0 create, 1 frame update, 2 pause, 3 resume, any other value
     * dispose. The constructor does not check it.
     */
    public final int phase;

    public ArSceneTask(final ArCameraController scene, final int phase) {
        this.scene = scene;
        this.phase = phase;
    }

    /**
     * Executes the task.
     */
    @Override
    public void run() {
        switch (phase) {
            case 0:
                create();
                break;
            case 1:
                updateFrame();
                break;
            case 2:
                // With autoUpdate off, later phase-1 runs skip AR tracking, command execution and
                // engine events, and only display and dispatch the scene camera.
                scene.autoUpdate = false;
                break;
            case 3:
                scene.autoUpdate = true;
                break;
            default:
                // Any value other than 0 to 3, negative ones included, tears the scene down.
                dispose();
                break;
        }
    }

    /**
     * Resets the editor session and Referencer, sets size-dependent statics, builds the scene
     * controller and its helpers, installs input and activates the mode chosen by
     * scene.engineType. It ends by firing NOT_READY.
     */
    private void create() {
        // The session reference is dropped before getInstance is called, so any session left by an
        // earlier create is not reused through this field.
        if (EditorSession.instance != null) {
            EditorSession.instance = null;
        }
        Referencer.deleteInstance();
        EditorSession.getInstance();
        final PlatformInfo info = AppHelpers.gameApp.d;
        // Screen sizes are truncated to int and reused for the viewport at the end of setup.
        final int w = (int) info.getScreenWidth();
        final int h = (int) info.getScreenHeight();
        final Density density = AppHelpers.gameApp.d.getDensityBucket();
        final PlatformType source = AppHelpers.gameApp.d.getPlatform();
        // On the web the frame counter is always 48, and only the icon path depends on screen and
        // density.
        if (source == PlatformType.WEB) {
            ArCameraController.frameCounter = 48;

            // Wide web screens always get hdpi icons whatever the density. For example, a width of
            // 1280 gives hdpi even at DENSITY_4.
            if (w > 1024) {
                ArCameraController.pathPrefix = "3d/icons/drawable-hdpi/";
            } else {
                // Density buckets not listed leave pathPrefix at whatever value it already held.
                switch (density) {
                    case DENSITY_0_75:
                    case DENSITY_1:
                    case DENSITY_1_5:
                    case DENSITY_ERROR:
                        ArCameraController.pathPrefix = "3d/icons/drawable-hdpi/";
                        break;
                    case DENSITY_2:
                    case DENSITY_3:
                    case DENSITY_4:
                        ArCameraController.pathPrefix = "3d/icons/drawable-xhdpi/";
                        break;
                    default:
                        break;
                }
            }

            TrackballManipulator.setDefaultSensibility(2.0F, 1.3F, 1.5F);
        } else {
            // Each listed density sets frameCounter, pathPrefix and sensitivity together. An
            // unlisted value leaves all three unchanged.
            switch (density) {
                case DENSITY_ERROR:
                    // An unknown density scales the counter with the screen instead. Integer
                    // division gives 2340 / 20 = 117 for a 1080x2340 screen.
                    ArCameraController.frameCounter = Math.max(w, h);
                    // a twentieth of the longer screen side
                    ArCameraController.frameCounter /= 20;
                    ArCameraController.pathPrefix = "3d/icons/drawable-xxhdpi/";

                    TrackballManipulator.setDefaultSensibility(1.0F, 1.4F, 1.0F);
                    break;
                case DENSITY_0_75:
                case DENSITY_1:
                    ArCameraController.frameCounter = 48;
                    ArCameraController.pathPrefix = "3d/icons/drawable-mdpi/";

                    TrackballManipulator.setDefaultSensibility(1.0F, 1.4F, 1.0F);
                    break;
                case DENSITY_1_5:
                    // A portrait screen on a platform other than Android drops one bucket. At
                    // 720x1280 it gets 48 and mdpi; on Android or in landscape it gets 72 and
                    // hdpi.
                    if (w < h && source != PlatformType.ANDROID) {
                        ArCameraController.frameCounter = 48;
                        ArCameraController.pathPrefix = "3d/icons/drawable-mdpi/";
                    } else {
                        ArCameraController.frameCounter = 72;
                        ArCameraController.pathPrefix = "3d/icons/drawable-hdpi/";
                    }

                    TrackballManipulator.setDefaultSensibility(1.0F, 1.3F, 1.0F);
                    break;
                case DENSITY_2:
                    // Same one-bucket drop: portrait off Android gives 72 and hdpi, otherwise 96
                    // and xhdpi.
                    if (w < h && source != PlatformType.ANDROID) {
                        ArCameraController.frameCounter = 72;
                        ArCameraController.pathPrefix = "3d/icons/drawable-hdpi/";
                    } else {
                        ArCameraController.frameCounter = 96;
                        ArCameraController.pathPrefix = "3d/icons/drawable-xhdpi/";
                    }

                    TrackballManipulator.setDefaultSensibility(1.0F, 1.2F, 1.0F);
                    break;
                case DENSITY_3:
                case DENSITY_4:
                    // Densities 3 and 4 share a bucket: portrait off Android gives 96 and xhdpi,
                    // otherwise 144 and xxhdpi.
                    if (w < h && source != PlatformType.ANDROID) {
                        ArCameraController.frameCounter = 96;
                        ArCameraController.pathPrefix = "3d/icons/drawable-xhdpi/";
                    } else {
                        ArCameraController.frameCounter = 144;
                        ArCameraController.pathPrefix = "3d/icons/drawable-xxhdpi/";
                    }
                    // The second sensitivity value falls as density rises: 1.4, 1.3, 1.2, then 1.1
                    // here.
                    TrackballManipulator.setDefaultSensibility(1.0F, 1.1F, 1.0F);
                    break;
                default:
                    break;
            }
        }

        // Caps the number of waypoints any tween may use at two.
        Tween.setWaypointsLimit(2);
        // A fresh camera provider is stored statically. updateFrame reads its sceneCamera every
        // frame, so this must exist before phase 1 runs.
        ArCameraController.sceneCameraProvider = new SceneCameraProvider();

        final EventBus eventBus = (EventBus) ComponentRegistry.getComponentFactory(EventBus.COMPONENT_ID);
        // The listener is bound to this scene, so AR camera events on the bus reach this
        // controller.
        eventBus.register(new ArCameraListener(scene));

        final int objectsType = SceneObjects.COMPONENT_TYPE;
        ComponentRegistry.getComponentFactory(objectsType);

        // The chained assignment stores the new controller on scene.sceneRenderer and also keeps
        // it locally for the plane handler setup.
        final SceneController2 controller = scene.sceneRenderer = new SceneController2(ArCameraController.sceneCameraProvider, scene.camera, scene.scene, scene.viewport);

        // A pending relayout switches plane handling to the flooring behaviour; otherwise no
        // special handling is used.
        final AppType customPlatform = scene.pendingRelayout ? AppType.FLOORING_APP : AppType.NONE;

        final SceneObjects sceneObjects = (SceneObjects) ComponentRegistry.findFactoryById(objectsType);
        controller.trackingState.planeHandler.setPlaneHandler(customPlatform, sceneObjects);

        // One manipulator collection is shared: it becomes the renderer's hooks and the
        // configuration manager of the provider's manipulator.
        final ManipulatorCollection manipulators = new ManipulatorCollection(scene.sceneRenderer);
        scene.sceneRenderer.hooks = manipulators;
        ArCameraController.sceneCameraProvider.manipulator.setConfigurationManager(manipulators);

        // screenDensity is read as a bit field. For example, 0x21 with the fallback layout turns
        // on snapping and the manipulator, while 0x20 turns on snapping but disables the
        // manipulator.
        final int flags = ArCameraController.screenDensity;
        if ((flags & 0x20) == 32) {
            scene.sceneRenderer.layoutManager.snapEnabled = true;
        }

        final int engineType = scene.engineType;
        // Both conditions are needed to enable the manipulator. Bit 1 alone, with another engine
        // type, still disables it.
        if ((flags & 1) == 1 && engineType == FallbackScreen.LAYOUT_ID) {
            ArCameraController.sceneCameraProvider.manipulator.enable();
        } else {
            ArCameraController.sceneCameraProvider.manipulator.disable();
        }

        EditorSession.getInstance().fullscreen = scene.fullscreen;

        final InputMultiplexer multiplexer = new InputMultiplexer();
        // The new multiplexer replaces whatever input processor was set before, so only
        // GameInputProcessor receives input after create.
        Gdx.input.setInputProcessor(multiplexer);
        multiplexer.addProcessor(new GameInputProcessor());

        // Sets the initial viewport. updateFrame sets it again each frame because screenshot
        // rendering can change the size.
        Gdx.gl.glViewport(0, 0, w, h);

        // The session and the camera provider are both queued as pending listeners on the new
        // controller.
        scene.sceneRenderer.pendingListeners.add(EditorSession.getInstance());
        scene.sceneRenderer.pendingListeners.add(ArCameraController.sceneCameraProvider);

        // engineType is the key into SceneHolder.registry. Its Transformer turns the controller
        // into the Mode whose controller is then activated with this scene as its model.
        final Mode sceneConfig = (Mode) ((Transformer) SceneHolder.registry.get(engineType)).transform(scene.sceneRenderer);
        final MainScene mainScene = (MainScene) ComponentRegistry.getComponentFactory(MainScene.TYPE_ID);
        mainScene.model = scene;
        mainScene.controller = sceneConfig.getController();
        mainScene.controller.activate(mainScene.model, null);
        // The fallback layout skips the visibility pass over all scene objects; every other mode
        // applies its id to them.
        if (sceneConfig.getCurrentId() != FallbackScreen.LAYOUT_ID) {
            SceneObjects.applyVisibilityToAll(sceneConfig.getCurrentId());
        }
        SceneSwitcher.instance().applyScene(sceneConfig, null);

        EditorSession.getInstance().paused = false;
        final EditorSession game = EditorSession.getInstance();
        // Dragging is on only in editor mode. zoomLevel starts at 0 and is later overwritten with
        // the light intensity when an estimate exists.
        game.dragging = engineType == ModeEditor.MODE_ID;
        game.zoomLevel = 0.0F;
        game.shadowColor.set(1.0F, 1.0F, 1.0F);
        EditorSession.getInstance().cursor = (Cursor) ComponentRegistry.getComponentFactory(Cursor.DEFAULT);

        // Fired last, once the mode, input and session are in place.
        EngineEvent.NOT_READY.trigger();
    }

    /**
     * Runs one frame: sets the viewport, and when autoUpdate is on does AR tracking, runs due
     * commands and fires the update and render events around the display call. When autoUpdate is
     * off it only displays and dispatches.
     */
    private void updateFrame() {
        // Starts update-period timing. The matching tock comes after the RENDER event, before
        // render-period timing starts.
        LoadingTimer.UPDATE_PERIOD.tick();
        CallFrequency.CALL_3D_UPDATE.tick();
        final PlatformInfo info = AppHelpers.gameApp.d;
        // When AppHelpers.renderingScreenshot is set, the viewport follows the size reported by SceneTools instead of the
        // physical screen, so it is recomputed every frame rather than once in create.
        final int w = (int) (AppHelpers.renderingScreenshot ? SceneTools.getSize().width : info.getScreenWidth());
        final int h = (int) (AppHelpers.renderingScreenshot ? SceneTools.getSize().height : info.getScreenHeight());

        Gdx.gl.glViewport(0, 0, w, h);

        if (scene.autoUpdate) {
            EngineEvent.BEGIN_UPDATE.trigger();

            // Without a camera, all AR work is skipped, but commands and rendering still run.
            if (scene.camera != null) {
                /*
                 * The tracker type is bound to the instance, not to the class, so AR related
                 * information is only reachable through a cast to ArTracker.
                 */
                final ArTracker tracker = (ArTracker) scene.camera;
                // The AR block runs only once the tracker's initial setup is no longer pending.
                // The light-estimate read below runs either way.
                if (tracker.initialPending == false) {
                    // The label lets a fresh anchor end the try block early with break. That skips
                    // the rest of this frame's tracking, including plane sync and the point-cloud
                    // flag, while light and commands still run.
                    frameUpdate:
                    try {
                        // On the first frame the background texture is created and handed to the
                        // session before session.update, so the camera image is written into it.
                        if (!tracker.frameReady) {
                            // Create the camera preview image texture.
                            tracker.renderer = new CameraBackground();
                            tracker.session.setCameraTextureName(tracker.renderer.textures[0]);
                        }

                        Frame frame = tracker.session.update();
                        Camera camera = frame.getCamera();

                        final boolean nativePortrait = Gdx.input.getNativeOrientation() == Input.Orientation.Portrait;
                        final int deviceRotation = Gdx.input.getRotation();
                        final boolean sideways = deviceRotation == 90 || deviceRotation == 270;
                        // Computes whether the screen is now portrait: a portrait-native device at
                        // 0 or 180, or a landscape-native device at 90 or 270. For example, a
                        // landscape tablet at rotation 90 gives true.
                        boolean newActive = nativePortrait && !sideways || !nativePortrait && sideways;
                        // True for the two flipped rotations, 180 and 270.
                        boolean newReady = Gdx.input.getRotation() == 180 || Gdx.input.getRotation() == 270;

                        // The first frame starts the tracker with these flags and marks it ready.
                        // Later frames only push the flags to the renderer when either one
                        // changed.
                        if (!tracker.frameReady) {
                            tracker.active = newActive;
                            tracker.ready = newReady;
                            tracker.start(camera, tracker.active, tracker.ready);
                            tracker.frameReady = true;
                        } else if (newActive != tracker.active || newReady != tracker.ready) {
                            tracker.active = newActive;
                            tracker.ready = newReady;
                            tracker.renderer.setOrientation(tracker.active, tracker.ready);
                        }

                        final float[] zAxis = tracker.helper.sensorValues.values;
                        Vector3 axis = new Vector3(zAxis[0], zAxis[1], zAxis[2]);

                        final LoadingViews orientation = tracker.orientation;
                        // A positive z sensor value publishes NOT_ENOUGH, otherwise ENOUGH. Each
                        // state is published only when it differs from the stored value, so
                        // subscribers see one event per change.
                        if (axis.z > 0.0F) {
                            final OrientationState state = OrientationState.ORIENTATION_NOT_ENOUGH;
                            if (!state.equals(orientation.value)) {
                                ((LatestValueSubject) orientation.subject).publish(state);
                                orientation.value = state;
                            }
                        } else {
                            final OrientationState state = OrientationState.ORIENTATION_ENOUGH;
                            if (!state.equals(orientation.value)) {
                                ((LatestValueSubject) orientation.subject).publish(state);
                                orientation.value = state;
                            }
                        }

                        // The estimate is written under lightLock, the lock tied to lightEstimate.
                        synchronized (tracker.lightLock) {
                            tracker.lightEstimate = frame.getLightEstimate();
                        }

                        tracker.updateFieldOfView(frame, newActive);

                        // Draws the camera image as a full-screen background with the external OES
                        // texture before any scene rendering this frame.
                        if (tracker.frameReady) {
                            final CameraBackground background = tracker.renderer;
                            // Binds the camera image, an external texture.
                            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, background.textures[0]);
                            final ShaderProgram shader = background.shader;
                            shader.begin();
                            shader.setUniformMatrix("camTransform", background.camera.combined);
                            background.mesh.render(shader, GLES20.GL_TRIANGLES);
                            shader.end();
                        }

                        // While ARCore tracks, a SEARCHING tracker moves to INITIALIZING. The
                        // state becomes TRACKING only when an anchor is placed below.
                        if (camera.getTrackingState() == TrackingState.TRACKING) {
                            if (tracker.trackingState == TrackingState2.SEARCHING)
                                tracker.setTrackingState(TrackingState2.INITIALIZING);

                            int rotation = Gdx.input.getRotation();
                            // Maps rotation degrees to the display rotation index ARCore expects:
                            // 0 to 0, 90 to 1, 180 to 2 and 270 to 3.
                            int val = rotation == 90 ? 1 : 0;

                            if (rotation == 270)
                                val = 3;
                            if (rotation == 180)
                                val = 2;

                            int[] dimensions = camera.getImageIntrinsics().getImageDimensions();

                            int dimX = dimensions[0];
                            int dimY = dimensions[1];

                            // In portrait the camera image dimensions are swapped. For example,
                            // 640x480 becomes 480x640, and the result is used for display geometry
                            // and hit-test ranges.
                            if (newActive) {
                                int tmp = dimX;

                                dimX = dimY;
                                dimY = tmp;
                            }

                            tracker.session.setDisplayGeometry(val, dimX, dimY);

                            // All anchor reads and writes below happen under anchorLock.
                            synchronized (tracker.anchorLock) {
                                Anchor anchor = tracker.anchor;
                                // With no anchor yet, the code looks for the lowest tracked
                                // upward-facing plane whose centre y lies between -1.6 and -0.4.
                                // For planes at -0.3, -0.9 and -1.2 it picks -1.2; -0.3 is out of
                                // range. The 99999 start lets the first in-range plane win.
                                if (anchor == null) {
                                    Plane candidate = null;
                                    float minHeight = 99999;
                                    Plane last = null;
                                    for (Plane p : tracker.session.getAllTrackables(Plane.class)) {
                                        float currentHeight = p.getCenterPose().ty();
                                        if (p.getTrackingState() == TrackingState.TRACKING && p.getType() == Plane.Type.HORIZONTAL_UPWARD_FACING) {
                                            if (currentHeight < minHeight && currentHeight < -0.4f && currentHeight > -1.6f) {
                                                minHeight = currentHeight;
                                                candidate = p;
                                            }
                                        }
                                        // Records the last plane of the iteration whatever its
                                        // state or type, as a fallback for this frame's camera
                                        // pose.
                                        last = p;
                                    }
                                    // A real anchor is created only after more than 2000 ms since
                                    // lastTimeMillis. Its inverse pose is the transform for the
                                    // new PlaneNode, and the plane's hashCode string becomes
                                    // trackingId, which is how later frames recognise that plane.
                                    if (candidate != null && TimeUtils.timeSinceMillis(tracker.lastTimeMillis) > 2000) {
                                        float[] tmpPose = new float[16];
                                        tracker.anchor = candidate.createAnchor(candidate.getCenterPose());
                                        tracker.anchor.getPose().inverse().toMatrix(tmpPose, 0);
                                        Matrix42 cameraTransform = new Matrix42(tmpPose);
                                        tracker.trackingId = Integer.toString(candidate.hashCode());
                                        PlaneNode node = new PlaneNode(candidate, cameraTransform, true);
                                        tracker.controller.attachNode(node, ChangeType.CREATED);
                                        tracker.setTrackingState(TrackingState2.TRACKING);
                                        // the new anchor is used from the next frame on
                                        break frameUpdate;
                                    }
                                    // Without a qualifying plane, a temporary anchor on the last
                                    // plane still gives this frame a camera pose. It is detached
                                    // once its pose has been read.
                                    if (last != null) {
                                        anchor = last.createAnchor(last.getCenterPose());
                                    } else {
                                        anchor = null;
                                    }
                                }
                                if (anchor != null) {
                                    float[] tmpPose = new float[16];
                                    // The inverse anchor pose is written as a column-major 4x4
                                    // matrix. Multiplying it by the camera pose gives the camera
                                    // pose in anchor space.
                                    anchor.getPose().inverse().toMatrix(tmpPose, 0);
                                    if (anchor != tracker.anchor) {
                                        anchor.detach();
                                    }
                                    Matrix42 cameraTransform = new Matrix42(tmpPose);
                                    float[] worldTransform = new float[16];
                                    float[] cameraPose = new float[16];
                                    camera.getDisplayOrientedPose().toMatrix(cameraPose, 0);
                                    Matrix.multiplyMM(worldTransform, 0, tmpPose, 0, cameraPose, 0);

                                    // camera pose relative to the anchor
                                    Vector32 position = new Vector32(worldTransform[12], worldTransform[13], worldTransform[14]);
                                    position.scale(1000.0F);
                                    Vector32 direction = new Vector32(-worldTransform[8], -worldTransform[9], -worldTransform[10]);
                                    direction.normalize();
                                    Vector32 up = new Vector32(worldTransform[4], worldTransform[5], worldTransform[6]);
                                    up.normalize();
                                    tracker.controller.updateCamera2(position.x, position.y, position.z, up.x, up.y, up.z, direction.x, direction.y, direction.z);

                                    // Until the state is TRACKING, random hit tests collect
                                    // anchors on each plane to build a point cloud.
                                    if (tracker.trackingState != TrackingState2.TRACKING) {
                                        for (Plane p : tracker.session.getAllTrackables(Plane.class)) {
                                            // samples new anchors while fewer than 200 are pending
                                            if (tracker.pending.size() < 200) {
                                                ArrayList<HitResult> list = new ArrayList<>();
                                                // five random screen points
                                                for (int i = 0; i < 5; ++i) {
                                                    // Hit points are random pixels in the range 0 to
                                                    // dimX and 0 to dimY, in the oriented image
                                                    // dimensions.
                                                    list.addAll(frame.hitTest((int) Math.floor(Math.random() * dimX), (int) Math.floor(Math.random() * dimY)));
                                                }
                                                for (HitResult hit : list) {
                                                    Pose pose = hit.getHitPose();
                                                    // Only hits inside this plane's polygon become
                                                    // pending anchors.
                                                    if (p.isPoseInPolygon(pose)) {
                                                        tracker.pending.add(p.createAnchor(pose));
                                                    }
                                                }
                                            }
                                            // Holds four floats per pending anchor, x, y, z and 1.
                                            // It is rebuilt for each plane, from every pending
                                            // anchor.
                                            FloatBuffer buffer = FloatBuffer.allocate(tracker.pending.size() * 4);
                                            for (Anchor a : tracker.pending) {
                                                float[] t = a.getPose().getTranslation();
                                                buffer.put(t[0]);
                                                buffer.put(t[1]);
                                                buffer.put(t[2]);
                                                buffer.put(1.0F);
                                            }
                                            // managing point cloud
                                            if (buffer != null) {
                                                Matrix42 camTransform = new Matrix42(tmpPose);
                                                Cursor cursor = EditorSession.getInstance().cursor;
                                                // The previous point-cloud entity is removed before
                                                // a new one is made, so the cursor holds at most
                                                // one.
                                                if (cursor.holder != null) {
                                                    ComponentRegistry.removeAllComponents(cursor.holder);
                                                }
                                                // Capacity is fixed at 1000 points. With 250 anchors
                                                // only the first 250 slots are filled, and the rest
                                                // stay zero.
                                                float[] vertices = new float[1000 * 3];
                                                short[] indices = new short[1000];

                                                ((Buffer) buffer).rewind();
                                                for (int i = 0; buffer.hasRemaining() && i < 1000; ++i) {
                                                    Vector32 vec = new Vector32(buffer.get(), buffer.get(), buffer.get());
                                                    // Points are moved into anchor space and scaled by
                                                    // 1000, the same scaling as the camera position.
                                                    vec.transform(camTransform);
                                                    vec.scale(1000.0F);
                                                    vertices[i * 3] = vec.x;
                                                    vertices[i * 3 + 1] = vec.y;
                                                    vertices[i * 3 + 2] = vec.z;
                                                    buffer.get(); // w component, unused
                                                    indices[i] = (short) i;
                                                }

                                                // The mesh becomes a root entity named PointCloud.
                                                // Its renderer component is hidden and the holder is
                                                // kept on the cursor.
                                                Mesh pointCloudMesh = new Mesh(vertices, indices, AttributeType.COMPONENT_POSITION.value, Colors.DEFAULT);
                                                NamedTask namedTask = new NamedTask(IdAlphabet.idOf("PointCloud"), pointCloudMesh);
                                                ComponentHolder holder = ComponentRegistry.createRootContainer(new EntityFactory2(namedTask, 1));
                                                ModelInstance2 component = (ModelInstance2) holder.getComponent(SceneRenderer.rendererComponentId);
                                                component.visible = false;
                                                cursor.holder = holder;
                                            }
                                        }
                                    }

                                    // Collects this frame's tracked planes and finds the anchored
                                    // one by comparing hashCode strings with trackingId.
                                    final ArrayList<Plane> planes = new ArrayList<>();
                                    Plane toProjectPlane = null;

                                    for (Plane p : tracker.session.getAllTrackables(Plane.class)) {
                                        if (p.getTrackingState() == TrackingState.TRACKING) {
                                            boolean exists = Integer.toString(p.hashCode()).equals(tracker.trackingId);
                                            if (exists) {
                                                toProjectPlane = p;
                                            }
                                            planes.add(p);
                                        }
                                    }

                                    // Known planes other than the anchored one are removed when
                                    // they are no longer tracked and not subsumed by the anchored
                                    // plane. If no tracked plane matches trackingId,
                                    // toProjectPlane is null, so an untracked plane with no
                                    // subsuming plane is kept.
                                    ArrayList<Plane> toRemove = new ArrayList<>();
                                    for (Plane p : tracker.anchors.keySet()) {
                                        if (!Integer.toString(p.hashCode()).equals(tracker.trackingId)) {
                                            if (p.getSubsumedBy() != toProjectPlane && !planes.contains(p)) {
                                                toRemove.add(p);
                                            }
                                        }
                                    }

                                    // Each removed plane is reported as REMOVED with an identity
                                    // transform before it leaves the anchors map.
                                    for (Plane p : toRemove) {
                                        tracker.controller.attachNode(new PlaneNode(p, new Matrix42(), false), ChangeType.REMOVED);
                                        tracker.anchors.remove(p);
                                    }

                                    // A tracked plane is reported as CREATED the first time it
                                    // enters the map and as UPDATED on later frames, each time
                                    // with the current anchor transform.
                                    for (Plane p : planes) {
                                        ChangeType state = ChangeType.UPDATED;
                                        if (!tracker.anchors.containsKey(p)) {
                                            tracker.anchors.put(p, p);
                                            state = ChangeType.CREATED;
                                        }
                                        tracker.controller.attachNode(new PlaneNode(p, cameraTransform, false), state);
                                    }
                                }
                            }
                        } else {
                            // When ARCore is not tracking, the tracker state is reset.
                            tracker.reset();
                        }

                        // Cleared on every frame whose tracking block reaches the end without
                        // breaking or throwing.
                        if (tracker.ptCloudEnabled) {
                            tracker.ptCloudEnabled = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArTracker trackerState = (ArTracker) scene.camera;
                // When a light estimate exists, its intensity is copied into the session's
                // zoomLevel.
                if (trackerState.hasLightEstimate()) {
                    ArTracker lightTracker = (ArTracker) scene.camera;
                    float lightIntensity = lightTracker.getLightIntensity();
                    EditorSession.getInstance().zoomLevel = lightIntensity;
                }
            }

            // runs due commands against the scene controller, the others wait one more frame
            final CommandQueue queue = CommandBus.getQueue();
            final SceneController2 controller = scene.sceneRenderer;
            final LinkedBlockingDeque<Command> delayed = new LinkedBlockingDeque<>();
            LinkedBlockingDeque<Command> commands;
            // Commands are read from the queue until it is empty. Priority 0 runs now, and a
            // higher priority counts down once per frame. A priority of 2 runs two frames later. A
            // priority-0 command enqueued during execute runs in this same pass.
            while (true) {
                commands = queue.commands;
                if (commands.isEmpty()) {
                    break;
                }
                final Command command = commands.removeFirst();
                final int delay = command.priority;
                if (delay == 0) {
                    try {
                        command.execute(controller);
                    } catch (AccessoryRemovalException | LoadException | PlacementException | OutOfBoundsException | CommandException e) {
                        e.printStackTrace();
                        // Command failures are logged and forwarded to the lazily created error
                        // reporter. Runtime exceptions propagate out of run.
                        if (android.support.v4.media.session.g.c == null) {
                            android.support.v4.media.session.g.c = new android.support.v4.media.session.g(16, 0);
                        }
                        ((ErrorReporter) android.support.v4.media.session.g.c.b).report(e);
                    }
                    continue;
                }
                command.priority = delay - 1;
                delayed.add(command);
            }
            // Postponed commands go back in their original order after the loop, so none is looked
            // at twice in one frame.
            while (!delayed.isEmpty()) {
                commands.add(delayed.removeFirst());
            }
            // A capture command stored its pose and marked the scene dirty: the camera image drawn
            // so far, before the scene, is its photo, handed with the pose to the capture results.
            if (SceneManager.instance.dirty) {
                SceneManager.instance.dirty = false;
                app.scene.SceneHolder.refresh();
            }

            // Event order is fixed: UPDATE, END_UPDATE, PRE_RENDER, BEGIN_RENDER and RENDER, then
            // display, END_RENDER, dispatch and POST_RENDER.
            EngineEvent.UPDATE.trigger();
            EngineEvent.END_UPDATE.trigger();
            EngineEvent.PRE_RENDER.trigger();
            EngineEvent.BEGIN_RENDER.trigger();
            EngineEvent.RENDER.trigger();

            LoadingTimer.UPDATE_PERIOD.tock();

            final LoadingTimer renderPeriod = LoadingTimer.RENDER_PERIOD;
            renderPeriod.tick();

            // With the AR engine, the display is forced only when the camera was updated, and that
            // flag is consumed. Otherwise every frame forces it.
            if (scene.sceneRenderer.trackingState.isArEngine) {
                EditorSession.display(ArCameraController.sceneCameraProvider.sceneCamera, scene.cameraUpdated);
                scene.cameraUpdated = false;
            } else {
                EditorSession.display(ArCameraController.sceneCameraProvider.sceneCamera, true);
            }

            EngineEvent.END_RENDER.trigger();

            final SceneCameraProvider arScene = ArCameraController.sceneCameraProvider;
            // The render context is dispatched only while the session is not paused.
            if (!EditorSession.getInstance().paused) {
                EditorSession.getInstance().renderContext.dispatch(arScene.sceneCamera, false);
            }

            renderPeriod.tock();

            EngineEvent.POST_RENDER.trigger();

            final int mode = SceneHolder.getActive().getMode();
            if (!scene.listeners.isEmpty()) {
                final boolean editorOrViewer = mode == ModeEditor.MODE_ID || mode == ModeViewer.MODE_ID;
                // Listeners run once and are cleared when the camera is ready with zoomLevel at 0
                // in editor or viewer mode, or when the camera is not ready in any other mode.
                // Null entries are skipped.
                if (scene.cameraReady && scene.zoomLevel == 0 && editorOrViewer || !scene.cameraReady && !editorOrViewer) {
                    for (final ArListener item : scene.listeners) {
                        if (item != null) {
                            item.run();
                        }
                    }
                    scene.listeners.clear();
                }
            }
            // The countdown runs after the listener check. With zoomLevel 3 and a ready camera,
            // listeners run on the fourth frame.
            if (scene.cameraReady && scene.zoomLevel > 0) {
                scene.zoomLevel--;
            }
        } else {
            // While paused, no AR, commands or engine events run. The scene is displayed without
            // forcing and dispatched unless the session is paused.
            EditorSession.display(ArCameraController.sceneCameraProvider.sceneCamera, false);
            final SceneCameraProvider arScene = ArCameraController.sceneCameraProvider;
            if (!EditorSession.getInstance().paused) {
                EditorSession.getInstance().renderContext.dispatch(arScene.sceneCamera, false);
            }
        }
    }

    /**
     * Marks the camera not ready, drops pending listeners without running them, fires AR_KILLED,
     * clears every registered dispatcher and drops the session reference.
     */
    private void dispose() {
        scene.cameraReady = false;
        scene.listeners.clear();
        EngineEvent.AR_KILLED.trigger();
        for (Clearable resettable : DispatcherRegistry.getAll()) {
            resettable.clear();
        }
        if (EditorSession.instance != null) {
            EditorSession.instance = null;
        }
    }

}
