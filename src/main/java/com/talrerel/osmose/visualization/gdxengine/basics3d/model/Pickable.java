/*
 * Holds the position, rotation, scale, name and selection flags of an object that can be picked in
 * a 3D scene, and leaves visibility, removal and hit testing to subclasses. The constructor
 * attaches a transform component. Every transform getter and setter looks that component up again
 * by TransformComponentFactory.typeId and reads its local or world matrix. Setters do not write
 * the matrix themselves: they fill one shared Pose with a change and pass it to updateFromPose. In
 * absolute mode they first turn the target into an offset, a product with the inverse rotation, or
 * a ratio from the current value. rotateAround instead builds a matrix and replaces the local
 * transform directly.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import collision2.BoxGroup;
import collision2.OrientedBox;
import collision2.WorldHull;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import app.intersection.BoundingVolume;
import math.Matrix42;
import app.editor.components.HitResult2;
import geometry.Point2D;
import quaternion.Quaternion2;
import raycast.Ray3;
import cameras.Renderable2;
import app.anchor.Pose;
import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import vector.Vector32;

public abstract class Pickable extends ComponentHolder {

  /**
   * Scratch pose shared by every setter. Each setter resets it first so that a position, rotation
   * or scale left by an earlier call is not sent again with the next change.
   */
  private final Pose tmpTransformation = new Pose();
  private boolean isSelectable;
  private boolean isARoom;
  private String name;

  public Pickable(final ComponentContainer2 componentManager) {
    super(componentManager);
    this.isSelectable = true;
    this.name = "noName";
    // Every cast of getComponent(TransformComponentFactory.typeId) below relies on this
    // registration to find a transform component.
    ComponentRegistry.addComponents(this, new ComponentId(TransformComponentFactory.typeId));
  }

  public void update(final Renderable2 sceneComponent) {}

  public abstract void show();

  public abstract void hide();

  public abstract void remove();

  public abstract boolean getVisibility();

  public abstract BoundingVolume intersect(Ray3 pickRay);

  public abstract HitResult2 get2DPick(Point2D screenCoords);

  public abstract WorldHull getWorldHull();

  public abstract OrientedBox getWorldBoundingBox();

  public abstract BoxGroup getWorldObbShape();

  public abstract OrientedBox getObjectBoundingBox();

  public abstract OrientedBox getExternalModelBB();

  /**
   * Returns the component's worldTransform field itself, so the caller holds the same matrix
   * object the component keeps.
   */
  public Matrix42 getMatrix() {
    return ((TransformComponent) getComponent(TransformComponentFactory.typeId)).worldTransform;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    // Only the text after the last slash is kept. For example, "models/chair" becomes "chair",
    // "chair" stays whole, and "models/" becomes "models" because split drops trailing empty
    // strings.
    String[] splittedName = name.split("/");
    this.name = splittedName[splittedName.length - 1];
  }
  /*--------- Transformation methods ------------*/

  /** Return local position */
  public Vector32 getPosition() {
    return ((TransformComponent) getComponent(TransformComponentFactory.typeId))
        .localTransform.getTranslation();
  }

  /** Set local position */
  public void setPosition(final Vector32 targetPosition, final boolean isRelative) {
    setPosition(targetPosition.x, targetPosition.y, targetPosition.z, isRelative);
  }

  /** Set local position with 3 float values */
  public void setPosition(
      final float x, final float y, final float z, final boolean isRelative) {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);

    // Compute a relative pose from the object's current position to translate to the target
    tmpTransformation.reset();
    tmpTransformation.position.set(x, y, z);
    if (!isRelative) {
      // In absolute mode the current local position is subtracted first. A target of (5, 0, 0)
      // from a position of (2, 0, 0) is therefore sent as an offset of (3, 0, 0).
      tmpTransformation.position.subtract(getPosition());
    }
    transform.updateFromPose(tmpTransformation);
  }

  /** Gets the local rotation */
  public Quaternion2 getRotation() {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);
    Quaternion2 rotation = new Quaternion2();
    transform.localTransform.toQuaternion(rotation, true);
    return rotation;
  }

  /** Set local rotation with 2 vector describing the rotation */
  public void setRotation(
      final Vector32 startVector, final Vector32 endVector, final boolean isRelative) {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);

    new Quaternion2().setFromVectors(startVector, endVector);
    tmpTransformation.reset();
    // In relative mode this rotation, which turns startVector onto endVector, is sent as the
    // change.
    tmpTransformation.rotation.setFromVectors(startVector, endVector);
    if (!isRelative) {
      // Cancel the current rotation so the target is reached
      Quaternion2 q = getRotation();
      q.conjugate();
      // Conjugating the current rotation inverts it when it is a unit quaternion. Multiplying by
      // it turns the wanted absolute rotation into the change needed from the current one.
      tmpTransformation.rotation.mul(q);
    }
    transform.updateFromPose(tmpTransformation);
  }

  /** Set local rotation with a quaternion */
  public void setRotation(final Quaternion2 q, final boolean isRelative) {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);

    tmpTransformation.reset();
    // The four components are copied instead of keeping q, so the mul below changes only the
    // scratch pose and leaves the caller's quaternion as it was.
    tmpTransformation.rotation.set(q.x, q.y, q.z, q.w);
    if (!isRelative) {
      // Cancel the current rotation so the target is reached
      Quaternion2 current = getRotation();
      current.conjugate();
      tmpTransformation.rotation.mul(current);
    }
    transform.updateFromPose(tmpTransformation);
  }

  /** Set local rotation with a axis and an angular value (in degree) */
  public void setRotation(
      final Vector32 rotationAxis, final float xDegreeAngle, final boolean isRelative) {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);

    tmpTransformation.reset();
    // The angle arrives in degrees and is converted to radians here, so 90 becomes about 1.5708.
    tmpTransformation.rotation.setAxisAngle(rotationAxis, (float) Math.toRadians(xDegreeAngle));
    if (!isRelative) {
      // Cancel the current rotation so the target is reached
      Quaternion2 q = getRotation();
      q.conjugate();
      tmpTransformation.rotation.mul(q);
    }
    transform.updateFromPose(tmpTransformation);
  }

  public void rotateAround(final Quaternion2 byQ, final Vector32 pivot) {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);
    // The matrix from setRotationAround is multiplied with the current local matrix. The product
    // is written back through setLocalTransform, so this path bypasses updateFromPose and the
    // scratch pose.
    Matrix42 a = new Matrix42().setRotationAround(byQ, pivot);
    a.multiply(new Matrix42(transform.localTransform));
    transform.setLocalTransform(a);
  }

  public void rotateAround(final Vector32 byRotationAxis, final float degreeAngle, final Vector32 pivot) {
    rotateAround(new Quaternion2(byRotationAxis, degreeAngle), pivot);
  }

  /** Gets the local scale */
  public Vector32 getScale() {
    return ((TransformComponent) getComponent(TransformComponentFactory.typeId))
        .localTransform.getScale(new Vector32(0.0f, 0.0f, 0.0f));
  }

  /** Sets the local scale with its 3 float values */
  public void setScale(final Vector32 targetScale, final boolean isRelativeScale) {
    setScale(targetScale.x, targetScale.y, targetScale.z, isRelativeScale);
  }

  /** Sets the local scale with its 3 float values */
  public void setScale(
      final float sx, final float sy, final float sz, final boolean isRelativeScale) {
    TransformComponent transform =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);

    tmpTransformation.reset();
    tmpTransformation.scale.set(sx, sy, sz);
    // In absolute mode each target component is divided by the current one. Going from a scale of
    // 2 to 6 on x sends a factor of 3, and scaleMagnitude is the numerator.
    if (!isRelativeScale) {
      Vector32 oldScale = getScale();
      final float scaleMagnitude = 1.0f;
      tmpTransformation.scale.mul(
          scaleMagnitude / oldScale.x, scaleMagnitude / oldScale.y, scaleMagnitude / oldScale.z);
    }
    transform.updateFromPose(tmpTransformation);
  }

  public Vector32 getWorldPosition() {
    // Reads worldTransform instead of localTransform, unlike getPosition above.
    return ((TransformComponent) getComponent(TransformComponentFactory.typeId))
        .worldTransform.getTranslation();
  }

  public Quaternion2 getWorldRotation() {
    Matrix42 worldTransform =
        ((TransformComponent) getComponent(TransformComponentFactory.typeId)).worldTransform;
    Quaternion2 rotation = new Quaternion2();
    worldTransform.toQuaternion(rotation, true);
    return rotation;
  }

  public boolean isSelectable() {
    return isSelectable;
  }

  public void setSelectable(final boolean selectable) {
    this.isSelectable = selectable;
  }

  /**
   * Package-private, so only classes in this package can read the room flag.
   */
  boolean isARoom() {
    return isARoom;
  }

  public void setAsRoom(boolean tf) {
    isARoom = tf;
  }

    /** Lets a subclass let go of what it registered once it is collected (PhysicBody). */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
