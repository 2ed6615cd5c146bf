/*
 * Implementations report their dimensions and source request; dispose frees the pixel memory.
 */
package gfx;

import app.assets5.AssetRequest;

/**
 * The pixel data of a texture: its size, the asset it comes from, and the release of its memory.
 */
public interface TextureData {
    AssetRequest getSource();

    void dispose();

    int getHeight();

    int getWidth();
}
