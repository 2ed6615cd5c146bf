package core;

/**
 * Base {@link CartId} that holds a fixed index.
 */
public abstract class Indexed implements CartId {
   /**
    * Set once in the constructor and never changed afterwards.
    */
   public final int index;

   public Indexed(int index) {
      super();
      this.index = index;
   }
}
