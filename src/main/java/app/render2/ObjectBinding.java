/*
 * Route that pairs any value with an integer index, both final.
 */
package app.render2;

public final class ObjectBinding implements Route {
   public final int index;
   public final Object value;

   public ObjectBinding(Object value, int index) {
      this.index = index;
      this.value = value;
   }
}
