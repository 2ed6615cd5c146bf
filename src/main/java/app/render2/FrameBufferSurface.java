package app.render2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;

import app.intersection.SceneTools;
import geometry.Point2D;
import render.gl.MultisampleFramebuffer;
import rendering.RenderSurface;
import texture.ImageData;

/**
 * Draws into a multisampled framebuffer and resolves it into a plain frame buffer for reading,
 * both sized to the screen at construction.
 */
public final class FrameBufferSurface implements RenderSurface {
    public final FrameBuffer frameBuffer;
    public final MultisampleFramebuffer bufferSet;

    public FrameBufferSurface() {
        final Point2D screenSize = SceneTools.getScreenSize();
        // The frame buffer has depth and stencil attachments; a later screen resize is not
        // followed.
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) screenSize.x, (int) screenSize.y, true, true);
        this.bufferSet = new MultisampleFramebuffer((int) screenSize.x, (int) screenSize.y);
    }

    @Override
    public final ImageData readPixels() {
        final GLFrameBuffer frameBuffer = this.frameBuffer;
        // Resolves the multisampled buffer into the frame buffer before its pixels are read.
        Gdx.gl30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, this.bufferSet.framebufferId);
        Gdx.gl30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, frameBuffer.getFramebufferHandle());
        Gdx.gl30.glBlitFramebuffer(0, 0, this.bufferSet.width, this.bufferSet.height, 0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(), GL20.GL_COLOR_BUFFER_BIT, GL20.GL_NEAREST);
        // Both targets go back to the default framebuffer before the resolved buffer is bound for
        // reading.
        Gdx.gl30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
        Gdx.gl30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, 0);
        frameBuffer.begin();
        final Point2D screenSize = SceneTools.getScreenSize();
        // Reads at the frame buffer size, which can differ from the current screen size if the
        // screen has changed since construction.
        final ImageData image = ScreenCapture.capture(frameBuffer.getWidth(), frameBuffer.getHeight());
        frameBuffer.end();
        return image;
    }

    @Override
    public final void bind() {
        // Binds the multisampled buffer (GL_FRAMEBUFFER) as the render target and sets the
        // viewport to its size.
        Gdx.gl30.glBindFramebuffer(GL20.GL_FRAMEBUFFER, this.bufferSet.framebufferId);
        Gdx.gl30.glViewport(0, 0, this.bufferSet.width, this.bufferSet.height);
    }

    @Override
    public final void dispose() {
        // Deletes the multisampled renderbuffers and framebuffer directly; the surface is not
        // usable after this.
        this.frameBuffer.dispose();
        Gdx.gl30.glDeleteRenderbuffer(this.bufferSet.colorRenderbuffer);
        Gdx.gl30.glDeleteRenderbuffer(this.bufferSet.depthRenderbuffer);
        Gdx.gl30.glDeleteFramebuffer(this.bufferSet.framebufferId);
    }
}
