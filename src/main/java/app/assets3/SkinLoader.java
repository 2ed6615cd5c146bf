/*
 * Loads an Animation2 environment from a JSON object that the EnvironmentLoader processor prepares
 * into LayeredModelData. Its dependencies are one Texture2 for each of the first three faces plus
 * one Atlas for the lut path, four descriptors in all.
 */
package app.assets3;

import app.environment.Animation2;

import app.asset.loader.LayeredTextureLoader;

import app.assets.EnvironmentLoader;

import attachment.AttachmentKey;
import attachment.CubemapDescriptor;

import app.inner.LayeredModelData;

import loaders.AssetLoaderParams;
import app.params.ModelParams;
import app.params.SkinParams;

import gfx.Texture2;

import json.JsonParser;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public final class SkinLoader extends BaseAssetLoader {
    public SkinLoader(FileHandleResolver fileHandleResolver, SkinParams skinParams, boolean b) {
        super(fileHandleResolver, Animation2.class, new EnvironmentLoader(new LayeredTextureLoader()), skinParams, b);
    }

    @Override
    public Object readAsset(FileHandle file, AssetLoaderParams assetLoaderParams) {
        SkinParams skinParams = (SkinParams) assetLoaderParams;
        return JsonParser.parse(file.readString()).asObject();
    }

    @Override
    public Array dependenciesOf(Object d, boolean mobile) {
        LayeredModelData d5 = (LayeredModelData) d;
        Array array = new Array();
        for (int i = 0; i < 3; i++) {
            CubemapDescriptor d6 = d5.faces.get(i);
            ModelParams modelParams = new ModelParams();
            // Every AttachmentKey is mapped to this face's path for it, the ModelParams shape that
            // TextureLoader.load casts its params to.
            for (AttachmentKey key : AttachmentKey.values()) {
                modelParams.paths.put(key, d6.pathFor(key));
            }
            AssetDescriptor d7 = new AssetDescriptor(
                d6.pathFor(AttachmentKey.X_POSITIF),
                Texture2.class,
                new LoaderParams(modelParams)
            );
            array.add(d7);
        }
        AssetDescriptor d8 = BaseAssetLoader.createDescriptor(d5.lut.path, mobile);
        array.add(d8);
        return array;
    }
}
