/*
 * Turns byte counts from a cache download into progress. Each onBytes call adds to the shared
 * DownloadProgress byte counter, converts it to a percentage and then to a value on progressScale,
 * and passes the reported progress with the byte figures to the CacheService.
 */
package app.api;

import com.talrerel.osmose.android.services.CacheService;

import app.configurator.ByteProgressListener;

public final class CacheProgressListener implements ByteProgressListener {
  public final CacheService service;

  public CacheProgressListener(CacheService progressReceiver) {
    this.service = progressReceiver;
  }

  @Override // app.configurator.ByteProgressListener
  public final void onBytes(long j) {
    DownloadProgress.bytesDone += j;
    // bytesDone never exceeds totalBytes, so progress tops out at 100 %.
    DownloadProgress.bytesDone = Math.min(DownloadProgress.bytesDone, DownloadProgress.totalBytes);
    // Example: 50 of 200 bytes gives 25 %, and with a progressScale of 40, scaledSteps becomes 10.
    // A totalBytes of zero gives 0 rather than dividing by zero.
    double d =
        (DownloadProgress.totalBytes == 0)
            ? 0.0
            : (double) DownloadProgress.bytesDone * 100 / DownloadProgress.totalBytes;
    DownloadProgress.scaledSteps = (int) Math.min((d * DownloadProgress.progressScale) / 100, DownloadProgress.progressScale);
    service.showByteProgress(
        DownloadProgress.reportProgress(true),
        DownloadProgress.bytesDone,
        DownloadProgress.totalBytes
    );
  }
}
