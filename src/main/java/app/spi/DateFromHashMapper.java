/*
 * Builds a server Date from the long value under the "date" key of a ValueMap. For example, a map
 * holding 1500 gives new Date(1500), and a missing key fails the null check.
 */
package app.spi;

import com.talrerel.osmose.core.model.objects.server.Date;

import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class DateFromHashMapper implements Function {

  public static final DateFromHashMapper INSTANCE = new DateFromHashMapper();

  @Override
  public Object apply(Object hash) {
    Checks.requireParam(hash, "hash");
    Long date = ((ValueMap)hash).getLongOrNull("date");
    Checks.checkNotNull(date);
    long millis = date;
    return new Date(millis);
  }

}
