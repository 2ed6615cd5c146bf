/*
 * Wraps a whole Map response in a ValueMap; ObjectsToRemoveFetcher applies it to each
 * objects-to-remove response.
 */
package app.spi;

import java.util.Map;

import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class ContentWrapperMapper implements Function {

  public static final ContentWrapperMapper INSTANCE = new ContentWrapperMapper();

  @Override
  public Object apply(Object content) {
    Checks.requireParam(content, "content");
    return new ValueMap((Map)content, true);
  }
}
