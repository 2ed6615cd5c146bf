/*
 * Cursor object that follows the camera's gaze. On each visible update it moves to where the view
 * ray meets the floor plane, or, in axis mode, moves along a direction from a pivot to the height
 * at which the gaze crosses above that pivot. It listens to its own TransformComponent through
 * DispatchListener kind 0, so each transform change feeds its matrix to updatePath. updatePath
 * redraws the preview line of the room attached through pathState, according to that room's
 * drawing step. Setting active enables the tap callbacks inherited from MatrixCallbackObj.
 */
package app.scene4;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.util.InnerArray;
import physics.PhysicMode;
import raycast.Ray2;
import raycast.RayHit;
import app.finder.SquareComponent;
import app.render2.CameraAdapter;
import colors.Colors;
import app.text.Strings2;
import vector.Vector32;
import app.view.CameraSource;
import cameras.Renderable2;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import math.Matrix42;

public final class FootSupportObj extends MatrixCallbackObj {
	public final CameraSource cameraSource;
	/**
	 * Plane with normal UP used as the floor target; a hit point X satisfies normal·X + distance =
	 * 0.
	 */
	public final Ray2 floorPlane = new Ray2(Vector32.UP, new Vector32(0, 0, 0));
	/**
	 * While null, transform updates draw nothing.
	 */
	public RoomListener pathState;
	public SupportType supportType;
	/**
	 * Used only in SUPPORT_AXIS, where the cursor is placed from pivot along direction.
	 */
	public Vector32 direction, pivot;

	public FootSupportObj(BasicObj $parent, CameraSource $cameraAdapter) {
		super($parent);

		setPhysicMode(PhysicMode.NO_PHYSIC);
		setPhysicalSupport(false);

		supportType = SupportType.SUPPORT_FLOOR;
		cameraSource = $cameraAdapter;

		ComponentRegistry.addComponents(this, new SquareComponent());

		new Vector32(0, 0, 0);

		active = true;
		((TransformComponent) getComponent(TransformComponentFactory.typeId)).addListener(new DispatchListener(this, 0));
	}

	public static void handleUpdate(FootSupportObj $obj, Matrix42 $m) {
		$obj.updatePath($m);
	}

	private void updatePath(Matrix42 $m) {
		RoomListener r = pathState;
		if (r != null) {
			Vector32 drawPosition = $m.getTranslation();
			RoomObj path = r.room;
			// The step ordinal picks the branch: 0 draws a single segment, 1 draws the extruded
			// outline and 2 tears the preview down; other ordinals do nothing.
			int state = path.step.ordinal();
			InnerArray points = path.points;
			switch (state) {
			case 0:
				// If the draw controller is hidden or no points exist yet, the old preview is only
				// removed.
				if (path.drawController.getVisibility() && !points.isEmpty()) {
					path.previewLine.remove();
					InnerArray segment = new InnerArray();
					// The new line runs from the last placed point to the cursor translation.
					segment.add((Vector32) points.get(points.size - 1));
					segment.add(drawPosition);
					path.previewLine = new LineStripObj(path, LineStripObj.defaultColor, segment);
					break;
				}
				path.previewLine.remove();
				break;
			case 1: {
				int index = 0;
				// The cursor height is raised to the first point's y when below it, so the preview
				// never extrudes downward past it.
				if (drawPosition.y < ((Vector32) points.get(0)).y) {
					drawPosition.y = ((Vector32) points.get(0)).y;
				}
				SimpleObj preview = path.previewLine;
				if (preview != null) {
					preview.remove();
				}
				InnerArray segment = new InnerArray();
				segment.add((Vector32) points.get(points.size - 1));
				segment.add(drawPosition);
				float height = drawPosition.y;
				// For each consecutive pair the strip adds point i, point i raised by height
				// twice, then point i+1 raised, where raising adds height to y. Points A, B, C
				// give A, A', A', B', B, B', B', C', which draws the vertical and top edges. With
				// one point only the first segment is drawn.
				while (index < points.size - 1) {
					segment.add((Vector32) points.get(index));
					Vector32 upper = new Vector32((Vector32) points.get(index));
					upper.add(0.0F, height, 0.0F);
					segment.add(upper);
					Vector32 upperCopy = new Vector32((Vector32) points.get(index));
					upperCopy.add(0.0F, height, 0.0F);
					segment.add(upperCopy);
					index++;
					Vector32 nextUpper = new Vector32((Vector32) points.get(index));
					nextUpper.add(0.0F, height, 0.0F);
					segment.add(nextUpper);
				}
				path.previewLine = new LineStripObj(path, Colors.HIGHLIGHT, segment);
				break;
			}
			case 2: {
				path.previewLine.remove();
				FootSupportObj cursor = path.drawController;
				if (cursor != null) {
					// Clearing pathState before removal stops the removed cursor from drawing
					// again.
					cursor.pathState = null;
					cursor.remove();
					path.drawController = null;
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void update(Renderable2 $v) {
		if (isVisible) {
			CameraAdapter cam = (CameraAdapter) cameraSource;
			Vector32 camPos = new Vector32(cam.getPosition());
			Vector32 pos = new Vector32(camPos);
			Vector32 dir = new Vector32(cam.getDirection());
			// pos is the camera position plus the view direction scaled by the camera's squared
			// distance from the origin, e.g. 4 at distance 2; only the direction from the camera
			// to pos is used below.
			dir.scl(camPos.len2());
			pos.add(dir.x, dir.y, dir.z);
			switch (supportType) {
			case SUPPORT_FLOOR:
				Vector32 floorOrig = new Vector32(0, 0, 0);
				Vector32 rayDirectionLocal = new Vector32(0, 0, 0);
				floorOrig.set(camPos);
				rayDirectionLocal.set(pos.x - camPos.x, pos.y - camPos.y, pos.z - camPos.z);
				rayDirectionLocal.normalize();
				Vector32 floorNormal = floorPlane.normal;
				float dot = rayDirectionLocal.dot(floorNormal);
				RayHit rayHit;
				if (dot != 0) {
					// t solves normal·(origin + t·dir) + distance = 0; with normal UP and distance
					// 0, a camera at height 2 looking straight down gets t = 2.
					float t = -(floorOrig.dot(floorNormal) + floorPlane.distance) / dot;
					rayHit = new RayHit(t);
				} else if (floorOrig.dot(floorNormal) == 0) {
					rayHit = new RayHit(0);
				} else {
					rayHit = RayHit.NONE;
				}
				if (rayHit.isHit()) {
					Vector32 collisionPoint = new Vector32(rayDirectionLocal);
					collisionPoint.scl(rayHit.distance);
					collisionPoint.add(floorOrig);
					// Without a hit the cursor keeps its previous position.
					this.setPosition(collisionPoint, false);
				}
				Vector32 xz = new Vector32(cam.getDirection());
				// Dropping y and negating x and z makes the cursor face back toward the camera in
				// the floor plane; e.g. direction (0.6, -0.8, 0) gives (-1, 0, 0) after
				// normalizing.
				xz.mul(-1, 0, -1);
				xz.normalize();
				setRotation(new Vector32(Vector32.FORWARD), xz, false);
				break;
			case SUPPORT_AXIS:
				Vector32 intersectDir = new Vector32(pos);
				intersectDir.sub(camPos.x, camPos.y, camPos.z);
				intersectDir.normalize();
				Vector32 B = Strings2.cloneFrom(pivot, pivot);
				B.add(0, camPos.y, 0);
				B.sub(camPos.x, camPos.y, camPos.z);
				B.normalize();
				// Axis mode moves the cursor only while the gaze is within 90 degrees of B; B is
				// built from pivot, shifted by (0, camPos.y, 0) and minus camPos. Otherwise the
				// old position stays.
				if (intersectDir.dot(B) > 0) {
					Vector32 intersectXZ = new Vector32(intersectDir);
					intersectXZ.mul(1, 0, 1);
					// Because intersectDir has unit length, this is the angle between the gaze and
					// its horizontal projection, i.e. the elevation angle.
					double intersectAngle = Math.acos(intersectDir.dot(intersectXZ) / intersectXZ.len());
					float signe = new Vector32(intersectDir).dot(Vector32.UP) < 0 ? -1 : 1;
					double pivotDistance = new Vector32(pivot.x - camPos.x, 0, pivot.z - camPos.z).len();
					// newY is the height at which the gaze crosses the vertical line through the
					// pivot: tan(angle) times the horizontal distance, signed by looking up or
					// down, plus the camera height. E.g. looking 45 degrees down at distance 2
					// from height 1.5 gives -0.5.
					float newY = (float) (Math.tan(intersectAngle) * pivotDistance * signe + (double) camPos.y);
					Vector32 newPosition = Strings2.cloneFrom(pivot, pivot);
					Vector32 dirr = new Vector32(direction);
					dirr.normalize();
					// The position is the vector built from pivot plus newY units along the
					// normalized direction field.
					dirr.scl(newY);
					newPosition.add(dirr.x, dirr.y, dirr.z);
					this.setPosition(newPosition.x, newPosition.y, newPosition.z, false);
				}
				break;
			default:
				break;
			}
		}
		// The base update runs whether or not the object is visible.
		super.update($v);
	}

}
