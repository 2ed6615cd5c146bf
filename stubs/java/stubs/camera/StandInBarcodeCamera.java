/*
 * Stand-in for the device's camera and the Play services barcode decoder behind the barcode
 * screen (com.google.android.gms.vision: CameraSource, BarcodeDetector). Robolectric has no camera
 * and no Play services module to decode with. With these shadows, starting the camera source on
 * its preview surface opens no camera: it hands one frame to the source's detector, which
 * "decodes" it as the code the test set in {@link #code}; the detector then passes it on to the
 * processor the app set, as the real one does.
 * Register with @Config(shadows = {StandInBarcodeCamera.Source.class,
 * StandInBarcodeCamera.SourceBuilder.class, StandInBarcodeCamera.Decoder.class}).
 */
package stubs.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class StandInBarcodeCamera {

  /** The code printed in front of the camera; null shows nothing to decode. */
  public static String code;
  /** The surface the last source was started on. */
  public static SurfaceHolder startedOn;

  private static Detector<?> detector;

  private StandInBarcodeCamera() {
  }

  @Implements(CameraSource.Builder.class)
  public static class SourceBuilder {
    @RealObject private CameraSource.Builder real;

    /** Keeps the detector the source will feed. */
    @Implementation
    protected void __constructor__(Context context, Detector<?> target) {
      detector = target;
      Shadow.invokeConstructor(CameraSource.Builder.class, real,
          ClassParameter.from(Context.class, context), ClassParameter.from(Detector.class, target));
    }
  }

  @Implements(CameraSource.class)
  public static class Source {
    @RealObject private CameraSource real;

    /** Opens no camera: the one frame the camera shows goes to the detector. */
    @Implementation
    protected CameraSource start(SurfaceHolder holder) {
      startedOn = holder;
      // One frame per start, fed at once on the caller's thread; the real source feeds camera
      // frames continuously from its own thread.
      detector.receiveFrame(new Frame.Builder()
          .setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)).build());
      return real;
    }

    @Implementation
    protected void stop() {
      startedOn = null;
    }

    @Implementation
    protected void release() {
      startedOn = null;
    }
  }

  @Implements(BarcodeDetector.class)
  public static class Decoder {
    @Implementation
    protected boolean isOperational() {
      // Always ready; the real detector can answer false until its native library has been
      // downloaded.
      return true;
    }

    @Implementation
    protected SparseArray<Barcode> detect(Frame frame) {
      // Ignores the pixels: gives the set code as a QR code, or nothing.
      SparseArray<Barcode> found = new SparseArray<>();
      if (code != null) {
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = code;
        barcode.displayValue = code;
        found.put(0, barcode);
      }
      return found;
    }

    @Implementation
    protected void release() {
    }
  }
}
