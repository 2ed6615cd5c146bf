/*
 * Reads the current screen pixels and copies them row by row into a new RGBA8888 pixmap, flipping
 * them vertically on the way. It then rewinds the pixmap buffer so it is read from its start.
 */
package viewer;

import app.render2.ScreenSurface;

import com.badlogic.gdx.graphics.Pixmap;

import texture.ImageData;
import texture.PixmapTextureData;

/**
 * The 3D view's image as it stands on the screen, read back as a capture's photo: taken once the
 * camera image is drawn and before the scene is, it is the camera's picture.
 */
public final class ScreenImageSource implements ModelSource {

    @Override
    public PixmapTextureData getAnchor() {
        final ImageData image = new ScreenSurface().readPixels();
        final PixmapTextureData photo = new PixmapTextureData(image.width, image.height, Pixmap.Format.RGBA8888);
        // Each row holds 4 bytes per pixel. For example, a width of 100 gives 400 bytes per row.
        final int row = image.width * 4;
        // GL reads the rows from the bottom up: they are put back top down.
        for (int y = 0; y < image.height; y++) {
            // The limit is set before the position, so the new position always falls inside it.
            // The window is exactly one row, so put copies one row and moves both buffers forward.
            // For a height of 3, source row 0 lands at destination row 2.
            image.pixels.limit((y + 1) * row).position(y * row);
            photo.pixmap.getPixels().position((image.height - 1 - y) * row);
            photo.pixmap.getPixels().put(image.pixels);
        }
        // After the loop the buffer's position sits past the last row written, so rewinding it
        // lets readers start from byte 0.
        photo.pixmap.getPixels().rewind();
        return photo;
    }
}
