/*
 * Exposes a libGDX Pixmap as app texture data, either allocating a new pixmap or wrapping a given
 * one; width, height and format are read from the pixmap and dispose releases it.
 */
package texture;

import com.badlogic.gdx.graphics.Pixmap;

import app.assets5.AssetRequest;

import gfx.PixelFormat;
import gfx.TextureData;

public final class PixmapTextureData implements TextureData {
  public final Pixmap pixmap;

  public PixmapTextureData(final int width, final int height, final Pixmap.Format format) {
    pixmap = new Pixmap(width, height, format);
  }

  /**
   * The wrapped pixmap is disposed by this object's dispose, like one it allocated itself.
   */
  public PixmapTextureData(final Pixmap pixmap) {
    this.pixmap = pixmap;
  }

  @Override
  public AssetRequest getSource() {
    // There is no asset request behind pixmap data, so the source is always null.
    return null;
  }

  @Override
  public void dispose() {
    pixmap.dispose();
  }

  @Override
  public int getHeight() {
    return pixmap.getHeight();
  }

  @Override
  public int getWidth() {
    return pixmap.getWidth();
  }

  /**
   * Maps the pixmap format, defaulting to RGBA8888.
   */
  public PixelFormat getFormat() {
    PixelFormat format;
    final Pixmap.Format internFormat = pixmap.getFormat();
    // Pixmap's RGBA8888 itself reaches the default branch, as does any format not listed.
    switch (internFormat) {
      case Intensity:
        format = PixelFormat.Intensity;
        break;
      case LuminanceAlpha:
        format = PixelFormat.LuminanceAlpha;
        break;
      case Alpha:
        format = PixelFormat.Alpha;
        break;
      case RGB565:
        format = PixelFormat.RGB565;
        break;
      case RGB888:
        format = PixelFormat.RGB888;
        break;
      case RGBA4444:
        format = PixelFormat.RGBA4444;
        break;
      default:
        format = PixelFormat.RGBA8888;
    }
    return format;
  }
}
