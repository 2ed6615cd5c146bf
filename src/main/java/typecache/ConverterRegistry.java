/*
 * Records which conversion path applies to each triple of from, to and cache type, in a map whose
 * writes lock on the map itself.
 */
package typecache;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import conversion.ConversionPath;
import conversion.ConversionStep;
import converters.DefaultConverter;
import keys.ClassKey;

public final class ConverterRegistry {
  // Stored in place of a missing path.
  public static final ConversionPath FALLBACK =
      new ConversionPath(Object.class, Object.class, Object.class,
          Collections.singletonList(
              new ConversionStep(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new DefaultConverter(),
                  null)),
          null);

  public final ArrayMap converters = new ArrayMap<>();
  public final AtomicReference latest = new AtomicReference<>();

  public final void register(Class fromType, Class toType, Class cacheType, ConversionPath resolvedType) {
    synchronized (converters) {
      // A null path is stored as FALLBACK, so every stored value is non-null and a lookup can tell
      // a triple registered without a path from one never registered. An equal key replaces the
      // earlier entry.
      converters.put(new ClassKey(fromType, toType, cacheType),
          resolvedType != null ? resolvedType : FALLBACK);
    }
  }
}
