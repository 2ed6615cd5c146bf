/*
 * Camera-facing view-finder marker whose look and behaviour come from the ViewFinderType in the
 * specs, defaulting to clock when none is set. Clock and square markers get a fixed rotation and
 * stay inactive for tap callbacks. The moving pointer is active, and on each visible update it
 * moves to where the camera's view ray meets the floor and turns to face back horizontally.
 */
package app.scene4;

import app.android.cache.PayloadHolder;
import app.assets5.AssetPath;
import app.finder.AlarmClockComponent;
import app.finder.PointerComponent;
import app.finder.SquareComponent;
import raycast.Ray2;
import raycast.RayHit;
import app.render2.CameraAdapter;
import quaternion.Quaternion2;
import vector.Vector32;
import app.view.CameraSource;
import cameras.Renderable2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class ViewFinderObj extends MatrixCallbackObj {

    public ViewFinderType viewFinderType;
    public final CameraSource view;

    public ViewFinderObj(PayloadHolder $viewFinderSpecs, CameraSource $cameraAdapter) {
        super(null);
        setName("viewFinder");
        view = $cameraAdapter;
        setSelectable(false);
        // A missing type is written back into the specs as clock, so the holder also reflects the
        // choice.
        if ((ViewFinderType) $viewFinderSpecs.primary == null) {
            $viewFinderSpecs.primary = ViewFinderType.VIEW_FINDER_CLOCK;
        }
        viewFinderType = (ViewFinderType) $viewFinderSpecs.primary;
        switch ((ViewFinderType) $viewFinderSpecs.primary) {
            case VIEW_FINDER_CLOCK:
                ComponentRegistry.addComponents(this, new AlarmClockComponent());
                // Only the clock is shrunk to a third of its size; clock and square both turn -90
                // degrees about UP.
                setScale(0.33f, 0.33f, 0.33f, false);
                setRotation(new Quaternion2(Vector32.UP, -90.0f), false);
                // While inactive, MatrixCallbackObj ignores taps on this marker.
                active = false;
                break;
            case VIEW_FINDER_SQUARE:
                ComponentRegistry.addComponents(this, new SquareComponent());
                setRotation(new Quaternion2(Vector32.UP, -90.0f), false);
                active = false;
                break;
            case VIEW_FINDER_MOVING_POINTER:
                // PointerComponent takes the tertiary path first and the secondary path second.
                ComponentRegistry.addComponents(this, new PointerComponent( (AssetPath) $viewFinderSpecs.tertiary, (AssetPath)$viewFinderSpecs.secondary));
                // The moving pointer is the only type that passes taps to its callback.
                active = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void update(Renderable2 $v) {
        if (isVisible) {
            // Only the moving pointer follows the camera; other types just run the base update.
            if (viewFinderType == ViewFinderType.VIEW_FINDER_MOVING_POINTER) {
                CameraAdapter cam = (CameraAdapter) view;
                Vector32 camPos = cam.getPosition();
                Vector32 pos = new Vector32(camPos);
                Vector32 dir = cam.getDirection();
                Vector32 viewDir = new Vector32(dir);
                // The direction is scaled by the squared distance of the camera from the origin,
                // for example 4 at distance 2; the ray below uses the unscaled view direction.
                dir.scl(camPos.len2());
                pos.add(dir.x, dir.y, dir.z);

                Vector32 position = new Vector32(camPos.x, camPos.y, camPos.z);
                // This is the camera view direction; after normalizing it becomes the ray direction.
                Vector32 direction = new Vector32(viewDir.x, viewDir.y, viewDir.z);

                // Built each frame with normal UP and a zero vector, the same floor setup that
                // FootSupportObj keeps in a field.
                Ray2 floorRay = new Ray2(Vector32.UP, new Vector32(0, 0, 0));

                //compute intersection between ray and floor
                Vector32 floorOrig = new Vector32(0, 0, 0);
                Vector32 rayDirectionLocal = new Vector32(0, 0, 0);

                floorOrig.set(position);
                rayDirectionLocal.set(direction.x, direction.y, direction.z);
                rayDirectionLocal.normalize();

                Vector32 floorNormal = floorRay.normal;
                float dot = rayDirectionLocal.dot(floorNormal);
                RayHit rayHit;
                if (dot != 0) {
                    // t solves normal·(origin + t·dir) + distance = 0; e.g. normal UP, distance 0
                    // and a camera at height 3 looking along (0, -0.6, 0.8) give t = 5 and a hit
                    // at (0, 0, 4) relative to the camera's x and z.
                    float t = -(floorOrig.dot(floorNormal) + floorRay.distance) / dot;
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
                    // Without a hit the pointer stays where it was.
                    this.setPosition(collisionPoint, false);
                }


                Vector32 xz = cam.getDirection();
                // Dropping y and negating x and z turns the marker to face back toward the camera
                // in the floor plane.
                xz.mul(-1, 0, -1);
                xz.normalize();
                Vector32 orientation = new Vector32(xz.x, xz.y, xz.z);

                setRotation(new Vector32(Vector32.FORWARD), orientation, false);

            }
        }
        // The base update runs for every type and visibility.
        super.update($v);
    }

}
