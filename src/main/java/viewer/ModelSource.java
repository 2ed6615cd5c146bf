package viewer;

import texture.PixmapTextureData;

/** The source of the model shown by the 3D view, as a service: it gives the model's current anchor. */
public interface ModelSource {
    PixmapTextureData getAnchor();
}
