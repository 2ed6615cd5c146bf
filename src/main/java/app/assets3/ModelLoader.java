/*
 * Loads a model description from JSON in one step, with no dependencies. load reads the text,
 * keeps it in a PayloadTask typed Model2, and pulls out the top-level id plus the id of each
 * material entry to build the Model2.
 */
package app.assets3;

import app.text.SelectionCommand;

import app.assets5.PayloadTask;

import app.models.Model2;

import json.JsonArray;
import json.JsonObject;
import json.JsonParser;
import json.JsonValue;
import loaders.AssetLoaderParams;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.util.InnerArray;

import java.util.Iterator;

public final class ModelLoader extends SynchronousAssetLoader {
    public final boolean cacheEnabled;
    public final SelectionCommand pool;

    public ModelLoader(FileHandleResolver resolver, boolean cacheEnabled) {
        super(resolver);
        this.cacheEnabled = cacheEnabled;
        pool = new SelectionCommand(25);
    }

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        return null;
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        // The parameters must be a non-null LoaderParams, since its params field is read straight
        // away.
        AssetLoaderParams params = ((LoaderParams) assetLoaderParameters).params;
        String text = file.readString();
        PayloadTask task = new PayloadTask(fileName, params, text, Model2.class, cacheEnabled);
        JsonObject json = JsonParser.parse(text).asObject();
        String id = json.get("id").asString();
        InnerArray materialIds = new InnerArray();
        JsonValue materials = json.get("materials");
        // A materials value that is not an array is ignored, leaving the list empty.
        if (materials != null && materials instanceof JsonArray) {
            Iterator iterator = materials.asArray().iterator();
            while (iterator.hasNext()) {
                // Entries without an id contribute an empty string, so the list keeps one slot per
                // entry; e.g. [{"id":"a"},{}] gives a and an empty string.
                materialIds.add(((JsonValue) iterator.next()).asObject().getString("id", ""));
            }
        }
        return new Model2(task, id, materialIds);
    }
}
