/*
 * Stand-in for ARCore on the device (Google Play Services for AR and its native session,
 * com.google.ar.core): Robolectric has neither the ARCore app nor its native library. With these
 * shadows ARCore reports itself supported and installed, and a session opens, configures, resumes
 * and pauses without a camera; it offers no camera configuration (the default one is kept).
 * Frames (Session.update) stay with the GL renderer, which does not run here.
 * Register with @Config(shadows = {StandInArCore.Apk.class, StandInArCore.ArSession.class,
 * StandInArCore.ArConfig.class, StandInArCore.ConfigFilter.class}).
 */
package stubs.camera;

import android.app.Activity;
import android.content.Context;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.Config;
import com.google.ar.core.Session;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

public final class StandInArCore {

  /** The session that is running (resumed), null when none is. */
  public static Session running;

  private StandInArCore() {
  }

  @Implements(ArCoreApk.class)
  public static class Apk {
    @Implementation
    protected static ArCoreApk getInstance() {
      return ReflectionHelpers.callConstructor(ArCoreApk.class);
    }

    @Implementation
    protected ArCoreApk.Availability checkAvailability(Context context) {
      return ArCoreApk.Availability.SUPPORTED_INSTALLED;
    }

    @Implementation
    protected ArCoreApk.InstallStatus requestInstall(Activity activity, boolean userRequestedInstall) {
      return ArCoreApk.InstallStatus.INSTALLED;
    }
  }

  @Implements(Session.class)
  public static class ArSession {
    @RealObject private Session real;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(Context context, Set<Session.Feature> features) {
    }

    @Implementation
    protected List<CameraConfig> getSupportedCameraConfigs(CameraConfigFilter filter) {
      return Collections.emptyList();
    }

    @Implementation
    protected void configure(Config config) {
    }

    @Implementation
    protected void resume() {
      running = real;
    }

    @Implementation
    protected void pause() {
      running = null;
    }

    @Implementation
    protected void finalize() {
    }
  }

  @Implements(Config.class)
  public static class ArConfig {
    @RealObject private Config real;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(Session session) {
    }

    @Implementation
    protected Config setUpdateMode(Config.UpdateMode mode) {
      return real;
    }

    @Implementation
    protected void finalize() {
    }
  }

  @Implements(CameraConfigFilter.class)
  public static class ConfigFilter {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(Session session) {
    }

    @Implementation
    protected void finalize() {
    }
  }
}
