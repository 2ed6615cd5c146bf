package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import scene.animation.ManipulatorCollection;
import app.render2.CameraAdapter;
import com.badlogic.gdx.Gdx;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator.InnerAnimator;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball.TrackballInteractionListener;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball.TrackballPanListener;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball.TrackballPhiRotationListener;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball.TrackballScaleListener;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball.TrackballThetaRotationListener;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.trackball.TrackballZoomListener;
import app.events.EventDispatcher;
import app.events.SelectionObserver;
import errors.AssetException;
import geometry.SphericalCoords;
import input.InputEvents;
import input.ScrollEvent;
import cameras.Renderable2;
import app.scene4.AccessorizedObj;
import app.text.Strings2;
import app.util.InnerArray;
import util.ScrollTimeout;
import vector.Vector32;

/**
 * <p>
 * Manipulateur de caméra de type trackball autour d'un centre.
 *
 * <p>
 * Can Apply : -  1  - Rotation (around the center) -  2  - Translation (of the center) -  3  - Dolly (in direction to the center)
 */
public class TrackballManipulator {

  /**
   * <p><b>Pitch Rad</b> <nl> Angle phi minimal, en radians.
   */
  private static final float MIN_PHI_ANGLE = 0.001f;
  /**
   * Multiplied copy of the defaults: each factor equals defaultSensibility's factor times the
   * chosen Sensibility, recomputed by setConstantSensibility.
   */
  public static final CameraMotionSensibility effectiveSensibility = new CameraMotionSensibility();
  public static final EventDispatcher onCameraMovement = EventDispatcher.create();
  private static final CameraMotionSensibility defaultSensibility = new CameraMotionSensibility();

  /**
   * World y used to cap phi in forceCameraVectors; shared by every instance because it is static.
   */
  static public float groundHeightLimit = 5f;

  private boolean pause;
  /**
   * Set by any primary or secondary touch and cleared once setCurrentCameraMotion dispatches, so
   * one touch yields at most one onCameraMovement event.
   */
  private boolean throwSignal;

  protected final SphericalCoords old_position = new SphericalCoords();
  /**
   * Scroll activity is considered over 0.5 s after its startTime; forceCameraVectors converts that
   * to milliseconds before comparing it with the elapsed time.
   */
  protected final ScrollTimeout isScrolling = new ScrollTimeout(0.5);

  // we memorize the listeners to be later disposed
  private final InnerArray<TrackballInteractionListener> listeners = new InnerArray<>();
  /**
   * <p><b>Camera Move Speed</b> <nl> It changed by the user's interactions and tend to 0 at each "frame".
   */
  private final SphericalCoords cameraSphericalSpeed = new SphericalCoords();

  /**
   * Pan speed in camera space: x along camera right, y along camera up, z unused. Decays by 0.9
   * each update.
   */
  private final Vector32 trackballCenterSpeed = new Vector32(0f, 0f, 0f);
  private final SelectionObserver scrollObserver = new ScrollObserver(this);
  // a touch signals the next camera movement; kept, like the animation listeners, to be removed at dispose
  private final SelectionObserver touchObserver = evt -> throwSignal = true;
  private final ManipulatorRunnable animationBeginListener = new ManipulatorRunnable(this, 0);
  private final ManipulatorRunnable animationEndListener = new ManipulatorRunnable(this, 1);
  /**
   * The  {@link Renderable2} used. the manipulator will affect its position and orientation.
   */
  protected final Renderable2 camera;
  protected final SceneScaleHandler sceneScaleHandler;
  protected Vector32 center;
  protected boolean hasScrolled = false;
  public boolean isValid;
  // we register the trackball manipulator into the CameraAnimator
  private final CameraAnimator cameraAnimator;
  private float turnAroundSceneTime;
  /**
   * The current one of the three possible types of manipulation, used when modes are enabled.
   */
  private CameraMotionMode motionMode;
  private CameraMotionMode currentCameraMotion;

  private boolean blocked;

  /**
   * State variable to enable / disable mode management
   */
  private boolean useModes;

  /**
   * Whether the scroll zoom is enabled.
   */
  private boolean isScrollEnabled;

  /**
   * Initialize the Manipulator Entite with its components.
   */
  public TrackballManipulator(
      final Renderable2 camera,
      final SceneScaleHandler sceneScaleHandler,
      final ManipulatorCollection keyboardActions,
      final Sensibility pointersSensibility) {
    this.camera = camera;
    this.sceneScaleHandler = sceneScaleHandler;

    // The camera must be a CameraAdapter; any other Renderable2 fails here with a
    // ClassCastException.
    final Vector32 currentCameraPosition = ((CameraAdapter) camera).getPosition();
    old_position.set(currentCameraPosition.x, currentCameraPosition.y, currentCameraPosition.z);

    final Vector32 defaultCenter = sceneScaleHandler.getCenterDefault();
    center = new Vector32(defaultCenter);
    // At first we are in rotation mod
    motionMode = CameraMotionMode.ROTATION;
    // Must run before isValid and cameraAnimator are set; the update here only clamps and places
    // the camera from the starting position.
    forceCameraVectors(old_position, center);
    isValid = true;

    cameraAnimator = new CameraAnimator(this, keyboardActions);
    // A negative value is passed to turnAroundScene until setTurningAroundTime is called.
    turnAroundSceneTime = -1;
    setConstantSensibility(pointersSensibility);

    // --- Interactions --- //
    // Pour gérer scaling
    final TrackballInteractionListener scaleListener = new TrackballScaleListener(this);
    // Pour gérer le déplacement
    final TrackballInteractionListener panListener = new TrackballPanListener(this);
    // Pour gérer la rotation sur le axe horizontal
    final TrackballInteractionListener rotateListener = new TrackballThetaRotationListener(this);
    // Pour gérer la rotation verticale
    final TrackballInteractionListener rotateVerticaleListener = new TrackballPhiRotationListener(this);
    // pour gérer le zoom
    final TrackballInteractionListener zoomListener = new TrackballZoomListener(this);
    // attach the listeners to the current trackball manipulator
    listeners.add(scaleListener);
    listeners.add(panListener);
    listeners.add(rotateListener);
    listeners.add(rotateVerticaleListener);
    listeners.add(zoomListener);

    // un événement tactile signale le prochain mouvement de caméra
    InputEvents.onScroll.addListener(scrollObserver);
    InputEvents.onPrimaryTouch.addListener(touchObserver);
    InputEvents.onSecondaryTouch.addListener(touchObserver);

    // pas de manipulation pendant une animation
    InnerAnimator.onBeginAnimation.addListener(animationBeginListener);
    InnerAnimator.onEndAnimation.addListener(animationEndListener);
  }

  /**
   * Re-enables manipulation and stops any automatic rotation still running after an animation
   * ends.
   */
  private void onAnimationStop() {
    isValid = true;
    cameraAnimator.stopCameraRotation();
  }

  /** The animation-begin listener (ManipulatorRunnable kind 0). */
  static void performUpdate(TrackballManipulator manipulator) {
    manipulator.isValid = false;
  }

  /** The animation-end listener (ManipulatorRunnable kind 1). */
  static void performAnimatorStop(TrackballManipulator manipulator) {
    manipulator.onAnimationStop();
  }

  /**
   * Static: changes the sensibility of every manipulator. It uses the current defaults, so call
   * setDefaultSensibility first. Example: default zoom 2 with HIGH (2) gives 4.
   */
  public static void setConstantSensibility(final Sensibility multiplier) {
    final CameraMotionSensibility sensibility = TrackballManipulator.effectiveSensibility;
    final CameraMotionSensibility defaultSensibility = TrackballManipulator.defaultSensibility;

    sensibility.panFactor = defaultSensibility.panFactor * multiplier.factor;
    sensibility.zoomFactor = defaultSensibility.zoomFactor * multiplier.factor;
    sensibility.rotationFactor = defaultSensibility.rotationFactor * multiplier.factor;
  }

  /**
   * Only stores the base values; they take effect at the next setConstantSensibility call.
   */
  public static void setDefaultSensibility(float rotationFactor, float panFactor, float zoomFactor) {
    final CameraMotionSensibility sensibility = TrackballManipulator.defaultSensibility;
    sensibility.panFactor = panFactor;
    sensibility.zoomFactor = zoomFactor;
    sensibility.rotationFactor = rotationFactor;
  }

  public void dispose() {
    if (cameraAnimator != null) {
      cameraAnimator.dispose();
    }
    // free listeners
    for (final TrackballInteractionListener listener : listeners) {
      listener.dispose();
    }
    InputEvents.onScroll.removeListener(scrollObserver);
    InputEvents.onPrimaryTouch.removeListener(touchObserver);
    InputEvents.onSecondaryTouch.removeListener(touchObserver);
    InnerAnimator.onBeginAnimation.listeners.remove(animationBeginListener);
    InnerAnimator.onEndAnimation.listeners.remove(animationEndListener);
  }

  /**
   * <p>
   * Reset les vecteurs de la camera.
   */
  public void forceCameraVectors(SphericalCoords cameraPosSpherical, Vector32 target) {
    // When this flag is set, the camera is not moved at all and the pending zoom-end event is not
    // sent.
    if (com.bumptech.glide.AppHelpers.renderingScreenshot) {
      return;
    }

    if (hasScrolled) {
      // Ends the scroll window once the timeout has passed, so ZOOM is dispatched only after
      // scrolling stops.
      if (isScrolling.active && (System.currentTimeMillis() - isScrolling.startTime> isScrolling.duration * 1000)){
        isScrolling.active = false;
      }

      if (!isScrolling.active) {
        hasScrolled = false;
        onCameraMovement.dispatch(CameraMotionMode.ZOOM);
      }
    }

    if (sceneScaleHandler.getCameraCollisionEnabled()) {
      // Offset by the target, so the collision test probes the prospective camera position.
      Vector32 potentialCameraPositionTmp = cameraPosSpherical.toVector();
      potentialCameraPositionTmp.add(target);
      Vector32 potentialCollisionVectorTmp = sceneScaleHandler.testCameraCollision(potentialCameraPositionTmp);
      // A zero vector means no collision; otherwise the hit point, relative to target, becomes the
      // new spherical position.
      if (!potentialCollisionVectorTmp.isZero()) {
        potentialCameraPositionTmp.set(
            potentialCollisionVectorTmp.x,
            potentialCollisionVectorTmp.y,
            potentialCollisionVectorTmp.z
        );
        potentialCameraPositionTmp.subtract(target);
        cameraPosSpherical.set(
            potentialCameraPositionTmp.x,
            potentialCameraPositionTmp.y,
            potentialCameraPositionTmp.z
        );
      }

      // empêcher |radius| < 1
      if (Math.abs(cameraPosSpherical.radius) < 1) {
        // Keeps the sign so |radius| ≥ 1. The minimum center distance is only enforced when
        // collisions are off.
        cameraPosSpherical.radius = cameraPosSpherical.radius < 0 ? -1 : 1;
      }
    } else if (cameraPosSpherical.radius < sceneScaleHandler.getCenterDistanceMin()) {
      cameraPosSpherical.radius = sceneScaleHandler.getCenterDistanceMin();
    }

    // saut de theta trop grand
    if (Math.abs(old_position.theta - cameraPosSpherical.theta) > 2.9845130209103035) {
      // if it turns around the init equation are restored.
      old_position.theta = cameraPosSpherical.theta;
      old_position.phi = cameraPosSpherical.phi;
      old_position.radius = cameraPosSpherical.radius;
      return;
    }
    // tests si l'on effectue une rotation trop petit
    if ((Math.toDegrees(Math.abs(old_position.theta - cameraPosSpherical.theta)) < 0.1f)
        && (Math.toDegrees(Math.abs(old_position.phi - cameraPosSpherical.phi)) < 0.1f)
        && (Math.abs(old_position.radius - cameraPosSpherical.radius) < 0.1f)
        && (center.isNear(target, 0.1f))) {
      return;
    }

    cameraPosSpherical.radius = Math.min(cameraPosSpherical.radius, sceneScaleHandler.getCenterDistanceMax());
    // Phi is capped so the camera stays above groundHeightLimit. Example: target.y 15, limit 5,
    // radius 20 gives 0.5, so maxPhi = π − acos(0.5) ≈ 2.09 rad. A ratio above 1 gives π − 0.001.
    final float maxPhiDist =
        Math.abs(target.y - groundHeightLimit) / cameraPosSpherical.radius;
    final double maxPhi =
        Math.PI - (Math.abs(maxPhiDist) > 1f ? MIN_PHI_ANGLE : Math.acos(maxPhiDist));
    final double minPhi = MIN_PHI_ANGLE;

    cameraPosSpherical.phi = Math.min(cameraPosSpherical.phi, maxPhi);
    cameraPosSpherical.phi = Math.max(cameraPosSpherical.phi, minPhi);

    // Checked before center is overwritten, so a NaN target leaves the center unchanged.
    if (target.isNaN()) {
      throw new NanCenterException();
    }
    center.assign(target);
    // On a la nouvelle position de camera
    final Vector32 newCamPos = cameraPosSpherical.toVector();
    newCamPos.add(center);

    // Et la direction de la caméra
    final Vector32 center1 = this.center;
    final Vector32 newCamDir = Strings2.cloneFrom(center1, center1);
    newCamDir.subtractComponents(newCamPos.x, newCamPos.y, newCamPos.z);

    // Et la direction du haut de la caméra
    final Vector32 newCamUp = new Vector32(newCamDir);
    // Right = Y × dir, up = dir × right. This degenerates when the view direction is parallel to
    // Y; MIN_PHI_ANGLE keeps phi away from the poles.
    final Vector32 newCamRight = new Vector32(Vector32.UNIT_Y);
    newCamRight.cross(newCamDir);
    // Normaliser
    newCamRight.normalize();
    newCamUp.cross(newCamRight);
    newCamUp.normalize();

    set(newCamPos, newCamDir, newCamUp);
  }

  /**
   * @param cameraPosition reçoit la position actuelle de la caméra
   * @param cameraDirection reçoit la direction actuelle de la caméra
   * @param cameraUp reçoit le "up" actuel de la caméra
   */
  public void get(Vector32 cameraPosition, Vector32 cameraDirection, Vector32 cameraUp) {
    cameraPosition.assign(((CameraAdapter) this.camera).getPosition());
    cameraDirection.assign(((CameraAdapter) this.camera).getDirection());
    cameraUp.assign(((CameraAdapter) this.camera).getUp());
  }

  /**
   * Get the camera used by the manipulator.
   */
  public Renderable2 getCamera() {
    return camera;
  }

  public CameraAnimator getCameraAnimator() {
    return cameraAnimator;
  }

  public Vector32 getCenter() {
    return center;
  }

  public CameraMotionMode getCurrentCameraMotion() {
    return currentCameraMotion;
  }

  public CameraMotionMode getMotionMode() {
    return motionMode;
  }

  public Vector32 getSceneCenter() {
    return sceneScaleHandler.getFocusBbox().getCenter();
  }

  public boolean isCameraMoving() {
    // Counts as moving if any spherical speed is at least 1e-4, pan speed exceeds 1e-3, or the
    // animator runs.
    return !((Math.abs(cameraSphericalSpeed.theta) < 0.0001f)
        && (Math.abs(cameraSphericalSpeed.phi) < 0.0001f)
        && (Math.abs(cameraSphericalSpeed.radius) < 0.0001f))
        || (trackballCenterSpeed.length() > 0.001)
        || cameraAnimator.isRunnning();
  }

  public boolean isEnabled() {
    return isValid && !blocked;
  }

  public boolean isUsingModes() {
    return useModes;
  }

  /**
   * <p>
   * Redresse le "up" de la caméra, la direction allant du point donné vers le centre.
   */
  public void rectifyUp(Vector32 pointUp) {
    final Vector32 target1 = this.center;
    Vector32 camDir = new Vector32(target1);
    camDir.subtractComponents(pointUp.x, pointUp.y, pointUp.z);

    // Builds the same right/up frame as forceCameraVectors, with camDir pointing from pointUp
    // toward the center. Position is left unchanged.
    Vector32 camUp = Strings2.cloneFrom(Vector32.UNIT_Y, Vector32.UNIT_Y);
    camUp.cross(new Vector32(camDir));
    camUp.normalize();

    final Vector32 newCamUp = new Vector32(camDir);
    final Vector32 normalizedUp = new Vector32(camUp);
    normalizedUp.normalize();
    newCamUp.cross(normalizedUp);
    set(null, camDir, newCamUp);
  }

  public void restablishCameraData(CameraDataSnapshot oldCameraData) {
    if (oldCameraData != null) {
      // The center is restored first so that set() computes old_position relative to the restored
      // center.
      this.setCenter(oldCameraData.getCamCenter());
      set(oldCameraData.getCamPos(), oldCameraData.getCamDir(), oldCameraData.getCamUp());
    }
  }

  /**
   * Repositionne la camera sur des valeurs prédéterminées.
   */
  public void restoreDefault(boolean isAnimated) {
    // Animation is used only when the focus box is non-empty. Otherwise the jump is immediate, and
    // only if the manipulator is valid.
    if (isAnimated && !sceneScaleHandler.getFocusBbox()
        .isEmpty()) {
      cameraAnimator.runRestoreOriginalPositionAnimation();
      cameraAnimator.stopCameraRotation();
    }
    // pas d'animation
    else if (isValid) {
      sceneScaleHandler.update();
      final Vector32 cameraEndPosition = sceneScaleHandler.getCameraEndPosition();
      final Vector32 centerDefault = sceneScaleHandler.getCenterDefault();
      final Vector32 direction =
          Strings2.cloneFrom(
              centerDefault,
              centerDefault
          );
      direction.subtract(sceneScaleHandler.getCameraEndPosition());
      set(
          cameraEndPosition,
          direction,
          sceneScaleHandler.getUpEndPosition()
      );
    }
  }

  /**
   * Défilement automatique sur un meuble ciblé.
   */
  public void runFocusFurniture(AccessorizedObj furniture) {
    cameraAnimator.runFocusFurniture(furniture);
  }

  /**
   * <p>
   * Sets camera attributes.
   *
   * <p>
   * Also adjusts the spherical position.
   *
   * <p>
   * It won't UPDATE the camera matrices.
   *
   * <p>
   * Passer "null" permet de laisser l'élément inchangé (position, direction et up).
   */
  public void set(
      final Vector32 newPosition,
      final Vector32 newCenterAndDirection,
      final Vector32 newUp) {
    // NaN is checked per argument before applying it, so an earlier argument may already be
    // applied when a later one throws.
    if (newPosition != null) {
      if (newPosition.isNaN()) {
        throw new CameraNaNValueException("The camera position is set to NaN");
      }
      ((CameraAdapter) camera).setPosition(newPosition);
    }
    if (newCenterAndDirection != null) {
      if (newCenterAndDirection.isNaN()) {
        throw new CameraNaNValueException("The camera direction is set to NaN");
      }
      ((CameraAdapter) camera).camera.direction.set(
          newCenterAndDirection.x,
          newCenterAndDirection.y,
          newCenterAndDirection.z
      ).nor();
    }
    if (newUp != null) {
      if (newUp.isNaN()) {
        throw new CameraNaNValueException("The camera up is set to NaN");
      }
      ((CameraAdapter) camera).setUpVector(newUp);
    }
    // Kept relative to the current center; a center changed afterwards makes old_position stale
    // until the next set.
    if (newPosition != null) {
      old_position.set(
          newPosition.x - center.x,
          newPosition.y - center.y,
          newPosition.z - center.z
      );
    }
  }

  public void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  /**
   * Stores the given reference, not a copy; forceCameraVectors later assigns into this same
   * vector.
   */
  public void setCenter(Vector32 center) {
    if (center.isNaN()) {
      throw new NanCenterException();
    }
    this.center = center;
  }

  public void setCurrentCameraMotion(CameraMotionMode currentCameraMotion) {
    this.currentCameraMotion = currentCameraMotion;

    if (this.currentCameraMotion != null && throwSignal) {
      onCameraMovement.dispatch(this.currentCameraMotion);
      throwSignal = false;
    }
  }

  public void setMotionMode(final CameraMotionMode mode) {
    motionMode = mode;
  }

  public void setMovementState(final CameraMotionType motionType, final boolean enabled) {
    for (TrackballInteractionListener listener : listeners) {
      if (listener.getManagedType() != motionType) {
        continue;
      }
      listener.setEnabled(enabled);
    }
    if (motionType == CameraMotionType.ZOOM_SCROLL) {
      isScrollEnabled = enabled;
    }
  }

  /**
   * <p>
   * Displacement in direction to x and y (translation orthogonal to the view).
   */
  public void setPanSpeed(final float vx, final float vy) {
    trackballCenterSpeed.setComponents(vx, vy, 0f);
    cameraAnimator.stopCameraRotation();
  }

  /**
   * Vitesse de rotation en phi (radians).
   */
  public void setPhiRotationSpeed(double deltaPhi) {
    // Infinite deltas are ignored. NaN is not filtered here.
    if (Double.isInfinite(deltaPhi)) {
      return;
    }
    cameraSphericalSpeed.phi = deltaPhi;
    cameraAnimator.stopCameraRotation();
  }

  public void setSpeedTurnAround(float speed) {
    cameraAnimator.setSpeedTurnAround(speed);
  }

  public void setThetaRotationSpeed(double deltaTheta) {
    if (Double.isInfinite(deltaTheta)) {
      return;
    }
    cameraSphericalSpeed.theta = deltaTheta;
    cameraAnimator.stopCameraRotation();
  }

  public void setTurningAroundTime(float seconds) {
    turnAroundSceneTime = seconds;
  }

  public void setUseModes(boolean useModes) {
    this.useModes = useModes;
  }

  public void setZoomSpeed(final float amount) {
    cameraSphericalSpeed.radius = amount;
    cameraAnimator.stopCameraRotation();
  }

  /**
   * <p>Applique les vitesses de la caméra avec inertie ; rien si le manipulateur est en pause ou bloqué.
   */
  public void update() {
    // Pause stops all motion and inertia decay while paused.
    if (pause) {
      return;
    }
    if (blocked) {
      return;
    }

    // Vecteur de la caméra
    final Vector32 currCamDir = ((CameraAdapter) camera).getDirection();
    // Normalizes the vector returned by getDirection, which may be the camera's own vector.
    currCamDir.normalize();
    // Vecteur du haut de la caméra
    final Vector32 currCamUp = ((CameraAdapter) camera).getUp();
    // Vecteur droit de la caméra
    final Vector32 currCamRight = new Vector32(currCamUp);
    currCamRight.cross(new Vector32(currCamDir));
    currCamRight.normalize();

    // Initialiser la nouvelle position avec la vitesse
    final SphericalCoords newCamPos = new SphericalCoords(
        cameraSphericalSpeed);
    // inertia
    cameraSphericalSpeed.theta *= 0.8f;
    cameraSphericalSpeed.phi *= 0.8f;
    cameraSphericalSpeed.radius *= 0.7f;

    final Vector32 newCenter = new Vector32(0f, 0f, 0f);
    // convert "camera pan" in "pan center", depending on camera right
    // and up.

    // Déplacement vertical sur le up de la caméra
    final Vector32 cameraUp = new Vector32(currCamUp);
    cameraUp.normalize();
    cameraUp.scale(trackballCenterSpeed.y);
    newCenter.add(cameraUp);

    // horizontal
    final Vector32 rightDir = new Vector32(currCamRight);
    rightDir.normalize();
    rightDir.scale(trackballCenterSpeed.x);
    newCenter.add(rightDir);

    // inertie
    trackballCenterSpeed.scale(0.9f);

    // The animator may alter newCamPos before the deltas are summed with old_position.
    cameraAnimator.turnAroundScene(
        newCamPos,
        turnAroundSceneTime,
        isValid,
        old_position
    );

    // Update animator
    cameraAnimator.update(Gdx.graphics.getDeltaTime());

    // Apply needed component to camera position
    newCamPos.theta += old_position.theta;
    newCamPos.phi += old_position.phi;
    newCamPos.radius += old_position.radius;
    newCenter.add(center);
    forceCameraVectors(newCamPos, newCenter);
  }


  // INNER CLASSES : ------------------------------------------------

  public enum CameraMotionMode {
    ROTATION,
    PAN,
    ZOOM
  }



  // LISTENERS : ----------------------------------------------------

  public static class ScrollObserver implements SelectionObserver<ScrollEvent> {

    private static final float RADIUS_PERCENT = 0.05f;

    private final TrackballManipulator parent;

    public ScrollObserver(final TrackballManipulator parent) {
      this.parent = parent;
    }

    @Override
    public void onUpdate(final ScrollEvent event) {
      // Scrolling is ignored while animating, when scroll zoom is disabled, or when modes are on
      // and the mode is not ZOOM.
      if (!parent.isValid || !parent.isScrollEnabled || (parent.useModes
                                                         && parent.motionMode != CameraMotionMode.ZOOM)) {
        return;
      }

      // Total: RADIUS_PERCENT * sensibility.zoom
      final float dist = parent.getCenter().distance(((CameraAdapter) parent.getCamera()).getPosition());
      final float distance = -Math.signum(event.amount) * RADIUS_PERCENT * effectiveSensibility.zoomFactor;
      parent.setZoomSpeed(dist * -distance / (distance + 1));
      parent.isScrolling.active = true;
      parent.isScrolling.startTime = System.currentTimeMillis();
      parent.hasScrolled = true;
      parent.cameraAnimator.stopCameraRotation();
    }
  }

  public static class CameraNaNValueException
      extends ManipulatorException {

    public CameraNaNValueException(final String message) {
      super(message);
    }
  }

  /**
   * Multipliers applied to the default sensibility by setConstantSensibility.
   */
  public enum Sensibility {
    LOW(1f),
    MEDIUM(1.5f),
    HIGH(2f);

    final float factor;

    Sensibility(float factor) {
      this.factor = factor;
    }
  }

  public enum CameraMotionType {
    ROTATION_PHI(CameraMotionMode.ROTATION),
    ROTATION_THETA(CameraMotionMode.ROTATION),
    PAN(CameraMotionMode.PAN),
    ZOOM_FINGER(CameraMotionMode.ZOOM),
    ZOOM_SCROLL(CameraMotionMode.ZOOM);
    public final CameraMotionMode mode;

    CameraMotionType(final CameraMotionMode cameraMotionMode) {
      mode = cameraMotionMode;
    }
  }

  public static class CameraMotionSensibility {
    float panFactor;
    public float zoomFactor;
    public float rotationFactor;
  }

  public static final class NanCenterException
      extends ManipulatorException {

    public NanCenterException() {
      super("Setting the trackball center to Nan");
    }
  }

  public static class ManipulatorException
      extends AssetException {

    public ManipulatorException(final String message) {
      super(TrackballManipulator.class, message);
    }
  }
}
