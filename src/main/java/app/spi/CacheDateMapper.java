package app.spi;

import com.talrerel.osmose.core.model.objects.server.Date;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

/**
 * Caches a server date as a side effect and passes it through unchanged.
 */
public final class CacheDateMapper implements Function {

  public static final CacheDateMapper INSTANCE = new CacheDateMapper();

  @Override
  public Object apply(Object value) {
    Date date = (Date) value;
    Checks.requireParam(date, "date");
    Date.cacheDate(date);
    return date;
  }

}
