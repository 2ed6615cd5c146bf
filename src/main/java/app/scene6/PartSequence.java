/*
 * Presents the points of one MeshPartBounds as a Selection: kind 0 iterates the eight corners and
 * any other kind one point, both through BoundsPointIterator. Every other method does the same for
 * each kind, handing this sequence to the shared query helpers.
 */
package app.scene6;

import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;

import java.util.Iterator;

public final class PartSequence implements Selection {
   public final MeshPartBounds bounds;
   public final int kind;

   public PartSequence(MeshPartBounds meshPartBounds, int mode) {
      this.kind = mode;
      this.bounds = meshPartBounds;
   }

   @Override
   public final Object reduce(ExecutorsProvider combine, Object identity) {
      switch (this.kind) {
         case 0:
         default:
            return Folds.reduce(this, combine, identity);
      }
   }

   @Override
   public final Object first(Predicate2 predicate) {
      switch (this.kind) {
         case 0:
         default:
            return FurnitureQuery.first(predicate, this);
      }
   }

   @Override
   public final Iterator iterator() {
      // Example: kind 0 calls cornersOf, giving a BoundsPointIterator with count 8; kind 1 or -3
      // calls singleOf, with count 1.
      switch (this.kind) {
         case 0:
            return MeshPartBounds.cornersOf(this.bounds);
         default:
            return MeshPartBounds.singleOf(this.bounds);
      }
   }

   @Override
   public final Selection filter(Predicate2 predicate) {
      switch (this.kind) {
         case 0:
         default:
            return new BodyPredicate(predicate, this);
      }
   }

   @Override
   public final Selection map(ComponentProvider fromItem) {
      switch (this.kind) {
         case 0:
         default:
            return new FilterIterable(fromItem, this);
      }
   }

   @Override
   public final boolean contains(Object other) {
      switch (this.kind) {
         case 0:
         default:
            return FurnitureQuery.contains(this, other);
      }
   }

   @Override
   public final boolean any(Predicate2 predicate) {
      switch (this.kind) {
         case 0:
         default:
            // Returns true when first finds a non-null element for the predicate.
            return this.first(predicate) != null;
      }
   }
}
