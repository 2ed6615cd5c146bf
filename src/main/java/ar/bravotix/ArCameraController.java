package ar.bravotix;

import app.watermark.Watermark;

import app.android.cache.PayloadHolder;
import app.ar.tracking.ArTracker;
import app.ar.tracking.PlaneNode;
import app.assets5.AssetPath;
import app.lifecycle.LifecycleEvents;
import app.render2.CameraAdapter;
import app.render2.PerspectiveCameraAdapter;
import app.scene.camera.SceneCameraProvider;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene2.SceneSettings;
import app.scene4.DispatchListener;

import detection.ChangeType;
import app.ar.api.Tracker;
import tracking.EngineType;
import app.ar.api.ArListener;

import textures.Atlas;

import com.badlogic.gdx.Gdx;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.services.Orientation;

import errors.AssetException;

import app.stats.CallFrequency;

import quaternion.Quaternion2;

import viewer.SceneCamera;

import vector.Vector32;

import viewmodel.SceneModel;

import java.util.ArrayList;

/**
 * Moves the render camera to the pose reported by the AR tracker and registers itself on the
 * 3D application's lifecycle events.
 */
public final class ArCameraController implements SceneModel {

	public final int engineType;
	public final PayloadHolder viewport;
	public final boolean fullscreen;

	public static int sessionCount = 0;
	public static int screenDensity;

	/** Scene settings handed to the scene controller; the settings themselves are static flags. */
	public SceneSettings scene;
	public final Watermark watermark;
	public SceneController2 sceneRenderer;

	public static SceneCameraProvider sceneCameraProvider;
	public boolean cameraUpdated;
	public boolean cameraReady;
	/** Whether the AR tracker shows the camera (its frames are read); the scene's own camera is cameraReady. */
	public boolean active;
	public boolean pendingRelayout;

	public Tracker camera;
	public final ArrayList<ArListener> listeners = new ArrayList<>();
	public boolean autoUpdate = true;
	public static String pathPrefix = "";
	/** Size in pixels of the 3D icons at the screen's density (48 on mdpi up to 144 on xxhdpi). */
	public static int frameCounter;
	public int zoomLevel = 1;

	/**
	 * Position, up and direction arrive as three float triples. Ends by setting cameraUpdated and
	 * ticking the AR update counter.
	 */
	public void updateCamera2(float px, float py, float pz, float vx,
							  float vy, float vz, float dx, float dy, float dz) {
		SceneCamera renderCamera = sceneCameraProvider.sceneCamera;
		Quaternion2 rotation = new Quaternion2();
		// camera must hold an ArTracker, or this cast throws ClassCastException.
		final ArTracker cam = (ArTracker) camera;
		float focal = com.bumptech.glide.AppHelpers.gameApp.d.c();
		float horizontalFovDegrees = 0;
		int rotDegree = 0;
		switch (EngineType.ARCORE_ENGINE) {
			case BRIDGE_ENGINE:
			case ARKIT_ENGINE:
			case ARCORE_ENGINE:
				CameraAdapter cameraAdapter = (CameraAdapter) renderCamera;
				cameraAdapter.camera.position.set(px, py, pz);
				cameraAdapter.camera.direction.set(dx, dy, dz);
				cameraAdapter.setUpComponents(vx, vy, vz);
				// These engines take the tracker field of view as it is.
				horizontalFovDegrees = (float) cam.fovDegrees;
				((PerspectiveCameraAdapter) renderCamera).setFieldOfView(horizontalFovDegrees);
				cameraAdapter.updateCamera();
				break;
			case METAIO_ENGINE:
			case VUFORIA_ENGINE:
			case WIKITUDE_ENGINE:
				cameraAdapter = (CameraAdapter) renderCamera;
				cameraAdapter.camera.position.set(px, py, pz);
				cameraAdapter.camera.direction.set(dx, dy, dz);
				cameraAdapter.setUpComponents(vx, vy, vz);

				Vector32 translation = sceneCameraProvider.applyState;
				translation.set(0, 0, 0);
				translation.normalize();
				translation.scale(-1);
				// Rotate the camera frame by -90 degrees around the X axis
				float angle = (float) Math.toRadians(-90f);
				Vector32 axis = Quaternion2.TMP_AXIS;
				axis.set(1, 0, 0);
				// Position, direction and up must all get the same rotation to keep the frame
				// consistent; direction and up are normalized again after it.
				rotation.setFromAxisAngle(axis, angle);
				Vector32 position = cameraAdapter.getPosition();
				position.rotate(rotation);
				Vector32 direction = cameraAdapter.getDirection();
				direction.rotate(rotation);
				direction.normalize();
				Vector32 up = cameraAdapter.getUp();
				up.rotate(rotation);
				up.normalize();

				cameraAdapter.setPosition(position);
				cameraAdapter.camera.direction.set(direction.x, direction.y, direction.z);
				cameraAdapter.setUpVector(up);
				//  Transform translation
				translation.rotate(rotation);

				rotDegree = Gdx.input.getRotation();
				final Orientation screenOrientation = com.bumptech.glide.AppHelpers.gameApp.d.a();

				// Field of view from the focal length and the image side matching the screen rotation
				if (screenOrientation == Orientation.Portrait
					&& (
					rotDegree == 0 || rotDegree == 180)
					||
					screenOrientation == Orientation.Landscape && (rotDegree == 90 || rotDegree == 270)) {
					// fov = 2 * atan(focal / 2 * tan(trackerFov / 2) / (side / 2)). For example,
					// focal 2, trackerFov 90 and side 2 give 2 * atan(1 * 1 / 1) = 90 degrees.
					horizontalFovDegrees = (float) Math.toDegrees((float) Math.atan(focal / 2.0F * (float) Math.tan(Math.toRadians((float) cam.fovDegrees) / 2.0) / (cam.imageWidth / 2.0F)) * 2.0F);
				} else {
					horizontalFovDegrees = (float) Math.toDegrees((float) Math.atan(focal / 2.0F * (float) Math.tan(Math.toRadians((float) cam.fovDegrees) / 2.0) / (cam.imageHeight / 2.0F)) * 2.0F);
				}
				((PerspectiveCameraAdapter) renderCamera).setFieldOfView(horizontalFovDegrees);
				cameraAdapter.updateCamera();
				break;
			default:
				throw new AssetException(getClass(), "ERROR: updateCamera() AR mode not implemented");
		}
		cameraUpdated = true;
		CallFrequency.CALL_AR_UPDATE.tick();
	}

	/**
	 * The second ArSceneTask argument picks the lifecycle step: 0 create, 1 render, 2 pause, 3
	 * resume, 4 dispose. density is stored in a static field, so the last instance built sets it for
	 * all.
	 */
	public ArCameraController(int engineType, int density, Watermark watermark, PayloadHolder viewport, boolean fullscreen) {
		screenDensity = density;
		this.watermark = watermark;
		this.engineType = engineType;
		this.viewport = viewport;
		this.fullscreen = fullscreen;
		pendingRelayout = false;
		LifecycleEvents.created.register(new ArSceneTask(this, 0));
		LifecycleEvents.resized.subscribe(new DispatchListener(this, 6));
		LifecycleEvents.rendered.register(new ArSceneTask(this, 1));
		LifecycleEvents.paused.register(new ArSceneTask(this, 2));
		LifecycleEvents.resumed.register(new ArSceneTask(this, 3));
		LifecycleEvents.disposed.register(new ArSceneTask(this, 4));
	}

	public void addListener(ArListener listener) {
		listeners.add(listener);
	}

	/**
	 * The key is the static pathPrefix followed by name, so changing pathPrefix changes every key
	 * built after that.
	 */
	public static AssetPath createModelKey(String name) {
		return new AssetPath(pathPrefix.concat(name), null, Atlas.class, true);
	}

	public void attachNode(PlaneNode node, ChangeType anchor) {
		SceneController2 controller = sceneRenderer;
		SceneObjects sceneObjects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
		controller.trackingState.planeHandler.onMaskChanged(node, anchor, sceneObjects);
	}

}
