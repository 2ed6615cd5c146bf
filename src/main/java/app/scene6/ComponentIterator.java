/*
 * Walks the slots of the wrapped material in their own order, returning each MaterialSlot's value
 * rather than the slot itself.
 */
package app.scene6;

import java.util.Iterator;

import material.MaterialSlot;

public final class ComponentIterator implements Iterator {
   public final Iterator source;

   public ComponentIterator(MaterialWrapper material, Object control) {
      this.source = MaterialWrapper.getMaterial(material).iterator();
   }

   @Override
   public final boolean hasNext() {
      return this.source.hasNext();
   }

   @Override
   public Object next() {
      return ((MaterialSlot)this.source.next()).getValue();
   }
}
