/*
 * Builds a cubemap texture asset from a descriptor: each of the six face paths goes through the
 * resolver given at construction, and the resulting handles, a copy of the descriptor's request
 * and its level-of-detail range are passed to the CubemapTexture constructor.
 */
package app.asset.loader;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import app.assets.ResourceFactory;
import app.assets5.AssetRequest;
import attachment.AttachmentKey;
import attachment.CubemapDescriptor;
import context.AssetContext;
import resource.LoadedAsset;
import texture.CubemapTexture;

public final class CubemapLoader implements ResourceFactory {

    public final FileHandleResolver resolver;

    public CubemapLoader(FileHandleResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public LoadedAsset apply(Object descriptor, AssetContext ctx) {
        CubemapDescriptor desc = (CubemapDescriptor) descriptor;

        AssetRequest req = new AssetRequest(desc.request);

        // Faces are resolved and passed as negative then positive for X, Y and Z, and the
        // constructor takes maxLod before minLod, so reordering these arguments would mislabel
        // faces or invert the range.
        FileHandle negX = this.resolver.resolve(desc.getPath(AttachmentKey.X_NEGATIF));
        FileHandle posX = this.resolver.resolve(desc.getPath(AttachmentKey.X_POSITIF));
        FileHandle negY = this.resolver.resolve(desc.getPath(AttachmentKey.Y_NEGATIF));
        FileHandle posY = this.resolver.resolve(desc.getPath(AttachmentKey.Y_POSITIF));
        FileHandle negZ = this.resolver.resolve(desc.getPath(AttachmentKey.Z_NEGATIF));
        FileHandle posZ = this.resolver.resolve(desc.getPath(AttachmentKey.Z_POSITIF));

        float maxLod = desc.maxLod;
        float minLod = desc.minLod;

        return new CubemapTexture(req, negX, posX, negY, posY, negZ, posZ, maxLod, minLod);
    }
}
