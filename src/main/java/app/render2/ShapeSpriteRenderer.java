/*
 * Draws screen-space filled shapes and textured quads with a ShapeRenderer and a SpriteBatch that
 * share one orthographic projection covering the platform screen. beginShapes starts a filled
 * shape batch and the RenderContext, and can switch the shape projection to an orthographic
 * camera's matrices. endBatch ends the shape batch and the context. Texture draws accept only
 * regions whose class is exactly GdxTexture.
 */
package app.render2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;

import errors.TypeMismatchException;

import game.core.PlatformInfo;

import geometry.Point2D;

import gfx.RenderContextHolder;

import textures.Atlas;
import sprites.Separation;

import texture.GdxTexture;

import view.Renderer;
import scope.RegistryScope;

public final class ShapeSpriteRenderer extends RenderContextHolder implements Renderer {
   public final ShapeRenderer shapeRenderer = new ShapeRenderer();
   public final Matrix4 projection = new Matrix4();
   public final SpriteBatch spriteBatch = new SpriteBatch();

   public ShapeSpriteRenderer(RenderContext context) {
      super(context);
      PlatformInfo platform = com.bumptech.glide.AppHelpers.gameApp.d;
      // The origin is at the bottom left with one unit per screen pixel. It is computed once at
      // construction, so later screen size changes are not picked up.
      projection.setToOrtho2D(0.0F, 0.0F, platform.getScreenWidth(), platform.getScreenHeight());
      shapeRenderer.setProjectionMatrix(projection);
      spriteBatch.setProjectionMatrix(projection);
   }

   public final void beginShapes(RegistryScope cam) {
      ShapeRenderer.ShapeType type = ShapeRenderer.ShapeType.Filled;
      shapeRenderer.begin(type);
      context.begin();
      // Only an OrthographicCameraAdapter replaces the shape projection and view with its
      // camera's; any other scope keeps whatever matrices were set last, including a previous
      // camera's.
      if ((Object) cam instanceof OrthographicCameraAdapter) {
         CameraAdapter adapter = (OrthographicCameraAdapter) (Object) cam;
         shapeRenderer.setProjectionMatrix(((OrthographicCamera) adapter.camera).projection);
         shapeRenderer.setTransformMatrix(((OrthographicCamera) adapter.camera).view);
      }
   }

   public void disableDepthTest() {
      context.setDepthTest(0);
   }

   public void disableDepthWrite() {
      Gdx.gl.glDepthMask(false);
   }

   public final void drawTexture(Atlas region, float x, float y, float width, float height) {
      // The check compares classes exactly, so subclasses of GdxTexture are rejected too.
      if (region.getClass() != GdxTexture.class) {
         throw new TypeMismatchException(ShapeSpriteRenderer.class, GdxTexture.class);
      }
      Texture texture = (Texture) ((GdxTexture) region).descriptor.texture;
      spriteBatch.draw(texture, x, y, width, height);
   }

   public final void drawTextureRegion(Separation region, float x, float y, float width, float height) {
      if (region.region.getClass() != GdxTexture.class) {
         throw new TypeMismatchException(ShapeSpriteRenderer.class, GdxTexture.class);
      }
      Texture texture = (Texture) ((GdxTexture) region.region).descriptor.texture;
      Point2D origin = region.origin;
      float originX = origin.x;
      float originY = origin.y;
      Point2D size = region.size;
      // This SpriteBatch.draw overload takes u, v, u2 and v2 after the size, so origin and size
      // here act as texture coordinates, not pixels.
      spriteBatch.draw(texture, x, y, width, height, originX, originY, size.x, size.y);
   }

   public final void enableBlending() {
      // Standard alpha blending: the source is weighted by its alpha and the destination by one
      // minus that alpha.
      context.setBlending(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
   }

   public void enableDepthTest() {
      context.setDepthTest(GL20.GL_LEQUAL);
   }

   public void enableDepthWrite() {
      Gdx.gl.glDepthMask(true);
   }

   public final void endBatch() {
      shapeRenderer.end();
      context.end();
   }

   public final void setColor(float r, float g, float b, float a) {
      shapeRenderer.setColor(r, g, b, a);
      // One color tints both shapes and sprites.
      spriteBatch.setColor(r, g, b, a);
   }

   public void setColorMask(boolean r, boolean g, boolean b, boolean a) {
      // Writes the color mask straight to GL, outside RenderContext's state tracking.
      Gdx.gl20.glColorMask(r, g, b, a);
   }
}
