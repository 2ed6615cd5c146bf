/*
 * Runnable that defers one of two static calls, picked by kind: 0 passes a listener and a
 * MediaPeriodId to AdPrepareListener.a, and any other value passes a listener and an
 * AdPlaybackState to ComponentListener.a.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.exoplayer.source.MediaSource;

public final class c_2 implements Runnable {

  public final int a;
  public final Object b;
  public final Object c;

  public c_2(Object target, Object argument, int kind) {
    this.a = kind;
    this.b = target;
    this.c = argument;
  }

  @Override
  public final void run() {
    int kind = this.a;
    Object argument = this.c;
    Object target = this.b;
    // The casts happen only when run executes, so a wrong pairing fails on the thread that runs
    // it.
    switch (kind) {
      case 0:
        AdsMediaSource.AdPrepareListener.a((AdsMediaSource.AdPrepareListener) target, (MediaSource.MediaPeriodId) argument);
        break;
      default:
        AdsMediaSource.ComponentListener.a((AdsMediaSource.ComponentListener) target, (AdPlaybackState) argument);
        break;
    }
  }
}
