/*
 * Component between a container and the two asset caches held by the registry. get loads each
 * request once, from the local or remote cache, and keeps the result. create also wraps model
 * bundles in one ModelScene per request for scene objects. dispose unloads every kept request from
 * the cache that matches its flag. Requests are HashMap keys, so equal requests share one entry.
 * register puts in-memory assets into both the local cache and this map, so dispose unloads them
 * too.
 */
package drawing;

import app.animation2.ModelBundle;
import app.animation2.ModelScene;
import app.assets5.AssetRequest;
import app.drawing.DrawContextRegistry;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import java.util.HashMap;
import resource.LoadedAsset;
import scene.SceneObject;

/**
 * A container's view of the asset caches: the assets it loaded (or registered) are kept by request
 * and released from their cache when the container lets the context go.
 */
public final class DrawContext implements Component {
    public final DrawContextRegistry registry;
    /**
     * One entry per request; dispose unloads each of them.
     */
    public final HashMap<AssetRequest, LoadedAsset> loadedAssets = new HashMap<>();
    /**
     * Filled only for SceneObject requests, and cleared but not unloaded on dispose; their assets
     * are in loadedAssets.
     */
    public final HashMap<AssetRequest, ModelScene> scenes = new HashMap<>();

    public DrawContext(final DrawContextRegistry registry) {
        this.registry = registry;
    }

    /** Loads the asset from the cache its request names, or returns the one already held. */
    public Object get(final Object type, final AssetRequest request) {
        // A request loaded before, or registered, is returned without touching the caches.
        LoadedAsset asset = loadedAssets.get(request);
        if (asset == null) {
            // request.local picks the cache; dispose reads the same flag, so a request is unloaded
            // from the cache it was loaded from.
            asset = request.local ? registry.localAssets.loadAsset(request) : registry.remoteAssets.loadAsset(request);
            loadedAssets.put(request, asset);
        }
        return asset;
    }

    /**
     * The asset, or for a scene object the container's instance of the loaded model (one per
     * request, which its renderer and its picking share).
     */
    public Object create(final Object type, final AssetRequest request) {
        final Object asset = get(type, request);
        // Only the exact SceneObject class gets a scene; any other type gets the raw asset.
        if (type != SceneObject.class) {
            return asset;
        }
        // Kept per request, so repeated calls return the same scene instance.
        ModelScene scene = scenes.get(request);
        if (scene == null) {
            // The cast throws if a SceneObject request names an asset that is not a ModelBundle.
            scene = new ModelScene((ModelBundle) asset);
            scenes.put(request, scene);
        }
        return scene;
    }

    /**
     * Gives the same result as create.
     */
    public Object getComponent(final Object type, final AssetRequest request) {
        return create(type, request);
    }

    /** Adds an asset built in memory to the local cache, under its request. */
    public void register(final AssetRequest request, final LoadedAsset asset) {
        // Added to the local asset manager under the request's file name and asset type.
        registry.localAssets.assetManager.addAsset(request.fileName, request.assetType, asset);
        // Also kept in the map, so later get calls return it without loading.
        loadedAssets.put(request, asset);
    }

    @Override
    public int getComponentType() {
        // Every instance reports the registry's shared type id.
        return DrawContextRegistry.typeId;
    }

    @Override
    public void dispose() {
        // Each kept request is unloaded once, from the cache its local flag names.
        for (final AssetRequest request : loadedAssets.keySet()) {
            if (request.local) {
                registry.localAssets.unloadAsset(request);
            } else {
                registry.remoteAssets.unloadAsset(request);
            }
        }
        // Both maps are emptied, so a later get loads again.
        loadedAssets.clear();
        scenes.clear();
    }
}
