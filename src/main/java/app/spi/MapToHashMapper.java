/*
 * Wraps a Map response in a ValueMap, the same conversion that ContentToHashMapper and
 * ContentWrapperMapper perform.
 */
package app.spi;

import java.util.Map;

import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class MapToHashMapper implements Function {

  public static final MapToHashMapper INSTANCE = new MapToHashMapper();

  @Override
  public Object apply(Object content) {
    Checks.requireParam(content, "content");
    return new ValueMap((Map)content, true);
  }

}
