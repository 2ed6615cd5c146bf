package app.scene6;

import collision2.BoundingBox2;
import vector.Vector32;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Points of a mesh part's local box: with a count of 8 its corners, with any other count its
 * centre alone. Each point is a new vector.
 */
public final class BoundsPointIterator implements Iterator {
   public final MeshPartBounds bounds;
   public final int count;
   public int index;

   public BoundsPointIterator(MeshPartBounds bounds, int count, Object unused) {
      this.bounds = bounds;
      this.count = count;
   }

   @Override
   public final boolean hasNext() {
      return index < count;
   }

   @Override
   public final Object next() {
      if (!hasNext()) {
         throw new NoSuchElementException();
      }
      BoundingBox2 box = bounds.boundsTree;
      int i = index++;
      if (count != 8) {
         return new Vector32(box.center);
      }
      // Bit 0 picks x, bit 1 y and bit 2 z from the max corner, the others from the min corner.
      return new Vector32(
            (i & 1) == 0 ? box.min.x : box.max.x,
            (i & 2) == 0 ? box.min.y : box.max.y,
            (i & 4) == 0 ? box.min.z : box.max.z);
   }
}
