package app.shader2;

/**
 * A {@link ValueProvider} holding a single integer.
 */
public final class IntKey
    implements ValueProvider {
  /**
   * Fixed at construction; readers use the field directly.
   */
  public final int value;

  public IntKey(int value) {this.value = value;}
}
