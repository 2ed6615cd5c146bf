/*
 * Creates an OpenGL ES 3 framebuffer object and attaches two multisampled renderbuffers of the
 * same size to it: an RGBA8 color buffer and a 32-bit float depth buffer. All of the GL work
 * happens in the constructor, which reports an incomplete framebuffer by throwing an
 * IllegalStateException and otherwise leaves the default framebuffer bound again.
 */
package render.gl;

import app.text.Strings2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL30;

/**
 * Encapsulates GL framebuffer object with own multisample color and depth render buffers
 */
public final class MultisampleFramebuffer {
  public final int height;
  public final int width;
  /**
   * GL names from glGenFramebuffer and glGenRenderbuffer, kept so that callers can bind the
   * framebuffer or its attachments later.
   */
  public final int framebufferId;
  public final int colorRenderbuffer;
  public final int depthRenderbuffer;

  /**
   * Creates framebuffer and allocates memory for necessary buffers
   *
   * @param width of the buffers
   * @param height of the buffers
   */
  public MultisampleFramebuffer(final int width, final int height) {
    this.height = height;
    this.width = width;
    this.framebufferId = Gdx.gl30.glGenFramebuffer();
    // The framebuffer must be bound here, because glFramebufferRenderbuffer attaches to whatever
    // framebuffer is currently bound.
    Gdx.gl30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebufferId);

    // Multisample color buffer
    this.colorRenderbuffer = Gdx.gl30.glGenRenderbuffer();
    Gdx.gl30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, colorRenderbuffer);
    // The color and depth storage both use 2 samples; under the GL rules, attachments with
    // different sample counts leave the framebuffer incomplete.
    Gdx.gl30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, 2, GL30.GL_RGBA8, width, height);
    Gdx.gl30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL30.GL_RENDERBUFFER, colorRenderbuffer);

    // Multisample depth buffer
    this.depthRenderbuffer = Gdx.gl30.glGenRenderbuffer();
    Gdx.gl30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, depthRenderbuffer);
    Gdx.gl30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, 2, GL30.GL_DEPTH_COMPONENT32F, width, height);
    Gdx.gl30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, depthRenderbuffer);

    // Make sure things went according to plan...
    int result = Gdx.gl.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
    if (result != GL30.GL_FRAMEBUFFER_COMPLETE) {
      throw switch (result) {
        case GL30.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT -> new IllegalStateException("frame buffer couldn't be constructed: incomplete attachment");
        case GL30.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS -> new IllegalStateException("frame buffer couldn't be constructed: incomplete dimensions");
        case GL30.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT -> new IllegalStateException("frame buffer couldn't be constructed: missing attachment");
        case GL30.GL_FRAMEBUFFER_UNSUPPORTED -> new IllegalStateException("frame buffer couldn't be constructed: unsupported combination of formats");
        default ->
          new IllegalStateException(Strings2.appendInt("frame buffer couldn't be constructed: unknown error ", result));
      };
    }

    // Binding 0 sends later drawing to the default framebuffer again.
    Gdx.gl30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
  }
}
