/*
 * Stand-in for ARCore on the device (Google Play Services for AR and its native session,
 * com.google.ar.core): Robolectric has neither the ARCore app nor its native library. With these
 * shadows ARCore reports itself supported and installed, and a session opens, configures, resumes
 * and pauses without a camera; it offers no camera configuration (the default one is kept).
 * Each frame (Session.update) is a plain one: a camera that tracks, standing still at the
 * session's origin with a 640x480 image, and one tracked floor plane 1.2 m below it.
 * Register with @Config(shadows = {StandInArCore.Apk.class, StandInArCore.ArSession.class,
 * StandInArCore.ArConfig.class, StandInArCore.ConfigFilter.class}).
 */
package stubs.camera;

import android.app.Activity;
import android.content.Context;

import com.google.ar.core.Anchor;
import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Camera;
import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.CameraIntrinsics;
import com.google.ar.core.Config;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.LightEstimate;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;

import java.nio.FloatBuffer;
import java.util.Collection;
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
      // Always supported and installed; the real ArCoreApk checks the device and the ARCore app
      // and may answer otherwise.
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

    /**
     * Accepts any configuration; the real configure throws when the device does not support a
     * setting.
     */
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
    protected Frame update() {
      // Returns at once; the real update, in its default blocking mode, waits for the next camera
      // image.
      return FRAME;
    }

    @Implementation
    protected void setCameraTextureName(int textureId) {
    }

    @Implementation
    protected void setDisplayGeometry(int rotation, int width, int height) {
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected <T extends Trackable> Collection<T> getAllTrackables(Class<T> type) {
      return type == Plane.class ? (Collection<T>) Collections.singletonList(FLOOR) : Collections.emptyList();
    }

    @Implementation
    protected void finalize() {
    }
  }

  private static final Frame FRAME = new PlainFrame();
  private static final Plane FLOOR = new Floor();

  /** A frame of the camera standing still: tracking, lit, with no hit. */
  private static final class PlainFrame extends Frame {
    private final Camera camera = new PlainCamera();

    @Override
    public Camera getCamera() {
      return camera;
    }

    @Override
    public LightEstimate getLightEstimate() {
      return new LightEstimate() {
        @Override
        public State getState() {
          return State.VALID;
        }

        @Override
        public float getPixelIntensity() {
          return 0.5F;
        }
      };
    }

    @Override
    public List<HitResult> hitTest(float x, float y) {
      // No hit even where the ray meets the floor plane; the real hitTest tests against the
      // tracked planes.
      return Collections.emptyList();
    }
  }

  private static final class PlainCamera extends Camera {
    private final CameraIntrinsics intrinsics = new CameraIntrinsics() {
      @Override
      public int[] getImageDimensions() {
        return new int[] {640, 480};
      }

      @Override
      public float[] getFocalLength() {
        return new float[] {500.0F, 500.0F};
      }
    };

    @Override
    public TrackingState getTrackingState() {
      return TrackingState.TRACKING;
    }

    @Override
    public Pose getPose() {
      return Pose.IDENTITY;
    }

    @Override
    public Pose getDisplayOrientedPose() {
      return Pose.IDENTITY;
    }

    @Override
    public CameraIntrinsics getImageIntrinsics() {
      return intrinsics;
    }

    @Override
    public CameraIntrinsics getTextureIntrinsics() {
      return intrinsics;
    }
  }

  /** A tracked floor, 2 m square, 1.2 m below the camera and 1 m ahead of it. */
  private static final class Floor extends Plane {
    private final Pose center = Pose.makeTranslation(0.0F, -1.2F, -1.0F);

    @Override
    public Type getType() {
      return Type.HORIZONTAL_UPWARD_FACING;
    }

    @Override
    public TrackingState getTrackingState() {
      return TrackingState.TRACKING;
    }

    @Override
    public Plane getSubsumedBy() {
      return null;
    }

    @Override
    public Pose getCenterPose() {
      return center;
    }

    @Override
    public float getExtentX() {
      return 2.0F;
    }

    @Override
    public float getExtentZ() {
      return 2.0F;
    }

    @Override
    public FloatBuffer getPolygon() {
      return FloatBuffer.wrap(new float[] {-1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F});
    }

    @Override
    public boolean isPoseInPolygon(Pose pose) {
      // Every pose counts as inside; the real plane tests it against its boundary polygon.
      return true;
    }

    @Override
    public Anchor createAnchor(final Pose pose) {
      return new Anchor() {
        @Override
        public Pose getPose() {
          return pose;
        }

        @Override
        public TrackingState getTrackingState() {
          return TrackingState.TRACKING;
        }

        // Does nothing and the anchor keeps tracking; a real detached anchor stops tracking.
        @Override
        public void detach() {
        }
      };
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
      // Ignores the mode; the real call stores it in the config.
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
