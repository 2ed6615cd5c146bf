/*
 * Holds the 2D outline points of a named mesh that belongs to an asset request. On construction it
 * builds two separate z=0 copies of those points. The vertices copy is kept as given. The centered
 * copy is shifted so that its bounding-box midpoint sits at the origin. Static helpers measure,
 * mirror and translate vertex lists, and each returns a new list. dispose clears all three lists,
 * including the points list the caller passed in, since it is stored without copying.
 */
package app.render3;

import com.badlogic.gdx.utils.Disposable;

import app.assets5.AssetRequest;
import app.assets5.PayloadTask;
import app.text.Strings2;
import app.util.InnerArray;
import resource.LoadedAsset;
import geometry.Point2D;
import vector.Vector32;

public final class MeshBounds implements LoadedAsset, Disposable {
   public final AssetRequest model;
   public final String name;

   public final InnerArray<Point2D> points;
   public final InnerArray<Vector32> vertices;
   public final InnerArray<Vector32> centered;

   public MeshBounds(PayloadTask model, String name, InnerArray<Point2D> points) {
      // The PayloadTask is stored as the AssetRequest that getModel returns.
      this.model = model;
      this.name = name;
      this.points = points;

      this.vertices = copyTransforms();

      // A second call gives distinct Vector32 objects, so shifting this copy leaves vertices
      // untouched.
      final var z = copyTransforms();

      // Starting the minimum at +infinity and the maximum at -infinity lets the first vertex set
      // both; with no points, center stays (0,0,0) and nothing is shifted.
      Vector32 a = new Vector32(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
      Vector32 b = new Vector32(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
      Vector32 center = new Vector32(0, 0, 0);
      Vector32 r = new Vector32(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

      // bounding box of the copy, then shift the copy so its center sits at the origin.
      for (Vector32 v : z) {
         float vx = v.x,
               vy = v.y,
               vz = v.z;

         // compute min.
         a.set(Math.min(a.x, vx), Math.min(a.y, vy), Math.min(a.z, vz));
         // for current, do the same for max.
         b.set(Math.max(b.x, vx), Math.max(b.y, vy), Math.max(b.z, vz));

         r.set(b);
         r.sub(a);
         center.set(b);
         center.add(a);
         // The midpoint is recomputed on every pass, so after the last vertex it is the midpoint
         // of the whole box; for example, x from -2 to 6 gives 2, and the shifted x values run
         // from -4 to 4.
         center.scl(0.5f);
      }

      for (Vector32 v : z) {
         v.sub(center);
      }

      centered = z;
   }

   /**
    * Returns the extent (max minus min) per axis, not the box or its midpoint; for x values from 1
    * to 5 the x extent is 4. An empty list returns all negative infinity.
    */
   public static Vector32 computeBounds(InnerArray<Vector32> vertices) {
      Vector32 a = new Vector32(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
      Vector32 b = new Vector32(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
      Vector32 center = new Vector32(0, 0, 0);
      Vector32 r = new Vector32(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

      for (Vector32 v : vertices) {
         float vx = v.x,
               vy = v.y,
               vz = v.z;

         // compute min.
         a.set(Math.min(a.x, vx), Math.min(a.y, vy), Math.min(a.z, vz));
         // for current, do the same for max.
         b.set(Math.max(b.x, vx), Math.max(b.y, vy), Math.max(b.z, vz));

         r.set(b);
         r.sub(a);
         center.set(b);
         center.add(a);
         center.scl(0.5f);
      }
      return r;
   }

   // returns mirrored copies of the vertices, in reverse order.
   public static InnerArray<Vector32> mirrorVertices(InnerArray<Vector32> vertices, MirrorMode mode) {
      var a = new InnerArray<Vector32>();

      if (!vertices.isEmpty()) {
         for (Vector32 v : vertices) {
            var n = Strings2.cloneFrom(v, v);

            switch (mode) {
               case MIRROR_MODE_X:
                  // MIRROR_MODE_X negates y and MIRROR_MODE_Y negates x; any other mode adds the
                  // vertex unchanged because the switch has no default.
                  n.y *= -1;
               break;
               case MIRROR_MODE_Y:
                  n.x *= -1;
               break;
            }
            a.add(n);
         }

         // reverse this list.
         Object[] c = a.toArray();
         // Reads from the snapshot c while writing into the backing elements, so for size 3, c[0]
         // goes to index 2 and c[2] to index 0. Mirroring one axis flips a polygon's winding, and
         // the reversal turns it back.
         for (int i = 0, l = a.size; i < l; i++) {
            a.elements[l - i - 1] = c[i];
         }
      }
      return a;
   }

   public static InnerArray<Vector32> translateVertices(InnerArray<Vector32> vertices, Vector32 a) {
      var b = new InnerArray<Vector32>();

      for (Vector32 m : vertices) {
         var n = Strings2.cloneFrom(m, m);
         // An offset of (1,2,0) moves (2,2,0) to (3,4,0).
         n.add(a.x, a.y, a.z);
         b.add(n);
      }
      return b;
   }

   public final AssetRequest getModel() {
      return model;
   }

   @Override
   public final void dispose() {
      centered.clear();
      vertices.clear();
      points.clear();
   }

   public final InnerArray<Vector32> copyTransforms() {
      var m = new InnerArray<Vector32>();
      for (Point2D k : points) {
         // Because z is always 0, the z extent and the centred z values stay 0.
         m.add(new Vector32(k.x, k.y, 0.0f));
      }
      return m;
   }
}
