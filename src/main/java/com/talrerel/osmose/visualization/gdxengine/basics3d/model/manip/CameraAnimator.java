/*
 * Animates a TrackballManipulator by building parallel timelines of CameraAccessor tweens on a
 * private TweenManager, and adds an idle auto-rotation that callers feed through turnAroundScene.
 * update must be called every frame: it advances the tweens, accumulates elapsedTime for the
 * auto-rotation ramp, and marks the manipulator valid once no tween remains. Before starting a
 * timeline, each run method kills running tweens, sets CameraAccessor's shared static center and
 * attaches an AnimationBlockerCallback, so onAnimationBegin and onAnimationEnd fire at the
 * timeline's begin and completion. The constructor registers the accessor for the
 * TrackballManipulator class with the tween engine.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.Gdx;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator.InnerAnimator;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import collision2.OrientedBox;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.visualization.rendering.SwitchFunctions;
import geometry.Spherical;
import scene.animation.ManipulatorCollection;
import query.FurnitureQuery;
import app.render2.CameraAdapter;
import app.scene2.SceneObjects;
import scene.selection.InteractionMode;
import scene.selection.SelectionController;
import app.text.SelectionCommand;
import app.text.Strings2;
import vector.Vector32;

public class CameraAnimator extends InnerAnimator {

  /**
   * Only NONE is checked in this class: it makes runFocusFurniture do nothing, and FULL and
   * MODERATE behave alike here.
   */
  public enum AnimationCamMode {
    FULL,
    MODERATE,
    NONE;
  }

  /**
   * Forwards the timeline's BEGIN and COMPLETE events, the only triggers set by getTriggers, to
   * onAnimationBegin and onAnimationEnd.
   */
  public class AnimationBlockerCallback implements TweenCallback {
    private AnimationBlockerCallback() {
    }

    @Override
    public void onEvent(final int i, final BaseTween<?> baseTween) {
      switch (i) {
        case TweenCallback.BEGIN:
          onAnimationBegin();
          break;
        case TweenCallback.COMPLETE:
          onAnimationEnd();
          break;
      }
    }
  }

  private static final float FOCUS_POI_DURATION = 2f;
  private static final float RESET_DURATION_ANIMATION = 2f;
  private static final float TOO_CLOSE_FROM_Y = 0.8f;

  /**
   * Seconds over which the auto-rotation ramps up from standing still to full effect.
   */
  private final float interpolTime = 2;
  /**
   * Grows by every update delta; turnAroundScene compares it with the turn delay and resets it to
   * zero when the auto-rotation starts.
   */
  private float elapsedTime;
  private boolean isTurningAround;
  /**
   * Used as degrees per second: turnAroundSceneNextResult converts it to radians and multiplies it
   * by the frame time.
   */
  private float speedTurnAround = 1.92f;

  private final ManipulatorCollection interactionManager;
  private final TrackballManipulator trackballManipulator;
  private final SceneScaleHandler sceneScaleHandler;
  private final TweenManager tweenManager;
  private AnimationCamMode animationCamMode;

  public CameraAnimator(final TrackballManipulator trackballManipulator,
                        final ManipulatorCollection interactionManager) {
    this.trackballManipulator = trackballManipulator;
    this.interactionManager = interactionManager;
    this.sceneScaleHandler = trackballManipulator.sceneScaleHandler;
    tweenManager = new TweenManager();
    animationCamMode = AnimationCamMode.MODERATE;
    this.register();
  }

  /**
   * True for a SelectionController, or for any interaction mode whose blocking flag is false.
   */
  public static boolean isNonBlocking(final InteractionMode selectionController) {
    return (selectionController instanceof SelectionController) || !selectionController.blocking;
  }

  /**
   * Ease-in curve on 0..1: x of 0 gives 0, 0.5 gives about 0.134 and 1 gives 1, so the
   * auto-rotation starts slowly; callers clamp x to at most 1 so the square root stays real.
   */
  private static float interpolate(final float x) {
    return 1f - (float) Math.sqrt(1 - x * x);
  }

  private void register() {
    Tween.registerAccessor(TrackballManipulator.class, new CameraAccessor());
  }

  /**
   * Reused result of turnAroundSceneNextResult; each call overwrites it, so the caller must read
   * it before the next call.
   */
  private final Spherical tmp = new Spherical();

  /**
   * Returns per-frame increments rather than absolute values, each scaled by the same ramp factor;
   * with interpolTime at 2, one second after the turn starts the factor is about 0.134.
   */
  private Spherical turnAroundSceneNextResult(final Spherical current) {
    final Vector32 cameraEndPosition = sceneScaleHandler.getCameraEndPosition();
    tmp.set(cameraEndPosition.x, cameraEndPosition.y, cameraEndPosition.z);
    // set center
    final Vector32 center = trackballManipulator.getCenter();
    // Moves the vector returned by getCenter a ramped fraction of the way toward the default
    // center.
    final Vector32 vecTurnAround = Strings2.cloneFrom(sceneScaleHandler.getCenterDefault(), sceneScaleHandler.getCenterDefault());
    vecTurnAround.subtract(trackballManipulator.getCenter());
    vecTurnAround.scale(interpolate(Math.min(1f, elapsedTime / interpolTime)));
    center.addVector(vecTurnAround);
    // angle
    tmp.theta = Math.toRadians(speedTurnAround) * Gdx.graphics.getDeltaTime()
        * interpolate(Math.min(1f, elapsedTime / interpolTime));
    // elevation
    tmp.phi = (float) (1.5707950592041016 - Math
        .toRadians(-sceneScaleHandler.getCamPoseEnd().rollAngle) - current.phi)
        * interpolate(Math.min(1f, elapsedTime / interpolTime));
    // radius
    tmp.radius = (sceneScaleHandler.getCameraEndPosition().distanceTo(sceneScaleHandler.getCenterDefault()) - current.radius)
        * interpolate(Math.min(1f, elapsedTime / interpolTime));
    // Elevation and radius are a ramped fraction of the gap between the current and end values, so
    // repeated calls approach the end pose without passing it while the factor stays at or below
    // 1.
    return tmp;
  }

  public void dispose() {
    tweenManager.killAll();
  }

  public AnimationCamMode getAnimationCamMode() {
    return animationCamMode;
  }

  /**
   * True while any tween is queued or the auto-rotation flag is set.
   */
  public boolean isRunnning() {
    return tweenManager.size() != 0 || isTurningAround;
  }

  @Override
  public void pause() {
    tweenManager.pause();
  }

  @Override
  public void resume() {
    tweenManager.resume();
  }

  /**
   * Does nothing in NONE mode; otherwise flies the camera to a point along the object's
   * bounding-box z axis tilted toward an up vector, looking at the box center.
   */
  public void runFocusFurniture(final AccessorizedObj accessorizedObj) {
    if (animationCamMode == AnimationCamMode.NONE) {
      return;
    }

    tweenManager.killAll();

    final OrientedBox orientedBox;
    // Sub-components drawn with an external model are framed by that model's bounding box instead
    // of the world bounding box.
    if (accessorizedObj.getContext().useExternalModel && accessorizedObj instanceof SubComponentObj) {
      orientedBox = accessorizedObj.getExternalModelBB();
    } else {
      orientedBox = accessorizedObj.getWorldBoundingBox();
    }
    final Vector32 targetUpPosition = new Vector32(sceneScaleHandler.getUpEndPosition());

    final Vector32 boxCenter = orientedBox.getCenter();
    final Vector32 targetPosition = new Vector32(orientedBox.copyAxisZ());

    // The camera direction is the box's z axis plus half an up vector, normalized; ALTERNATE_UP is
    // used instead of DEFAULT_UP when the z axis already has a dot product above 0.8 with
    // DEFAULT_UP.
    if (targetPosition.dot(Vector32.DEFAULT_UP) > TOO_CLOSE_FROM_Y) {
      final Vector32 affine = new Vector32(Vector32.ALTERNATE_UP);
      affine.scale(.5f);
      targetPosition.add(affine.x, affine.y, affine.z);
      targetPosition.normalize();
    } else {
      final Vector32 affine = new Vector32(Vector32.DEFAULT_UP);
      affine.scale(.5f);
      targetPosition.add(affine.x, affine.y, affine.z);
      targetPosition.normalize();
    }

    final float distToCenter = sceneScaleHandler.closestDistanceToSee(orientedBox);

    // When closestDistanceToSee returns zero the method stops here, after the running tweens have
    // already been killed.
    if (distToCenter == 0f) {
      return;
    }

    // The scaled distance is floored at the minimum center distance; for example 3 scaled by 2
    // with a minimum of 10 gives 10.
    final float distToAim = Math.max(distToCenter * sceneScaleHandler.getCamPoseEnd().scaleDistScene2Cam, sceneScaleHandler.getCenterDistanceMin());
    final Vector32 targetPositionVec = new Vector32(targetPosition).scaled(distToAim);
    targetPositionVec.add(boxCenter.x, boxCenter.y, boxCenter.z);

    final float targetRotation = CameraAccessor.getCurrentRotation(targetPosition);

    final float duration;

    // A camera already within 10 units of the goal jumps there with zero-length tweens instead of
    // a two-second flight.
    if (((CameraAdapter) trackballManipulator.getCamera()).getPosition().distanceTo(targetPositionVec) < 10) {
      duration = 0f;
    } else {
      duration = FOCUS_POI_DURATION;
    }

    // ROTATION_AROUND_CENTER pivots on this static center, so it must be set before the timeline
    // starts.
    CameraAccessor.setCenter(boxCenter);

    final Timeline timeline = Timeline.createParallel();
    final Expo easing = TweenEquations.easeInOutExpo;
    final Tween centerTween = Tween.to(trackballManipulator, CameraAccessor.CENTER_XYZ, duration);
    centerTween.target(boxCenter.x, boxCenter.y, boxCenter.z);
    centerTween.ease(easing);
    timeline.push(centerTween);
    final Tween upTween = Tween.to(trackballManipulator, CameraAccessor.UP_CAMERA, duration);
    upTween.target(targetUpPosition.x, targetUpPosition.y, targetUpPosition.z);
    upTween.ease(easing);
    timeline.push(upTween);
    final Tween distanceTween = Tween.to(trackballManipulator, CameraAccessor.DISTANCE_FROM_CENTER, duration);
    distanceTween.target(distToAim);
    distanceTween.ease(easing);
    timeline.push(distanceTween);
    final Tween heightTween = Tween.to(trackballManipulator, CameraAccessor.POSITION_Y, duration);
    heightTween.target(targetPositionVec.y);
    heightTween.ease(easing);
    timeline.push(heightTween);
    final Tween rotationTween = Tween.to(trackballManipulator, CameraAccessor.ROTATION_AROUND_CENTER, duration);
    rotationTween.target(targetRotation);
    // single waypoint at 0 before reaching the target rotation
    rotationTween.waypoint(0f);
    rotationTween.path(new SelectionCommand(23));
    rotationTween.ease(easing);
    timeline.push(rotationTween);

    timeline.setCallbackTriggers(getTriggers());
    timeline.setCallback(new AnimationBlockerCallback());
    timeline.start(tweenManager);
  }

  /**
   * Uses endings camera saved parameters
   */
  public void runRestoreOriginalPositionAnimation() {
    // Tweens are killed first, so even an early return below leaves the camera stopped where it
    // is.
    tweenManager.killAll();

    final Vector32 position = new Vector32(0, 0, 0);
    final Vector32 center = new Vector32(0, 0, 0);
    final Vector32 up = new Vector32(0, 0, 0);

    trackballManipulator.get(position, center, up);

    final OrientedBox focusBBox = sceneScaleHandler.getFocusBbox();
    // Without a valid focus box there is no pose to return to.
    if (focusBBox == null || !focusBBox.isValid()) {
      return;
    }

    final SceneScaleHandler.InnerPoseCamera poseEnd = sceneScaleHandler.getCamPoseEnd();

    final Vector32 boxCenter = focusBBox.getCenter();
    final Vector32 positionWithoutCenter = new Vector32(position);
    positionWithoutCenter.subtract(boxCenter.x, boxCenter.y, boxCenter.z);

    final float currentRotation = CameraAccessor.getCurrentRotation(positionWithoutCenter);
    final float fixedRot;
    // Picks the end yaw, or that yaw shifted by 360, so the tween takes the shorter way round: at
    // rotation 10 with end yaw 350, fixedRot is -10, a sweep of 20 degrees; at rotation 350 with
    // end yaw 10, it is 370.
    if (Math.abs(360f - poseEnd.yawAngle + currentRotation) < Math.abs(poseEnd.yawAngle - currentRotation)) {
      if ((currentRotation < 180) && (poseEnd.yawAngle > 180)) {
        fixedRot = poseEnd.yawAngle - 360f;
      } else {
        fixedRot = poseEnd.yawAngle;
      }
    } else {
      if (currentRotation > 180 && poseEnd.yawAngle < 180
          && Math.abs(poseEnd.yawAngle + 360f - currentRotation) < Math.abs(poseEnd.yawAngle - currentRotation)) {
        fixedRot = poseEnd.yawAngle + 360f;
      } else {
        fixedRot = poseEnd.yawAngle;
      }
    }

    final Vector32 distVec = new Vector32(position);
    distVec.subtract(sceneScaleHandler.getCameraEndPosition());
    // Squared length, so the threshold of 100 below is a distance of 10 units.
    final float distToTargetPosition = distVec.lengthSquared();

    final float rotDiff = Math.abs(currentRotation - fixedRot);

    // Skips the animation when the camera is within 10 units of the end position and within 5
    // degrees of the target yaw.
    if (!(distToTargetPosition > 100f) && !(rotDiff > 5f)) {
      return;
    }

    CameraAccessor.setCenter(boxCenter);

    final Timeline timeline = Timeline.createParallel();
    final Expo easing = TweenEquations.easeInOutExpo;
    final Tween centerTween = Tween.to(trackballManipulator, CameraAccessor.CENTER_XYZ, RESET_DURATION_ANIMATION);
    centerTween.target(sceneScaleHandler.getCenterDefault().x, sceneScaleHandler.getCenterDefault().y, sceneScaleHandler.getCenterDefault().z);
    centerTween.ease(easing);
    timeline.push(centerTween);
    final Tween upTween = Tween.to(trackballManipulator, CameraAccessor.UP_CAMERA, RESET_DURATION_ANIMATION);
    upTween.target(sceneScaleHandler.getUpEndPosition().x, sceneScaleHandler.getUpEndPosition().y, sceneScaleHandler.getUpEndPosition().z);
    timeline.push(upTween);
    final Tween rotationTween = Tween.to(trackballManipulator, CameraAccessor.ROTATION_AROUND_CENTER, RESET_DURATION_ANIMATION);
    rotationTween.target(fixedRot);
    rotationTween.ease(easing);
    timeline.push(rotationTween);
    final Tween distanceTween = Tween.to(trackballManipulator, CameraAccessor.DISTANCE_FROM_CENTER, RESET_DURATION_ANIMATION);
    distanceTween.target(sceneScaleHandler.getDistanceReset());
    distanceTween.ease(easing);
    timeline.push(distanceTween);
    final Tween heightTween = Tween.to(trackballManipulator, CameraAccessor.POSITION_Y, RESET_DURATION_ANIMATION);
    heightTween.target(sceneScaleHandler.getCameraEndPosition().y);
    heightTween.ease(easing);
    timeline.push(heightTween);
    timeline.setCallbackTriggers(getTriggers());
    timeline.setCallback(new AnimationBlockerCallback());
    timeline.start(tweenManager);
  }

  /**
   * Uses calculated parameters for animation
   *
   * @param length length of moving animation, set 0 for no animation
   */
  public void runStartAnimation(final float length) {
    final SceneScaleHandler.InnerPoseCamera poseCamera = sceneScaleHandler.getCamPoseEnd();
    sceneScaleHandler.update();
    // With zero length or a degenerate focus box, the camera is placed directly at the end pose,
    // aimed at the center, and no timeline runs.
    if (length == 0 || sceneScaleHandler.getFocusBbox().isDegenerate()) {
      trackballManipulator.setCenter(sceneScaleHandler.getCenter());
      final Vector32 endDirection = Strings2.cloneFrom(trackballManipulator.getCenter(), trackballManipulator.getCenter());
      endDirection.subtract(sceneScaleHandler.getCameraEndPosition());
      trackballManipulator.set(sceneScaleHandler.getCameraEndPosition(), endDirection,
          sceneScaleHandler.getUpEndPosition());
      return;
    } else {
      // Otherwise the camera starts at the begin position aimed at the center, and the tweens
      // carry it to the end pose.
      trackballManipulator.setCenter(sceneScaleHandler.getCenter());
      final Vector32 beginDirection = Strings2.cloneFrom(trackballManipulator.getCenter(), trackballManipulator.getCenter());
      beginDirection.subtract(sceneScaleHandler.getCameraBeginPosition());
      trackballManipulator.set(sceneScaleHandler.getCameraBeginPosition(), beginDirection,
          sceneScaleHandler.getUpEndPosition());
    }

    trackballManipulator.setCenter(trackballManipulator.getCenter());
    CameraAccessor.setCenter(trackballManipulator.getCenter());

    tweenManager.killAll();

    final Timeline timeline;

    // With startAnimationUp, the target yaw is the end position's rotation plus 360 and a height
    // tween is added; otherwise only yaw, distance and center are tweened.
    if (poseCamera.startAnimationUp) {
      timeline = Timeline.createParallel();
      final float destRot = CameraAccessor.getCurrentRotation(sceneScaleHandler.getCameraEndPosition()) + 360f;
      final Tween rotationTween = Tween.to(trackballManipulator, CameraAccessor.ROTATION_AROUND_CENTER, length);
      rotationTween.target(destRot);
      timeline.push(rotationTween);
      final Tween heightTween = Tween.to(trackballManipulator, CameraAccessor.POSITION_Y, length);
      heightTween.target(sceneScaleHandler.getCameraEndPosition().y);
      timeline.push(heightTween);
      final Tween distanceTween = Tween.to(trackballManipulator, CameraAccessor.DISTANCE_FROM_CENTER, length);
      distanceTween.target(sceneScaleHandler.getDistanceReset());
      timeline.push(distanceTween);
      final Tween centerTween = Tween.to(trackballManipulator, CameraAccessor.CENTER_XYZ, length);
      centerTween.target(trackballManipulator.getCenter().x, trackballManipulator.getCenter().y, trackballManipulator.getCenter().z);
      timeline.push(centerTween);
      timeline.setCallbackTriggers(getTriggers());
      timeline.setCallback(new AnimationBlockerCallback());
      timeline.start(tweenManager);
    } else {
      timeline = Timeline.createParallel();
      // Yaws below 180 are lifted by 360: 90 becomes 450, while 200 stays 200.
      final float destRot = poseCamera.yawAngle < 180 ? poseCamera.yawAngle + 360f : poseCamera.yawAngle;
      final Tween rotationTween = Tween.to(trackballManipulator, CameraAccessor.ROTATION_AROUND_CENTER, length);
      rotationTween.target(destRot);
      timeline.push(rotationTween);
      final Tween distanceTween = Tween.to(trackballManipulator, CameraAccessor.DISTANCE_FROM_CENTER, length);
      distanceTween.target(sceneScaleHandler.getDistanceReset());
      timeline.push(distanceTween);
      final Tween centerTween = Tween.to(trackballManipulator, CameraAccessor.CENTER_XYZ, length);
      centerTween.target(trackballManipulator.getCenter().x, trackballManipulator.getCenter().y, trackballManipulator.getCenter().z);
      timeline.push(centerTween);
      timeline.setCallbackTriggers(getTriggers());
      timeline.setCallback(new AnimationBlockerCallback());
      timeline.start(tweenManager);
    }
  }

  public void setAnimationCamMode(final AnimationCamMode animationCamMode) {
    this.animationCamMode = animationCamMode;
  }

  /**
   * Stores 360 divided by the argument: an argument of 20 stores 18.
   */
  public void setSpeedTurnAround(final float degreesPerSecond) {
    speedTurnAround = 360f / degreesPerSecond;
  }

  /**
   * Only clears the flag; elapsedTime keeps growing, so a later turnAroundScene call can restart
   * the turn once it passes the delay.
   */
  public void stopCameraRotation() {
    isTurningAround = false;
  }

  /**
   * Adds this frame's auto-rotation increments to target; current is the present spherical pose
   * that the elevation and radius increments are measured against.
   */
  public void turnAroundScene(final Spherical target, final float turnDelay, final boolean _turnAround,
                               final Spherical current) {
    // A negative delay disables the turn; before the turn has started, nothing happens until
    // elapsedTime reaches the delay.
    if (turnDelay < 0 || (!isTurningAround && elapsedTime < turnDelay)) {
      return;
    }
    boolean turnAround = _turnAround;
    final SceneObjects sceneObjects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    // Turning is cancelled when the scene has no objects and the furniture query finds no match.
    if (turnAround && !sceneObjects.hasObjects()
        && !FurnitureQuery.matchesAny(interactionManager, new SwitchFunctions(29))) {
      turnAround = false;
    }

    if (turnAround) {
      if (!isTurningAround && elapsedTime > turnDelay) {
        // Resetting elapsedTime restarts the ease-in ramp from zero for the new turn.
        elapsedTime = 0;
        isTurningAround = true;
      }
      if (isTurningAround) {
        final Spherical turnAroundResult = turnAroundSceneNextResult(current);
        target.theta += turnAroundResult.theta;
        target.phi += turnAroundResult.phi;
        target.radius += turnAroundResult.radius;
      }
    }
  }

  public void update(final float deltaT) {
    tweenManager.update(deltaT);
    elapsedTime += deltaT;

    // The manipulator is marked valid only once every tween has finished.
    if (tweenManager.size() == 0 && !trackballManipulator.isValid) {
      trackballManipulator.isValid = true;
    }
  }

  private static int getTriggers() {
    return TweenCallback.BEGIN | TweenCallback.COMPLETE;
  }
}
