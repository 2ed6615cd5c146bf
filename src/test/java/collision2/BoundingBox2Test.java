/*
 * Checks the geometry that picking relies on: whether a ray hits a BoundingBox2, and whether
 * WorldHull builds a hull from points that all lie in one plane. Each box is grown by include-ing
 * two opposite corners, so its extent comes only from the points given.
 */
package collision2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import raycast.Ray3;
import vector.Vector32;

/** Selection and picking: the box that a touch's ray is tested against. */
public class BoundingBox2Test {

    /**
     * Includes the centre minus one and plus one on every axis, so each side is 2 units long:
     * around the origin the box covers -1 to 1 on x, y and z.
     */
    private static BoundingBox2 unitBoxAround(float x, float y, float z) {
        BoundingBox2 box = new BoundingBox2();
        box.include(new Vector32(x - 1, y - 1, z - 1));
        box.include(new Vector32(x + 1, y + 1, z + 1));
        return box;
    }

    @Test
    public void aRayThroughTheBoxHitsIt() {
        Ray3 ray = new Ray3(new Vector32(0.5f, 0.5f, 10), new Vector32(0, 0, -1));
        assertTrue(unitBoxAround(0, 0, 0).intersects(ray));
    }

    @Test
    public void aRayBesideOrAwayFromTheBoxMissesIt() {
        BoundingBox2 box = unitBoxAround(0, 0, 0);
        // At x = 3 the ray runs along z outside the box's x range of -1 to 1, so it never enters
        // the box.
        assertFalse(box.intersects(new Ray3(new Vector32(3, 0, 10), new Vector32(0, 0, -1))));
        // the box lies behind the ray's origin
        assertFalse(box.intersects(new Ray3(new Vector32(0, 0, 10), new Vector32(0, 0, 1))));
    }

    @Test
    public void aFlatPartGetsItsHull() {
        // A flat part (a panel, a rug): all its points lie in one plane.
        app.util.InnerArray points = new app.util.InnerArray();
        points.add(new Vector32(0, 0, 0));
        points.add(new Vector32(10, 0, 0));
        points.add(new Vector32(0, 0, 10));
        points.add(new Vector32(10, 0, 10));
        WorldHull hull = new WorldHull();
        hull.buildHull(points);
        assertFalse(hull.hullPoints.isEmpty());
    }
}
