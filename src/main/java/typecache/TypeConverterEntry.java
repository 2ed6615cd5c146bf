/*
 * Holds one converter together with the source and target types it converts between, all fixed at
 * construction.
 */
package typecache;

import converters.Converter;

public final class TypeConverterEntry {
  public final Class fromType;
  public final Class toType;
  public final Converter converter;

  public TypeConverterEntry(Class fromType, Class toType, Converter converter) {
    this.fromType = fromType;
    this.toType = toType;
    this.converter = converter;
  }
}
