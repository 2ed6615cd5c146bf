/*
 * Runnable that carries three objects and defers one of two static calls, picked by kind. Kind 0
 * passes a listener, a MediaPeriodId and an IOException to AdPrepareListener.b, and any other
 * value passes a source, an ImmutableMap and a Timeline to ServerSideAdInsertionMediaSource.a.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;

public final class d_2 implements Runnable {

  public final int a;
  public final Object b;
  public final Object c;
  public final Object d;

  /**
   * Unlike the two-object c_2, this constructor takes kind first, so callers must keep this
   * argument order.
   */
  public d_2(int kind, Object target, Object argument, Object payload) {
    this.a = kind;
    this.b = target;
    this.c = argument;
    this.d = payload;
  }

  @Override
  public final void run() {
    int kind = this.a;
    Object payload = this.d;
    Object argument = this.c;
    Object target = this.b;
    switch (kind) {
      case 0:
        AdsMediaSource.AdPrepareListener.b((AdsMediaSource.AdPrepareListener) target, (MediaSource.MediaPeriodId) argument, (IOException) payload);
        break;
      default:
        ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) target, (ImmutableMap) argument, (Timeline) payload);
        break;
    }
  }
}
