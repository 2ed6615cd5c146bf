/*
 * Route carrying a final value and an integer index, both set at construction.
 */
package app.render2;

public final class ValueBinding implements Route {
   public final int index;
   public final Object value;

   public ValueBinding(Object value, int index) {
      this.index = index;
      this.value = value;
   }
}
