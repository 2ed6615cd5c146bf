/*
 * Registers itself as the builder of draw contexts and holds the two asset caches, each created
 * once per registry. A container asks it for a component and gets a new DrawContext that points
 * back to this registry, which is how the context reaches the caches. A container gets at most one
 * draw context, and each one made is recorded. Draw contexts need no other component first.
 */
package app.drawing;

import app.assets2.AbsoluteAssetCache;
import app.assets2.InternalAssetCache;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContext;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import drawing.DrawContext;

/**
 * Factory of the draw contexts: holds the app's two asset caches (internal files and in-memory
 * assets, and absolute paths) that every container's draw context loads from.
 */
public final class DrawContextRegistry extends ComponentFactory2 {
    /**
     * Registered when the class is initialised. The builder makes a new registry each time it is
     * called.
     */
    public static final int typeId = ComponentRegistry.registerBuilder(registry -> new DrawContextRegistry());
    public static final int[] noDependencies = new int[0];

    public final InternalAssetCache localAssets = (InternalAssetCache) com.bumptech.glide.AppHelpers.createService(InternalAssetCache.class);
    public final AbsoluteAssetCache remoteAssets = (AbsoluteAssetCache) com.bumptech.glide.AppHelpers.createService(AbsoluteAssetCache.class);

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        // The parent and id are not used. The context receives the registry itself.
        return new DrawContext(this);
    }

    /**
     * Every container gets its draw context with its first components, whatever id they are
     * asked under: the models of any container are loaded through it (ModelInstance2).
     */
    @Override
    public Component tryCreateComponent(final ComponentContext context) {
        // A container that already has a draw context gets null here, so it never holds two.
        if (context.container.hasComponent(typeId)) {
            return null;
        }
        final Component created = createComponent(context.container, context.componentId);
        createdComponents.add(created);
        return created;
    }

    @Override
    public int getComponentId() {
        return typeId;
    }

    @Override
    public int[] getDependencies() {
        return noDependencies;
    }
}
