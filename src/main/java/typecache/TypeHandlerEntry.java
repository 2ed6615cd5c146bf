package typecache;

import converters.TypeHandler;

/**
 * Pairs a type with the handler registered for it.
 */
public final class TypeHandlerEntry {
  /**
   * Field order differs from constructor order; assignment is by name.
   */
  public final TypeHandler handler;
  public final Class type;

  public TypeHandlerEntry(Class type, TypeHandler handler) {
    this.type = type;
    this.handler = handler;
  }
}
