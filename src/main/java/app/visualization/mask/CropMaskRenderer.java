/*
 * Keeps one RandomColoredObj per plane, keyed by plane name, and uses one plane's shadow as the
 * crop mask for flooring objects. onMaskChanged skips planes of unknown orientation and queues the
 * rest on the PRE_RENDER queue. The deferred applyUpdate then removes the plane's object, or
 * creates and refreshes it by rebuilding its pose, scale and shadow mesh, possibly making that
 * shadow the mask and reapplying crop masks. updateObjects undoes crop effects and the current
 * mask; dispose stops further updates and removes every plane object.
 */
package app.visualization.mask;

import androidx.media3.exoplayer.source.l_2;
import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.ar.tracking.PlaneNode;
import app.ar.tracking.PlaneTriangulation;
import app.helpers.AppUtils;
import renderer.ModelInstance2;
import renderer.SceneRenderer;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.scene4.PhysicalBoxObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import detection.ChangeType;
import detection.MaskInfo;
import detection.Orientation;
import detection.SurfaceType;
import app.scene3.EditorSession;
import crop.CropMask;
import crop.CropMaskComponent;
import vector.Vector32;
import colors.Color4;
import quaternion.Quaternion2;
import logging.ErrorLimits;
import math.Matrix42;
import mesh.MeshData;
import app.material.AttributeType;
import model.RenderScheduler;
import scene.SceneObject;
import geometry.Point2D;
import lifecycle.EngineEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class CropMaskRenderer implements MaskRenderer {
  /**
   * Plane name to its RandomColoredObj; entries are added on any non-removal update and dropped on
   * REMOVED or removeAll.
   */
  public final HashMap componentsByKey;
  /**
   * Once set, queued updates that run afterwards return without touching the scene.
   */
  public boolean disposed = false;
  /**
   * Shadow object currently acting as the crop mask, or null; set together with maskOwnerId.
   */
  public SimpleObj mask;
  /**
   * Name of the plane whose shadow is the mask; removing that plane clears both fields.
   */
  public String maskOwnerId;

  public CropMaskRenderer() {
    this.componentsByKey = new HashMap<>();
  }

  // Entry point used by the deferred pre-render task.
  public static void runUpdate(CropMaskRenderer renderer, MaskInfo info, ChangeType changeType, Iterable objects) {
    renderer.applyUpdate(info, changeType, objects);
  }

  private void applyUpdate(MaskInfo info, ChangeType changeType, Iterable objects) {
    RandomColoredObj random;
    if (this.disposed) {
      return;
    }
    // The info must be a PlaneNode, and its name is the map key.
    PlaneNode planeNode = (PlaneNode) info;
    String key = planeNode.name;

    if (changeType == ChangeType.REMOVED) {
      // Removing an unknown name does nothing; removing the mask owner also drops the mask.
      if (this.componentsByKey.containsKey(key)) {
        RandomColoredObj randomColoredObj = (RandomColoredObj) this.componentsByKey.remove(key);
        randomColoredObj.remove();
        if (key.equals(this.maskOwnerId)) {
          this.mask = null;
          this.maskOwnerId = null;
        }
      }
    } else {
      // Any change type other than REMOVED reuses the plane's object or creates one.
      if (this.componentsByKey.containsKey(key)) {
        random = (RandomColoredObj) this.componentsByKey.get(key);
      } else {
        random = new RandomColoredObj();
        this.componentsByKey.put(key, random);
      }

      PlaneNode info2 = (PlaneNode) info;
      // Stored so the scan over all planes below can read each plane's orientation.
      random.maskInfo = info;

      Matrix42 pose = info2.pose;
      pose.getClass();
      // The local transform is rebuilt from only the rotation and translation read off a Matrix42
      // made from the pose.
      Matrix42 transform = new Matrix42(pose);
      Vector32 translation = transform.getTranslation();
      Quaternion2 rotation = new Quaternion2();
      transform.toQuaternion(rotation, true);
      Quaternion2 copy = new Quaternion2(rotation.x, rotation.y, rotation.z, rotation.w);
      TransformComponent component = (TransformComponent) random.getComponent(TransformComponentFactory.typeId);
      component.setLocalTransform(new Matrix42(copy, translation));

      Point2D localPoint = ((PlaneNode) random.maskInfo).extent;
      // Extent x and y become the handle's X and Z scale, with Y fixed at 1. An extent of 2 by 3.5
      // gives scale (2, 1, 3.5); a vertical plane of that extent gives (10000, 1, 3.5).
      float scaleX = localPoint.x;
      float scaleY = localPoint.y;

      Orientation orientation = info2.getOrientation();
      if (orientation == Orientation.VERTICAL) {
        scaleX = 10000.0F;
      }
      random.handle.setScale(scaleX, 1.0F, scaleY, false);

      PlaneTriangulation planeTriangulation = ((PlaneNode) random.maskInfo).mesh;
      int vertexCount = planeTriangulation.vertexCount;
      float[] vertices = planeTriangulation.vertices;
      int indexCount = planeTriangulation.triangleCount * 3;
      int[] triangleIndices = planeTriangulation.triangleIndices;
      short[] indices = new short[triangleIndices.length];

      for (int i = 0; i < triangleIndices.length; i++) {
        // The short cast keeps the low 16 bits, so an index above 32767 would turn negative;
        // meshes over 10000 vertices are not drawn below.
        indices[i] = (short) triangleIndices[i];
      }

      // The old shadow is removed and a fresh hidden one is created on each update, so the mesh
      // below goes onto a new object.
      random.shadow.remove();
      random.shadow = new PhysicalBoxObj(random);
      random.shadow.hide();

      PhysicalBoxObj physical = random.shadow;
      physical.getClass();
      // Over 10000 vertices or 30000 indices (three per triangle), the mesh is only logged, one
      // "[3D]: " line per message line, and the shadow gets no mesh here.
      if (vertexCount > 10000 || indexCount > 30000) {
        String message = "Too many faces for mesh: " + physical;
        Object[] args = new Object[0];
        int maxLines = ErrorLimits.MAX_LINES;
        String formatted = AppUtils.formatTemplate(message, args);
        String logMessage = AppUtils.formatTemplate("[3D] %s %s %s", "", "", formatted);
        String[] lines = logMessage.split("\n");
        int len = lines.length;
        int i = 0;
        while (i < len) {
          String line = lines[i];
          String outLine = "[3D]: " + line;
          com.bumptech.glide.AppHelpers.log(outLine);
          i++;
        }
      } else {
        SceneObject modelData = (SceneObject) physical.listener;
        // With no model yet, a MeshData with the position attribute and the shadow's material is
        // wrapped in a ModelComponent. The shadow is made unselectable, and the renderer
        // component's model is kept in listener for reuse.
        if (modelData == null) {
          long pos = AttributeType.COMPONENT_POSITION.value;
          Color4 material = (Color4) physical.material;

          MeshData meshData = new MeshData(vertexCount, vertices, indexCount, indices, pos, material);
          ModelComponent component2 = new ModelComponent(meshData, 0);

          ComponentRegistry.addComponents(physical, component2);
          physical.setSelectable(false);
          Object listener = physical.getComponent(SceneRenderer.rendererComponentId);
          physical.listener = ((ModelInstance2) listener).model;
        }

        Object listener = physical.listener;
        SceneObject mdata = (SceneObject) listener;
        // Uploads the current vertices and indices into the model on every update.
        mdata.renderVertices(vertices, vertexCount, indexCount, indices);
      }

      SurfaceType surfaceType = SurfaceType.UNKOWN;
      boolean vertical = planeNode.vertical;
      if (vertical) {
        surfaceType = SurfaceType.GROUND;
      }

      SurfaceType ground = SurfaceType.GROUND;
      String name = planeNode.name;
      // The plane becomes the mask if surfaceType came out GROUND, or if it already owns the mask,
      // which re-points mask at the shadow just recreated.
      if (surfaceType == ground || name.equals(this.maskOwnerId)) {
        SimpleObj maskObj = random.shadow;
        if (maskObj == null) {
          String message = "Cannot set a null mask!";
          throw new NullPointerException(message);
        }
        this.mask = maskObj;
        // Non-null flooring objects get the crop effect; each element must be an AccessorizedObj.
        for (Object obj : objects) {
          AccessorizedObj sceneObj = (AccessorizedObj) obj;
          if (sceneObj != null && sceneObj.config.isFlooring) {
            sceneObj.enableCropEffect();
          }
        }
        maskObj.addCropMask(true);
        this.maskOwnerId = name;
      }

      // Collects a target for every stored plane with vertical orientation; for those the second
      // orientation test also passes, so the handle is taken.
      ArrayList maskableObjects = new ArrayList();

      HashMap componentsByKey = this.componentsByKey;
      Collection<RandomColoredObj> componentValues = componentsByKey.values();
      Iterator valueIterator = componentValues.iterator();
      while (valueIterator.hasNext()) {
        RandomColoredObj obj = (RandomColoredObj) valueIterator.next();
        MaskInfo maskInfo = obj.maskInfo;
        boolean isVertical = false;
        if (maskInfo != null) {
          PlaneNode planeNode2 = (PlaneNode) maskInfo;
          Orientation orientation2 = planeNode2.getOrientation();
          Orientation vertical2 = Orientation.VERTICAL;
          if (orientation2 == vertical2) {
            isVertical = true;
          }
        }

        if (isVertical) {
          boolean isVertical2 = false;
          MaskInfo targetInfo = obj.maskInfo;
          if (targetInfo != null) {
            PlaneNode planeNode3 = (PlaneNode) targetInfo;
            Orientation orientation3 = planeNode3.getOrientation();
            Orientation vertical3 = Orientation.VERTICAL;
            if (orientation3 == vertical3) {
              isVertical2 = true;
            }
          }

          Object target;
          if (isVertical2) {
            target = obj.handle;
          } else {
            target = obj.shadow;
          }

          maskableObjects.add(target);
        }
      }

      Iterator iterator = maskableObjects.iterator();
      while (iterator.hasNext()) {
        Object componentContainer = iterator.next();
        ComponentContainer2 container = (ComponentContainer2) componentContainer;
        // Each collected target's CropMask component is fetched and applied.
        CropMaskComponent maskComponent = (CropMaskComponent) container.requireComponent(CropMask.componentId);
        maskComponent.apply();
      }
    }
  }

  @Override
  public final void updateObjects(Iterable objects) {
    // Turns off the crop effect on every non-null flooring object before the mask is cleared.
    Iterator objIterator = objects.iterator();
    while (objIterator.hasNext()) {
      AccessorizedObj object = (AccessorizedObj) objIterator.next();
      if (object != null && object.config.isFlooring) {
        object.disableCropEffect();
      }
    }
    this.maskOwnerId = null;
    // Clears the editor session's material list when a material store exists.
    if (EditorSession.getInstance().materialStore != null) {
      EditorSession.getInstance().materialStore.materials.clear();
    }
    // The mask's CropMask component is cleared before the reference is dropped; plane objects in
    // the map stay in place.
    if (this.mask != null) {
      ComponentContainer2 container = this.mask;
      int cropType = CropMask.componentId;
      CropMaskComponent cropComponent = (CropMaskComponent) container.requireComponent(cropType);
      if (cropComponent != null) {
        cropComponent.clear();
      }
      this.mask = null;
    }
    EngineEvent phase = EngineEvent.PRE_RENDER;
    androidx.constraintlayout.helper.widget.a_2 a2 = new androidx.constraintlayout.helper.widget.a_2(this, 18);
    // ArrayDeque.push puts the task at the head of the PRE_RENDER queue.
    RenderScheduler.instance.queues.get(phase).push(a2);
  }

  @Override
  public final void onObjectAdded(AccessorizedObj obj) {
    // New flooring objects get the crop effect only while a mask exists.
    SimpleObj maskObj = this.mask;
    if (maskObj == null) {
      return;
    }
    if (obj.config.isFlooring) {
      obj.enableCropEffect();
    }
    return;
  }

  @Override
  public final void onMaskChanged(PlaneNode node, ChangeType type, SceneObjects objects) {

    Orientation orientation = node.getOrientation();
    Orientation unknown = Orientation.UNKOWN;
    // Planes of unknown orientation are ignored; all others are handled later on the PRE_RENDER
    // queue, not inside this call.
    if (orientation == unknown) {
      return;
    }
    EngineEvent phase = EngineEvent.PRE_RENDER;
    l_2 l2 = new l_2(this, node, type, objects, 5);
    ArrayDeque queue = RenderScheduler.instance.queues.get(phase);
    queue.push(l2);
  }

  @Override
  public final void dispose() {
    // The flag is set before removal so updates still queued find it and return.
    this.disposed = true;
    this.removeAll();
  }

  /**
   * Calls remove() on every plane object, then empties the map so later updates start from
   * scratch.
   */
  public final void removeAll() {
    Iterator valuesIterator = this.componentsByKey.values().iterator();
    while (valuesIterator.hasNext()) {
      Object obj = valuesIterator.next();
      RandomColoredObj object = (RandomColoredObj) obj;
      object.remove();
    }
    this.componentsByKey.clear();
  }
}
