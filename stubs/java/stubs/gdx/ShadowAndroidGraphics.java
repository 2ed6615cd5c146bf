/*
 * Stand-in for the device's GL thread and EGL driver under libGDX's AndroidGraphics (the 3D view
 * of the configurator). Robolectric has no EGL (EGLContext.getEGL() fails to load its natives) and
 * no surface ever reaches the GLSurfaceView, so its GL thread never draws. Without this shadow
 * initializeForView throws "libGDX requires OpenGL ES 2.0", and pause/destroy wait forever for a
 * frame. With it, the GL check passes, and pause/destroy run the frame the GL thread would run
 * (ApplicationListener.pause/dispose once the listener was created). A test starts the surface
 * itself: Gdx.gl = Gdx.gl20 = StandInGL.gl20(); graphics.onSurfaceChanged(StandInGL.gl10(), w, h)
 * (create and resize), then graphics.onDrawFrame(null) for each frame (render).
 * Register with @Config(shadows = ShadowAndroidGraphics.class) or shadows= in robolectric.properties.
 */
package stubs.gdx;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

  @RealObject private AndroidGraphics real;

  /** An EGL config for GL ES 2.0 is always there. */
  @Implementation
  protected boolean checkGL20() {
    return true;
  }

  /** The GL thread's pause frame, run here: nothing to pause before the surface was started. */
  @Implementation
  protected void pause() {
    if (ReflectionHelpers.getField(real, "running")) {
      ReflectionHelpers.setField(real, "running", false);
      ReflectionHelpers.setField(real, "pause", true);
      // Runs on the calling thread and returns; the real pause only flags the GL thread and waits
      // for its reply.
      real.onDrawFrame(null);
    }
  }

  /** The GL thread's last frame, run here: dispose reaches the listener only if it was created. */
  @Implementation
  protected void destroy() {
    if (ReflectionHelpers.getField(real, "created")) {
      ReflectionHelpers.setField(real, "running", false);
      ReflectionHelpers.setField(real, "destroy", true);
      real.onDrawFrame(null);
    }
  }
}
