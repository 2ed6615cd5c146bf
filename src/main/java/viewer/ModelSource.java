/*
 * A one-method contract: each getAnchor call yields the texture data for a capture's photo.
 */
package viewer;

import texture.PixmapTextureData;

/** The source of a capture's photo, as a service of the 3D view: its image when the capture is taken. */
public interface ModelSource {
    PixmapTextureData getAnchor();
}
