/*
 * Creates a GPU texture for an attachment, wrapped with its asset path. An attachment carrying an
 * embedded image is decoded from a byte range of that image's stream with mipmaps; otherwise the
 * file at the attachment path is loaded as an internal or absolute file, with mipmaps when the
 * attachment's filter asks for them.
 */
package app.asset.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.assets.ResourceFactory;
import app.assets5.AssetPath;
import attachment.Attachment;
import context.AssetContext;
import app.asset.EmbeddedImage;
import resource.LoadedAsset;
import texture.GdxTexture;

public final class TextureLoader implements ResourceFactory {

    @Override
    public LoadedAsset apply(Object obj, AssetContext assCtx) {

        final Attachment attachment = (Attachment)obj;
        final AssetPath assetPath = AssetPath.create(attachment.path, attachment.internal);
        final EmbeddedImage embeddedTexture = attachment.image;
        LoadedAsset gTex;

        // instanceof is false for null, so only a present embedded image takes the decode path.
        if (embeddedTexture instanceof EmbeddedImage) {
            final byte[] bytes = new byte[embeddedTexture.length];
            // The stream is reset before skipping, so the offset is counted from the reset
            // position rather than from where an earlier read stopped.
            embeddedTexture.stream.reset();
            embeddedTexture.stream.skip(embeddedTexture.offset);
            // A single read may return fewer bytes than asked, so reading repeats until the array
            // is full or the stream ends.
            int done = 0;
            while (done < embeddedTexture.length) {
                final int n = embeddedTexture.stream.read(bytes, done, embeddedTexture.length - done);
                if (n < 0) {
                    break;
                }
                done += n;
            }

            final Pixmap pixmap = new Pixmap(bytes, 0, embeddedTexture.length);
            // A missing format keeps the decoded pixmap's own format, "png" selects RGBA8888 and
            // any other format RGB888.
            final Pixmap.Format pixmapFormat = embeddedTexture.format == null ? null : (embeddedTexture.format.equals("png") ? Pixmap.Format.RGBA8888 : Pixmap.Format.RGB888);
            gTex = new GdxTexture(assetPath, new Texture(pixmap, pixmapFormat, true));
            // The texture is not managed, so nothing reads the pixmap once it is uploaded.
            pixmap.dispose();
        }
        else {
            if (attachment.internal) {
                gTex = new GdxTexture(assetPath,new Texture(Gdx.files.internal(attachment.path), attachment.filter.needMipMap()));
            }
            else {
                gTex = new GdxTexture(assetPath,new Texture(Gdx.files.absolute(attachment.path), attachment.filter.needMipMap()));            
            }
        }
        return gTex;
    }
}
