/*
 * Defers one of two calls until call runs, picked by kind: 0 passes a DataSourceBitmapLoader and a
 * Uri to DataSourceBitmapLoader.b, and any other kind passes a Supplier and a Callable to
 * Callables.a. The objects are cast only inside call, so a mismatch fails there.
 */
package androidx.media3.datasource;

import android.net.Uri;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;

import java.util.concurrent.Callable;

public final class d_2 implements Callable {

  public final int a;
  public final Object b;
  public final Object c;

  public d_2(Object target, Object argument, int kind) {
    this.a = kind;
    this.b = target;
    this.c = argument;
  }

  @Override
  public final Object call() throws Exception {
    int kind = this.a;
    Object argument = this.c;
    Object target = this.b;
    switch (kind) {
      case 0:
        return DataSourceBitmapLoader.b((DataSourceBitmapLoader) target, (Uri) argument);
      default:
        return Callables.a((Supplier) target, (Callable) argument);
    }
  }
}
