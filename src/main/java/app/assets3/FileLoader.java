/*
 * Loads Atlas textures through the base two-phase flow without reading file content. readAsset
 * returns just the file name, after recording on the params whether the file is an existing
 * internal one and filling in a missing embedded-image format from the path.
 */
package app.assets3;

import app.assets.ModelMetadataLoader;

import attachment.Attachment;

import loaders.AssetLoaderParams;
import app.asset.EmbeddedImage;
import app.params.TextureParams;

import textures.Atlas;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public final class FileLoader extends BaseAssetLoader {
    public FileLoader(FileHandleResolver fileHandleResolver, boolean b) {
        super(fileHandleResolver, Atlas.class, new ModelMetadataLoader(new app.asset.loader.TextureLoader()), new TextureParams(), b);
    }

    @Override
    public Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
        TextureParams textureParams = (TextureParams) assetLoaderParams;
        ((TextureParams) assetLoaderParams).internal = ((file.type() == Files.FileType.Internal) && file.exists());
        EmbeddedImage image = ((TextureParams) assetLoaderParams).image;
        if (image instanceof EmbeddedImage) {
            if (((TextureParams) assetLoaderParams).image.format == null) {
                String path = file.path();
                EmbeddedImage embedded = ((TextureParams) assetLoaderParams).image;
                // The format is the text after the last character with code 46; with no such
                // character, lastIndexOf gives -1 and the whole path is used.
                int lastIndexOf = path.lastIndexOf(46);

                int endIndex = path.length();
                String substring = path.substring(lastIndexOf + 1, endIndex);
                embedded.format = substring;
            }
        }
        return file.name();
    }

    @Override
    public Array dependenciesOf(Object d, boolean mobile) {
        Attachment attachment = (Attachment) d;
        // Null is what AssetManager receives, meaning no dependencies.
        return null;
    }
}
