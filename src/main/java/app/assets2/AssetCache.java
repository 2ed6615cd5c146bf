/*
 * Loads and caches assets through a reference-counted libGDX AssetManager, and also builds assets
 * in memory from task objects instead of files. The constructor registers one loader per
 * AssetFormat entry, chosen by that entry's reader kind. It also fills readers with factories for
 * ModelData and MaterialListAsset. loadAsset routes each request by its class: file paths go
 * through the manager's own loading, payload tasks are decoded directly, and named tasks go to a
 * reader; every path ends by fetching the result from the manager. Assets already held are not
 * rebuilt; their reference counts are raised instead, and unloadAsset lowers them again.
 */
package app.assets2;

import app.animation.ResourceLoader;
import app.animation2.ModelBundle;
import app.asset.loader.MaterialSetLoader;
import sceneloading.SceneAssetLoader;
import app.asset.error.AssetLoadException;
import app.assetcore.AssetSource;
import resource.LoadedAsset;
import app.assets.ResourceFactory;
import app.assets3.BaseAssetLoader;
import app.assets3.FileLoader;
import app.assets3.LoaderParams;
import app.assets3.ModelLoader;
import app.assets3.ProgramLoader;
import app.assets3.StringLoader;
import app.assets3.TextureLoader;
import app.assets4.StreamAssetLoader;
import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import app.assets5.PayloadTask;
import app.command.SwitchedComponentAdapter;
import app.g3d.G3dModelLoader;
import app.gltf.GlbModelLoader;
import app.gltf.GltfModelLoader;
import app.material.Material2;
import app.inner.InnerModel;
import app.modeldata.ModelData;
import shapes.Describable;
import serialization.Serializer;
import app.shading.MaterialListAsset;
import textures.Atlas;
import app.util.InnerArray;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

public abstract class AssetCache implements AssetSource {
    /**
     * Shared by every load and unload call; its reference counts decide when unloadAsset actually
     * frees an asset.
     */
    public RefCountedAssetManager assetManager;
    /**
     * Keyed by the requested asset class; loadAsset looks up builders for NamedTask requests here.
     * The constructor registers only ModelData and MaterialListAsset.
     */
    public final HashMap<Class<?>, AdapterState> readers = new HashMap<>();

    /**
     * Called from this class's constructor and passed to every file loader it creates, so it runs
     * before any subclass field is set; the shown subclasses return constants.
     */
    public abstract boolean isInternal();

    public AssetCache(FileHandleResolver resolver) {
        // Created first because the loop below registers its loaders on it.
        assetManager = new RefCountedAssetManager(resolver);
        SynchronousAssetLoader profileLoader;
        boolean isInternal = isInternal();
        // Each format is registered under its asset class and extension, so one class such as
        // ModelData gets a separate loader per extension.
        for (AssetFormat asset : AssetFormat.values()) {
            AssetManager assetManager = this.assetManager;
            Class<? extends LoadedAsset> type = asset.getType();
            String extension = asset.getExtension();
            // Every AssetFormat entry builds its reader as a SwitchedComponentAdapter, so this
            // cast holds for all of them; only its kind is read.
            SwitchedComponentAdapter serializer = (SwitchedComponentAdapter) asset.getReader();
            // Kinds map one to one from AssetFormat except 6 and 7, which share ProgramLoader, and
            // 15 and 16, which share SceneAssetLoader. Kind 20 (InnerShade_EXT_GLTF) has no case
            // and reaches default, which gives G3dModelLoader with mode 2.
            switch (serializer.kind) {
                case 4:
                    profileLoader = new G3dModelLoader(resolver, isInternal, 0);
                    break;
                case 5:
                    profileLoader = new GlbModelLoader(resolver, isInternal, 1);
                    break;
                case 6:
                case 7:
                    profileLoader = new ProgramLoader(resolver, isInternal);
                    break;
                case 8:
                    profileLoader = new FileLoader(resolver, isInternal);
                    break;
                case 9:
                    profileLoader = new TextureLoader(resolver, isInternal);
                    break;
                case 10:
                    // Kind 10 gets a SkinLoader built by AssetFormat.createLoader.
                    profileLoader = AssetFormat.createLoader(resolver, isInternal);
                    break;
                case 11:
                    profileLoader = new StringLoader(resolver, isInternal);
                    break;
                case 12:
                    profileLoader = new GltfModelLoader(resolver, isInternal);
                    break;
                case 13:
                    profileLoader = new GlbModelLoader(resolver, isInternal, 0);
                    break;
                case 14:
                    profileLoader = new G3dModelLoader(resolver, isInternal, 3);
                    break;
                case 15:
                    profileLoader = new SceneAssetLoader(resolver, isInternal);
                    break;
                case 16:
                    profileLoader = new SceneAssetLoader(resolver, isInternal);
                    break;
                case 17:
                    profileLoader = new StreamAssetLoader(resolver, isInternal);
                    break;
                case 18:
                    profileLoader = new ModelLoader(resolver, isInternal);
                    break;
                case 19:
                    profileLoader = new G3dModelLoader(resolver, isInternal, 1);
                    break;
                default:
                    profileLoader = new G3dModelLoader(resolver, isInternal, 2);
                    break;
            }
            // A later entry with the same class and extension would replace an earlier one; no two
            // shown entries share such a pair.
            assetManager.setLoader(type, extension, profileLoader);
        }

        // Maps each BoundsSet component class to the step that adds it to a ModelBuilder; the same
        // map goes to the ModelData factory below.
        final HashMap<Class<? extends Describable>, LoadPhase> builders = new HashMap<>(BoundsSet.values().length);
        for (BoundsSet set : BoundsSet.values()) {
            builders.put(set.getType(), set.getConstructor());
        }
        final ModelDataFactory modelFactory = new ModelDataFactory(builders);
        this.readers.put(ModelData.class, modelFactory);
        this.readers.put(MaterialListAsset.class, new MaterialListFactory());
    }

    /**
     * Builds one model from the task's components. begin opens the builder, each component is
     * applied by the LoadPhase registered for its runtime class, and end closes it. Lookup uses
     * the exact class, so a subclass needs its own entry. The result carries a new AssetRequest
     * made from the task.
     */
    private static LoadedAsset buildFromInstances(final Map<Class<? extends Describable>, LoadPhase> builders, final NamedTask request) {
        final ModelBuilder builder = new ModelBuilder();
        builder.begin();
        final InnerArray<Describable> components = request.items;
        for (Describable component : components) {
            LoadPhase loader = builders.get(component.getClass());
            loader.apply(component, builder);
        }
        return new ModelBundle(builder.end(), new AssetRequest(request), false);
    }

    /**
     * Collects every task item as a Material2 into a fresh InnerModel and hands it to
     * MaterialSetLoader; an item of another class fails the cast with ClassCastException.
     */
    private static LoadedAsset buildFromNodes(final NamedTask request) {
        final InnerModel model = new InnerModel(new AssetRequest(request));
        final InnerArray<Describable> source = request.items;
        for (Describable component : source) {
            model.materials.add((Material2) component);
        }
        return MaterialSetLoader.buildMaterials(model, new ResourceLoader(0));
    }

    public static LoadedAsset createModel(NamedTask request) {
        return buildFromNodes(request);
    }

    /**
     * Takes a raw Map, so its key and value types are checked only when buildFromInstances reads
     * entries from it.
     */
    public static LoadedAsset createModelWithBuilders(Map builders, NamedTask request) {
        return buildFromInstances(builders, request);
    }

    /**
     * Returns the cached asset for the request, loading or building it first when needed, or
     * raising its reference counts when it is already cached. Each successful call should be
     * matched by one unloadAsset so the count can return to zero. A failure while loading becomes
     * AssetLoadException with code 0 and its cause; a failure to fetch the result becomes code 1.
     */
    public final LoadedAsset loadAsset(AssetRequest request) {
        try {
            // AssetPath requests name a file, and NamedTask requests describe an asset to build in
            // memory. A request of neither class skips loading and goes straight to the final
            // fetch.
            if (request instanceof AssetPath) {
                // A PayloadTask whose payload is null falls through to the ordinary file load
                // below.
                if (request instanceof PayloadTask && ((PayloadTask) request).payload != null) {
                    // Already cached: only counts are raised, for the asset and each dependency,
                    // so the matching unload does not free it early.
                    if (assetManager.contains(request.fileName, request.assetType)) {
                        assetManager.retainRecursive(request.fileName);
                    } else {
                        PayloadTask task = (PayloadTask) request;
                        // The loader registered for this class and file name is used only for its
                        // processor; the manager's own loading queue is bypassed.
                        AssetLoader loader = assetManager.getLoader(task.assetType, task.fileName);
                        // With any other loader nothing is added, and the fetch below fails with
                        // code 1.
                        if (loader instanceof BaseAssetLoader) {
                            android.support.v4.media.session.g context = new android.support.v4.media.session.g(assetManager, 11);
                            Serializer processor = ((BaseAssetLoader) loader).processor;
                            Object data = processor.read(task);
                            // When the processor reads null, loaded stays null and is still passed
                            // to addAsset.
                            LoadedAsset loaded = data == null ? null : ((ResourceFactory) processor.factory).apply2(data, context);
                            assetManager.addAsset(task.fileName, task.assetType, loaded);
                        }
                    }
                } else {
                    AssetPath path = (AssetPath) request;
                    // Calling load for a name the manager already holds raises its count instead
                    // of loading again; finishLoading blocks until this and any other queued
                    // assets are done.
                    assetManager.load(path.fileName, path.assetType, new LoaderParams(path.params));
                    assetManager.finishLoading();
                }
            } else if (request instanceof NamedTask) {
                if (assetManager.contains(request.fileName, request.assetType)) {
                    assetManager.retainRecursive(request.fileName);
                } else {
                    // A task whose class has no reader leaves reader null; the call then throws
                    // and is reported like any other load failure, with code 0.
                    AdapterState reader = readers.get(request.assetType);
                    LoadedAsset loaded = reader.load((NamedTask) request);
                    assetManager.addAsset(request.fileName, request.assetType, loaded);
                }
            }
        } catch (RuntimeException e) {
            // On WebGL a failed Atlas load is reported with code 1 and without the original cause;
            // every other failure keeps its cause, with code 0.
            if (Gdx.app.getType() == Application.ApplicationType.WebGL && request.assetType == Atlas.class) {
                throw new AssetLoadException(request, (GdxRuntimeException) null, 1);
            }
            throw new AssetLoadException(request, e, 0);
        }

        try {
            // Runs after every request kind; a name that never reached the manager makes get
            // throw, which is reported with code 1.
            return (LoadedAsset) assetManager.get(request.fileName, request.assetType);
        } catch (GdxRuntimeException e) {
            throw new AssetLoadException(request, e, 1);
        }
    }

    /** Same as loadAsset. */
    public final LoadedAsset get(AssetRequest request) {
        return loadAsset(request);
    }

    /** The same as loadAsset, as the cupboard calls it. */
    public final LoadedAsset load(AssetRequest request) {
        return loadAsset(request);
    }

    /**
     * Releases one reference taken by loadAsset; the manager disposes the asset only when its
     * count reaches zero. A null name is ignored. A name the manager does not hold makes
     * getReferenceCount throw, and that exception is swallowed, so unloading an unknown asset does
     * nothing.
     */
    public final void unloadAsset(AssetRequest type) {
        try {
            final String fileName = type.fileName;
            if (fileName != null && assetManager.getReferenceCount(fileName) > 0) {
                assetManager.unload(type.fileName);
            }
        } catch (GdxRuntimeException ex) {
            return;
        }
    }
}
