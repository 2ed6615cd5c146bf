/*
 * Wraps an ARCore session for the renderer. createSession opens and configures the session,
 * resumeSession starts it, and start sizes the camera background to cover the screen, clears the
 * anchor and resets tracking. updateFieldOfView turns camera intrinsics into a field of view in
 * degrees and narrows it to the part of the scaled frame the screen shows. setActive switches the
 * camera controller and, when a FallbackScreen scene is active, swaps in a camera background and
 * pauses or resumes it. Tracking states go out through stateHolder's subject, anchor data is
 * guarded by anchorLock and light data by lightLock, and PtCloudObserver writes point-cloud events
 * into ptCloudState.
 */
package app.ar.tracking;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.Config;
import com.google.ar.core.Frame;
import com.google.ar.core.LightEstimate;
import com.google.ar.core.Plane;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableException;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.ar.api.Edge;
import tracking.EngineType;
import app.ar.api.ArListener;
import app.ar.api.Tracker;
import app.tracking.TrackingState2;
import app.observable.ComponentInstance;
import app.observable.LatestValueSubject;
import app.render2.SceneRenderer;
import app.scene.base.BaseScene;
import app.scene.base.MainScene;
import app.scene.modules.EngineRouter;
import app.scene.modules.SceneSlot;
import app.scene8.SceneHolder;
import app.fallback.FallbackScreen;
import app.mode.Mode;
import app.state.LoadingViews;
import ar.bravotix.ArCameraController;
import background.BackgroundNV12;
import background.BackgroundNone;
import background.BackgroundRect;
import background.BackgroundRgba;
import background.BackgroundYV12;
import shading.BatchRenderer;
import plane.handler.ArSessionController;
import plane.handler.PlaneEventListener;
import renderer.SceneRenderBinding;
import sensor.provider.SensorDataSink;
import sensor.provider.SensorSource;
import sensor.provider.SensorHub;
import sensor.provider.SensorKind;
import sensor.provider.SensorManagerHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ArTracker implements Tracker {
  public ArCameraController controller;
  public CameraBackground renderer;
  public boolean active;
  public Activity activity;
  /**
   * Field of view in degrees from updateFieldOfView, measured along the image width in landscape
   * and the image height in portrait.
   */
  public double fovDegrees;
  public String trackingId;
  public Anchor anchor;
  public final SensorHub helper;

  /**
   * Camera texture size recorded by start; setActive later resizes the environment to it, so start
   * must set it before it activates.
   */
  public int imageWidth;
  public int imageHeight;
  public Session session;
  public boolean ready;
  public boolean frameReady;
  public TrackingState2 trackingState;
  public final LoadingViews stateHolder;
  public final LoadingViews orientation;
  /**
   * Cleared together with pending by reset while anchorLock is held.
   */
  public final HashMap<Plane, Plane> anchors;
  public final ArrayList<Anchor> pending;
  public long lastTimeMillis;
  public LightEstimate lightEstimate;
  public Edge ptCloudState;
  public boolean ptCloudEnabled;
  public ComponentInstance subscription;
  /**
   * True until resumeSession runs; while true, setActive(true) does nothing but setActive(false)
   * still takes effect.
   */
  public boolean initialPending;
  /**
   * Guards anchor, trackingId, pending and anchors in start and reset.
   */
  public final Object anchorLock;
  /**
   * Guards lightEstimate; getLightIntensity and hasLightEstimate both lock it, and the nested lock
   * in getLightIntensity is reentrant.
   */
  public final Object lightLock;
  /**
   * Session controller that already has a PlaneEventListener on stateHolder, so repeated
   * activations subscribe once per controller instead of once per call.
   */
  private ArSessionController planeListenerOwner;

  public ArTracker() {
    // Starting at SEARCHING means a later setTrackingState(SEARCHING) publishes nothing until the
    // state has changed once.
    this.trackingState = TrackingState2.SEARCHING;
    this.helper = new SensorHub();
    this.initialPending = true;
    this.anchorLock = new Object();
    this.lightLock = new Object();
    this.stateHolder = new LoadingViews(3);
    this.orientation = new LoadingViews(1);
    this.anchors = new HashMap();
    this.pending = new ArrayList();
  }

  /**
   * These static helpers give PtCloudObserver and other callers access to the point-cloud fields
   * and the private factory; the setters return the value they store.
   */
  public static SensorSource trackerOf(ArTracker tracker, SensorDataSink eventCallback) {
    return tracker.createTracker(eventCallback);
  }

  public static Edge getPtCloudState(ArTracker tracker) {
    return tracker.ptCloudState;
  }

  public static Edge setPtCloudState(ArTracker tracker, Edge state) {
    tracker.ptCloudState = state;
    return state;
  }

  public static boolean setPtCloudEnabled(ArTracker tracker, boolean enabled) {
    tracker.ptCloudEnabled = enabled;
    return enabled;
  }

  private SensorSource createTracker(SensorDataSink eventCallback) {
    return new SensorManagerHub(this.activity, eventCallback, SensorKind.GRAVITY);
  }

  public final float getLightIntensity() {
    synchronized (this.lightLock) {
      // Maps ARCore's pixel intensity from 0..1 to -0.25..0.25: 0.5 gives 0 and 1.0 gives (2 - 1)
      // × 0.25 = 0.25; without a valid estimate the result is 0.
      return !this.hasLightEstimate() ? 0.0F : (this.lightEstimate.getPixelIntensity() * 2.0F - 1.0F) * 0.25F;
    }
  }

  public final void updateFieldOfView(Frame frame, boolean isLandscape) {
    Camera camera = frame.getCamera();
    // Uses the CPU image intrinsics here, while start sizes the background from the texture
    // intrinsics.
    int[] dimensions = frame.getCamera().getImageIntrinsics().getImageDimensions();
    int width = dimensions[0];
    int height = dimensions[1];
    float[] focalLength = camera.getImageIntrinsics().getFocalLength();
    double fov;

    // Pinhole angle 2·atan(size / (2·focal)); for example a width of 640 with focal length 500
    // gives 2·atan(0.64) ≈ 65.2°.
    if (isLandscape) {
      fov = 2.0 * Math.atan(width / (2.0F * focalLength[0]));
    } else {
      fov = 2.0 * Math.atan(height / (2.0F * focalLength[1]));
    }

    this.fovDegrees = Math.toDegrees(fov);
    CameraBackground adapter = this.renderer;
    // Runs only when the scaled background is exactly as wide as the screen, so any overflow is in
    // height; 57.295776 and 0.0174533 convert radians to degrees and back. Example: 60° with
    // screen height 1920 and background height 2560 gives 2·atan(960·tan 30° / 1280) ≈ 46.8°.
    if (adapter.width == Gdx.graphics.getWidth()) {
      // convert the field of view to the part of the frame visible on screen
      float visibleFov = 57.295776F * 2.0F * (float) Math.atan(
              (float)Gdx.graphics.getHeight() / 2.0F * (float)Math.tan(0.01745329238474369D * this.fovDegrees / (double)2.0F)
                      / ((float) adapter.height / 2.0F));
      this.fovDegrees = visibleFov;
    }

  }

  /**
   * Requires renderer to be set and createSession to have run, since setActive below reads the
   * controller.
   */
  public final void start(Camera camera, boolean isLandscape, boolean needsRotation) {
    int[] imageDimensions = camera.getTextureIntrinsics().getImageDimensions();
    int width = imageDimensions[0];
    this.imageWidth = width;
    int height = imageDimensions[1];
    this.imageHeight = height;
    CameraBackground adapter = this.renderer;
    int screenWidth = Gdx.graphics.getWidth();
    float screenHeight = Gdx.graphics.getHeight();
    float screenWidthF = screenWidth;
    float rotatedHeight = isLandscape ? width : height;
    float rotatedWidth = isLandscape ? height : width;
    // scale the camera frame so that it covers the whole screen
    float scale;
    // Scales by width when the screen is relatively wider than the rotated frame, otherwise by
    // height. Example in landscape: screen 1920×1080 and image 640×480 give 1080/1920 = 0.5625 <
    // 640/480 ≈ 1.33, so scale = 1920/480 = 4 and the background becomes 2560×1920.
    if (screenHeight / screenWidthF < rotatedHeight / rotatedWidth) {
      scale = screenWidthF / rotatedWidth;
    } else {
      scale = screenHeight / rotatedHeight;
    }
    Vector2 scaledFrameSize = new Vector2(width * scale, height * scale);
    adapter.width = (int) scaledFrameSize.x;
    adapter.height = (int) scaledFrameSize.y;
    // Sizing and imageWidth/imageHeight are set before setActive, because activation builds the
    // background from them.
    adapter.setOrientation(isLandscape, needsRotation);
    this.setActive(true);
    synchronized (this.anchorLock) {
      this.anchor = null;
    }
    // Point-cloud events reach this tracker through PtCloudObserver until release disposes this
    // subscription.
    this.subscription = ArSessionController.pointCloudDisabledEvent.subscribe(new PtCloudObserver(this));
    // Restarts the timer alongside the return to SEARCHING, as reset does.
    this.lastTimeMillis = TimeUtils.millis();
    this.setTrackingState(TrackingState2.SEARCHING);
  }

  /**
   * Opens the ARCore session for the activity; cameraQuality picks one of the camera
   * configurations the device supports (the default one when out of range), and the controller
   * takes this tracker as its camera. Throws when ARCore cannot run on this device.
   */
  public final void createSession(Activity activity, int cameraQuality, ArCameraController controller)
      throws UnavailableException {
    this.activity = activity;
    this.controller = controller;
    controller.camera = this;
    Session session = new Session(activity);
    List<CameraConfig> configs = session.getSupportedCameraConfigs(new CameraConfigFilter(session));
    if (cameraQuality >= 0 && cameraQuality < configs.size()) {
      session.setCameraConfig(configs.get(cameraQuality));
    }
    Config config = new Config(session);
    // With LATEST_CAMERA_IMAGE, session updates return without waiting for a new camera image.
    config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
    session.configure(config);
    this.session = session;
  }

  /** Once the session runs, its frames are read (the initial start is no longer pending). */
  public final void resumeSession() throws CameraNotAvailableException {
    this.session.resume();
    this.initialPending = false;
  }

  public final void pauseSession() {
    this.session.pause();
  }

  /** The gravity sensor feeds the helper, whose axes tell the device orientation. */
  public final void listenSensor() {
    this.helper.listener = new SensorManagerHub(this.activity, this.helper, SensorKind.GRAVITY);
  }

  /** Stops the sensors and the point cloud subscription; the session itself stays open. */
  public final void release() {
    this.helper.release();
    if (this.subscription != null) {
      this.subscription.dispose();
      this.subscription = null;
    }
  }

  /**
   * Drops every anchor-related value under anchorLock and returns tracking to SEARCHING with a
   * fresh timestamp; the session stays running.
   */
  public final void reset() {
    synchronized (this.anchorLock) {
      this.anchor = null;
      this.trackingId = null;
      this.pending.clear();
      this.anchors.clear();
      this.setTrackingState(TrackingState2.SEARCHING);
      this.lastTimeMillis = TimeUtils.millis();
    }
  }

  public final boolean hasLightEstimate() {
    synchronized (this.lightLock) {
      LightEstimate estimate = this.lightEstimate;
      return estimate != null && estimate.getState().equals(LightEstimate.State.VALID);
    }
  }

  public final void setTrackingState(TrackingState2 state) {
    // Publishes only on a real change, and again only if the holder's last value differs, so
    // repeating SEARCHING publishes nothing.
    if (state != this.trackingState) {
      this.trackingState = state;
      LoadingViews holder = this.stateHolder;
      if (state != (TrackingState2) holder.value) {
        ((LatestValueSubject) holder.subject).publish(state);
        holder.value = state;
      }
    }
  }

  public final void setActive(boolean active) {
    // Deactivation always proceeds; activation waits until resumeSession has cleared
    // initialPending.
    if (!active || !this.initialPending) {
      ArCameraController cameraController = this.controller;
      cameraController.active = active;

      if (active) {
        ArSessionController sessionController = cameraController.sceneRenderer.trackingState;
        LoadingViews holder = ((ArTracker) cameraController.camera).stateHolder;
        if (holder != null) {
          // Subscribes a PlaneEventListener to tracking-state updates only when the session
          // controller differs from the last one subscribed.
          if (this.planeListenerOwner != sessionController) {
            ((LatestValueSubject) holder.subject).subscribe(new PlaneEventListener(sessionController));
            this.planeListenerOwner = sessionController;
          }
          // Each activation switches the session controller's cloud mode off.
          sessionController.updateCloudMode(false);
        }
      }

      // When no MainScene is registered, only the controller's active flag changes.
      SceneRenderBinding scene = (MainScene) ComponentRegistry.findFactoryById(MainScene.TYPE_ID);
      if (scene != null) {
        Tracker tracker = cameraController.camera;
        Mode activeScene = SceneHolder.getActive();
        if (activeScene instanceof FallbackScreen) {
          FallbackScreen module = (FallbackScreen) activeScene;
          if (active) {
            // The current background gets onCreate before it is replaced by a new one below.
            BaseScene current = module.background;
            if (current != null) {
              current.onCreate();
            }
            BaseScene background;
            if (tracker != null) {
              ArTracker arTracker = (ArTracker) tracker;
              int width = arTracker.imageWidth;
              int height = arTracker.imageHeight;
              EngineRouter router = SceneSlot.router;
              EngineType engine = EngineType.ARCORE_ENGINE;
              EngineRouter.select(router, engine);
              // The engine is fixed to ARCORE_ENGINE, so its ordinal always picks the same branch
              // below; the RGBA, NV12 and YV12 backgrounds also resize the environment to the
              // camera image size, case 4 draws no background, cases 0 and 1 use a rect
              // background, and any other ordinal leaves none.
              int engineIndex = engine.ordinal();
              BatchRenderer environment = scene.environment;
              // pick the camera background matching the engine
              switch (engineIndex) {
                case 3:
                  ((SceneRenderer) environment).resize(width, height);
                  background = new BackgroundRgba(tracker);
                  break;
                case 2:
                  ((SceneRenderer) environment).resize(width, height);
                  background = new BackgroundNV12(tracker);
                  break;
                case 4:
                  background = new BackgroundNone();
                  break;
                case 0:
                case 1:
                  background = new BackgroundRect(tracker);
                  break;
                case 5:
                  ((SceneRenderer) environment).resize(width, height);
                  background = new BackgroundYV12(tracker);
                  break;
                default:
                  background = null;
                  break;
              }
            } else {
              background = null;
            }
            module.background = background;
          }

          // Acts only on a change of the paused flag: resuming calls onRender and hands any
          // pending listener to the controller once, while pausing calls onShow.
          if (module.paused) {
            if (active) {
              module.paused = false;
              module.background.onRender();
              ArListener pendingSeparation = module.pendingSeparation;
              if (pendingSeparation != null) {
                cameraController.addListener(pendingSeparation);
                module.pendingSeparation = null;
              }
            }
          } else if (!active) {
            module.paused = true;
            module.background.onShow();
          }
        }
      }
    }
  }
}
