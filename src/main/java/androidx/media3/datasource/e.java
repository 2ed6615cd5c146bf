/*
 * Predicate whose kind, fixed at construction, selects the test that apply runs: 0 tests a
 * Map.Entry, while 1 and every other value test a String.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class e implements Predicate {

  public final int a;

  public e(int kind) {
    this.a = kind;
  }

  @Override
  public final boolean apply(Object input) {
    switch (this.a) {
      case 0:
        return DefaultHttpDataSource.NullFilteringHeadersMap.G((Map.Entry) input);
      case 1:
        return DefaultHttpDataSource.NullFilteringHeadersMap.F((String) input);
      default:
        return f_2.a((String) input);
    }
  }
}
