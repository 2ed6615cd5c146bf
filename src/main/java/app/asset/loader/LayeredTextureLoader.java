/*
 * Assembles a scene model from layered model data by collecting three cubemap textures already
 * present in the asset context, applying each descriptor's level-of-detail range to them, and
 * loading the lookup atlas from the data's lut path.
 */
package app.asset.loader;

import app.assets.ResourceFactory;
import app.scene5.SceneModel;
import app.util.InnerArray;
import app.inner.LayeredModelData;
import attachment.AttachmentKey;
import attachment.CubemapDescriptor;
import context.AssetContext;
import textures.Atlas;
import resource.LoadedAsset;
import texture.CubemapTexture;

public final class LayeredTextureLoader implements ResourceFactory {
    @Override
    public LoadedAsset apply(Object obj, AssetContext ctx) {

        LayeredModelData material = (LayeredModelData)obj;
        final InnerArray textures = new InnerArray();
        // Only the first three descriptors are read, so the list must hold at least three; each
        // texture is looked up under the path of its positive-X face.
        for (int i = 0; i < 3; i += 1) {
            CubemapDescriptor descriptor = material.cubemaps.get(i);
            CubemapTexture texture = (CubemapTexture)ctx.get(descriptor.getPath(AttachmentKey.X_POSITIF));
            texture.minLod = descriptor.minLod;
            texture.maxLod = descriptor.maxLod;
            textures.add(texture);
        }

        final Atlas atlas = ctx.load(material.lut.path);
        return new SceneModel(material.request, textures, atlas, material);
    }
}
