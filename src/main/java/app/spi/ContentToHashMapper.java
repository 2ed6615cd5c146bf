/*
 * Wraps each Map item in a ValueMap so later steps can read fields by key; DiffObjectsFetcher
 * applies it to every item of a diff list.
 */
package app.spi;

import java.util.Map;

import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class ContentToHashMapper implements Function {

  public static final ContentToHashMapper INSTANCE;

  static {
    ContentToHashMapper instance = new ContentToHashMapper();
    INSTANCE = instance;
  }

  @Override
  public Object apply(Object content) {
    Checks.requireParam(content, "content");
    return new ValueMap((Map)content, true);
  }

}
