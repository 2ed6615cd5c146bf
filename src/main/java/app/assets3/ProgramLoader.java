/*
 * Loads mesh data described by a JSON file, which names a geometry file under path and may list
 * materials, of which only the first id is kept. The geometry file is parsed with ObjParser into
 * ObjData groups of Point2D and every y is negated. Only the first group is then wrapped, with the
 * task and material id, in a MeshBounds. No dependencies are declared.
 */
package app.assets3;

import app.text.SelectionCommand;

import app.assets5.PayloadTask;

import geometry.Point2D;

import app.obj.FileReader;
import app.obj.ObjData;
import app.obj.ObjParser;

import json.JsonObject;
import json.JsonParser;
import json.JsonValue;
import loaders.AssetLoaderParams;

import app.render3.MeshBounds;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.util.InnerArray;

import java.io.IOException;

public final class ProgramLoader extends SynchronousAssetLoader {
    public final boolean cacheEnabled;
    public final SelectionCommand pool;

    public ProgramLoader(FileHandleResolver fileHandleResolver, boolean b) {
        super(fileHandleResolver);
        cacheEnabled = b;
        pool = new SelectionCommand(27);
    }

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        return null;
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters assetLoaderParameters) {
        LoaderParams loaderParams = (LoaderParams) assetLoaderParameters;
        AssetLoaderParams params = loaderParams.params;
        String text = file.readString();
        PayloadTask task = new PayloadTask(fileName, params, text, MeshBounds.class, cacheEnabled);
        JsonObject json = JsonParser.parse(text).asObject();
        JsonValue materials = json.get("materials");
        JsonValue firstMaterial;
        String materialId;
        // Only the first material entry is consulted; further entries are ignored, and a missing
        // materials key leaves the id null.
        if (materials != null && (firstMaterial = materials.asArray().get(0)) != null) {
            materialId = firstMaterial.asObject().get("id").asString();
        } else {
            materialId = null;
        }
        String path = json.get("path").asString();
        ObjParser parser = new ObjParser();
        ObjData data = new ObjData();
        parser.data = data;
        try {
            // The path comes from the JSON text and goes to FileReader directly, not through this
            // loader's FileHandleResolver.
            parser.reader = new FileReader(path);
            parser.parse();
        } catch (IOException e) {
            parser.error(e.getMessage());
            throw null;
        }
        // flip the second coordinate of every parsed point
        InnerArray groups = data.groups;
        for (int i = 0; i < groups.size; i++) {
            InnerArray points = (InnerArray) groups.items[i];
            for (int j = 0; j < points.size; j++) {
                Point2D point = (Point2D) points.items[j];
                // Negating in place changes the parsed data itself, e.g. a point at (0.5, 2)
                // becomes (0.5, -2).
                point.y = -point.y;
            }
        }
        // Points in groups after the first are flipped above but not returned.
        InnerArray firstGroup = (InnerArray) groups.get(0);
        return new MeshBounds(task, materialId, firstGroup);
    }
}
