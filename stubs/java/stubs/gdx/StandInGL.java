/*
 * Stand-in for the GPU's OpenGL ES 2.0 (GL20, and the GL10 that GLSurfaceView hands to
 * onSurfaceChanged) under Robolectric, where no GL context exists: every call is accepted and
 * draws nothing. Names (buffers, textures, shaders, programs, frame buffers) count up from 1,
 * shaders compile and programs link, frame buffers are complete, strings are empty, the texture
 * unit count is the GL ES 2.0 minimum of 8; any other query returns 0. See ShadowAndroidGraphics.
 */
package stubs.gdx;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {

  /**
   * One counter serves every kind of name, so no texture and buffer share a number; real GL
   * numbers each kind separately.
   */
  private static final AtomicInteger names = new AtomicInteger();

  private StandInGL() {
  }

  public static GL20 gl20() {
    return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, StandInGL::call);
  }

  public static GL10 gl10() {
    return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, StandInGL::call);
  }

  private static Object call(Object proxy, Method method, Object[] args) {
    String name = method.getName();
    Class<?> type = method.getReturnType();
    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
      int pname = (Integer) args[1];
      ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
    } else if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
      ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 8 : 0);
    }
    if (name.startsWith("glGen") && type == void.class && args.length == 2 && args[1] instanceof IntBuffer) {
      IntBuffer buffer = (IntBuffer) args[1];
      for (int i = 0; i < (Integer) args[0]; i++) {
        buffer.put(buffer.position() + i, names.incrementAndGet());
      }
    }
    if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class) {
      return names.incrementAndGet();
    }
    if (name.equals("glCheckFramebufferStatus")) {
      return GL20.GL_FRAMEBUFFER_COMPLETE;
    }
    if (name.equals("toString")) {
      return "StandInGL";
    }
    if (type == String.class) {
      return "";
    }
    if (type == boolean.class) {
      // glIsEnabled answers false even after glEnable; real GL reports the capability enabled.
      return false;
    }
    if (type == int.class) {
      return 0;
    }
    if (type == long.class) {
      return 0L;
    }
    if (type == float.class) {
      return 0f;
    }
    if (name.equals("hashCode")) {
      return System.identityHashCode(proxy);
    }
    if (name.equals("equals")) {
      return proxy == args[0];
    }
    return null;
  }
}
