/*
 * Holds picking data for one mesh part: an axis-aligned box around its vertex range, an oriented
 * box grown from that box's eight corners after each is multiplied by a transform, and a copy of a
 * texture scale. pick tests a ray against the axis-aligned box first and, on a hit, tests each
 * indexed triangle through intersectTriangle, keeping the nearest positive distance. cornersOf and
 * singleOf give BoundsPointIterator instances over eight points or one, which PartSequence uses.
 */
package app.scene6;

import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.math.collision.BoundingBox;

import collision2.BoundingBox2;
import collision2.OrientedBox;
import errors.AssetException;
import geometry.Point2D;
import vector.Vector32;
import math.Matrix42;
import app.intersection.BoundingVolume;
import app.intersection.SceneTools;
import raycast.Ray3;
import scene.NodeBounds;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Iterator;

public final class MeshPartBounds implements NodeBounds {
   public final MeshPart meshPart;
   public final BoundingBox2 boundsTree = new BoundingBox2();
   public final OrientedBox octree = new OrientedBox();
   public final Point2D scale;

   public MeshPartBounds(MeshPart meshPart, Matrix42 transform, Point2D textureScale) {
      this.scale = new Point2D(0.0F, 0.0F);
      this.meshPart = meshPart;
      // The box starts as the single point meshPart.center, and extendBoundingBox grows it over
      // the vertices from offset for size, so the center always lies inside it.
      BoundingBox meshBounds = new BoundingBox(meshPart.center, meshPart.center);
      meshPart.mesh.extendBoundingBox(meshBounds, meshPart.offset, meshPart.size);
      this.boundsTree.set(new Vector32(meshBounds.min.x, meshBounds.min.y, meshBounds.min.z), new Vector32(meshBounds.max.x, meshBounds.max.y, meshBounds.max.z));
      // The oriented box is posed as the axis-aligned box on the unit axes only to read its
      // corners; after reset, the loop grows it again from those corners moved by transform.
      this.octree.setPose(this.boundsTree.extent, Vector32.X, Vector32.Y, Vector32.Z, this.boundsTree.center);
      Vector32[] boxCorners = this.octree.getCorners();
      this.octree.reset();

      for(int i = 0; i < 8; ++i) {
         Vector32 corner = boxCorners[i];
         corner.mul(transform);
         this.octree.expand(corner);
      }

      // The components are copied, so later changes to textureScale do not reach scale.
      this.scale.x = textureScale.x;
      this.scale.y = textureScale.y;
   }

   public static Iterator cornersOf(MeshPartBounds meshPartBounds) {
      return meshPartBounds.cornersIterator();
   }

   public static Iterator singleOf(MeshPartBounds meshPartBounds) {
      return meshPartBounds.singleIterator();
   }

   public static MeshPart getMeshPart(MeshPartBounds meshPartBounds) {
      return meshPartBounds.meshPart;
   }

   private Iterator cornersIterator() {
      return new BoundsPointIterator(this, 8, null);
   }

   private Iterator singleIterator() {
      return new BoundsPointIterator(this, 1, null);
   }

   // Ray/triangle intersection; returns the distance along the ray, or -1 when there is no hit.
   public static float intersectTriangle(Ray3 ray, Vector32 vertexA, Vector32 vertexB, Vector32 vertexC) {
      // pvec and qvec are the edges B minus A and C minus A; pvec2 is the ray direction crossed
      // with qvec, and its dot product with pvec is the determinant.
      Vector32 pvec = new Vector32(vertexB);
      pvec.sub(vertexA.x, vertexA.y, vertexA.z);
      Vector32 qvec = new Vector32(vertexC);
      qvec.sub(vertexA.x, vertexA.y, vertexA.z);
      Vector32 pvec2 = new Vector32(ray.direction);
      pvec2.crs(qvec);
      float angle = pvec.dot(pvec2);
      // A determinant within 1e-7 of zero means the ray runs parallel to the triangle's plane,
      // which counts as a miss.
      if (!((double)angle <= -1.0E-7D || (double)angle >= 1.0E-7D)) {
         return -1.0F;
      } else {
         float finvNorm = 1.0F / angle;
         Vector32 vertexToOrigin = new Vector32(ray.origin);
         vertexToOrigin.sub(vertexA.x, vertexA.y, vertexA.z);
         // absueCoords is the first barycentric coordinate of the hit point and must lie between 0
         // and 1.
         float absueCoords = vertexToOrigin.dot(pvec2) * finvNorm;
         if ((double)absueCoords >= 0.0D && (double)absueCoords <= 1.0D) {
            Vector32 vectorB = new Vector32(vertexToOrigin);
            vectorB.crs(pvec);
            // elapsed is the second coordinate; requiring it to be non-negative, with a sum of at
            // most 1, keeps the point inside the triangle.
            float elapsed = ray.direction.dot(vectorB) * finvNorm;
            if ((double)elapsed >= 0.0D && (double)(absueCoords + elapsed) <= 1.0D) {
               // This is the distance along the direction. Example: A (0,0,0), B (1,0,0), C
               // (0,1,0), origin (0.2,0.2,1) and direction (0,0,-1) give determinant 1,
               // coordinates 0.2 and 0.2, and distance 1.
               float elapsed2 = qvec.dot(vectorB) * finvNorm;
               return (double)elapsed2 > 1.0E-7D ? elapsed2 : -1.0F;
            } else {
               return -1.0F;
            }
         } else {
            return -1.0F;
         }
      }
   }

   public final BoundingVolume pick(Ray3 mouseRay) {
      MeshPart p = this.meshPart;
      FloatBuffer vertexBuffer = p.mesh.getVerticesBuffer();
      ShortBuffer indiceBuffer = p.mesh.getIndicesBuffer();
      BoundingVolume closepick = BoundingVolume.NONE;
      VertexAttribute va = p.mesh.getVertexAttribute(VertexAttributes.Usage.Position);
      // The attribute offset and vertex size are in bytes; dividing by 4, the size of a float,
      // turns them into float indices into vertexBuffer.
      int startPositionIndex = va.offset / 4;
      int vertexSize = p.mesh.getVertexSize() / 4;
      int start = p.offset;
      int count = p.size;
      // Only three-component positions are read; any other count throws AssetException.
      if (va.numComponents != 3) {
         throw new AssetException(SceneTools.class, "Need regular triangles");
      } else if (this.boundsTree.intersects(mouseRay)) {
         Vector32 triX = new Vector32(0.0F, 0.0F, 0.0F);
         Vector32 triY = new Vector32(0.0F, 0.0F, 0.0F);
         Vector32 triZ = new Vector32(0.0F, 0.0F, 0.0F);

         for(int t = 0; t < count; t += 3) {
            int i1 = start + t;
            // The & 0xFFFF reads each index as unsigned, so indices above 32767 stay positive.
            // Example: index 5 with 8 floats per vertex and position offset 0 starts at float 40.
            int i2 = (indiceBuffer.get(i1) & 0xFFFF) * vertexSize + startPositionIndex;
            int i3 = (indiceBuffer.get(i1 + 1) & 0xFFFF) * vertexSize + startPositionIndex;
            int i4 = (indiceBuffer.get(i1 + 2) & 0xFFFF) * vertexSize + startPositionIndex;
            triX.set(vertexBuffer.get(i2), vertexBuffer.get(i2 + 1), vertexBuffer.get(i2 + 2));
            triY.set(vertexBuffer.get(i3), vertexBuffer.get(i3 + 1), vertexBuffer.get(i3 + 2));
            triZ.set(vertexBuffer.get(i4), vertexBuffer.get(i4 + 1), vertexBuffer.get(i4 + 2));
            float dist = intersectTriangle(mouseRay, triX, triY, triZ);
            // A distance must be positive to count, which also drops the -1 misses, and it
            // replaces the held pick only when nearer.
            if (dist > 0.0F && (!closepick.isHit() || dist < closepick.distance)) {
               closepick = new BoundingVolume(dist, "");
            }
         }

         return closepick;
      } else {
         return closepick;
      }
   }
}
