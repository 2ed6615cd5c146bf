/*
 * Builds eleven concurrent sets and also serves each one under a listener-kind getter or alias, so
 * the same set objects act as registries for configuration, project, recap, scene-ready, input,
 * mode, price, fragment, camera-reset, accessory and navigation listeners. accessoryListeners
 * aliases failedParts, and navigationHosts and homeLoadSuccessHandlers both alias shadeParts, so a
 * change made through one name is seen through the others. removeFromAll drops one object from
 * every set, or clears them all when given null.
 */
package app.configurator4;

import checks.Checks;
import app.android.util.CollectionUtils;
import com.google.common.collect.Sets;

import app.events2.AccessoryListener;
import events.ToolboxListener;
import app.presentation.state.ProjectListener;
import com.talrerel.osmose.core.model.interfaces.parts.ConfigurationListener;
import listeners.CameraResetListener;
import listeners.FragmentsListener;
import app.events2.AnalyticsListener;
import app.events2.ViewActionListener;
import listeners.PriceListener;
import listeners.RecapSender;
import listeners.SceneReadyListener;

import java.util.Set;

public final class TrackedPartSets {
    /**
     * Each of these sets is handed out live by a getter or alias below, not as a copy, so callers
     * register and unregister by mutating it directly.
     */
    public final Set cachedParts;
    public final Set displayedParts;
    public final Set failedParts;
    public final Set hiddenParts;
    public final Set loadingParts;
    public final Set modelParts;
    public final Set pendingParts;
    public final Set readyParts;
    public final Set removedParts;
    public final Set<app.events2.ButtonsHost> shadeParts;
    public final Set visibleParts;

    /** The screens that open and close the toolboxes (the shadeParts set); the toolbox controller waits for the first. */
    public final Set<ToolboxListener> navigationHosts;
    /** Told when accessories are added, removed or must be refreshed (the failedParts set). */
    public final Set<AccessoryListener> accessoryListeners;
    /** The main fragments whose banner, buttons and files are refreshed (the shadeParts set, as the navigation hosts). */
    public final Set<app.events2.ButtonsHost> homeLoadSuccessHandlers;

    public TrackedPartSets() {
        // Guava's newConcurrentHashSet is backed by a ConcurrentHashMap, so these sets accept
        // concurrent adds and removes, their iterators do not throw
        // ConcurrentModificationException, and they reject null elements.
        Set cached = Sets.newConcurrentHashSet();
        Checks.checkExpression(cached, "newConcurrentHashSet(...)");
        this.cachedParts = cached;
        Set loading = Sets.newConcurrentHashSet();
        Checks.checkExpression(loading, "newConcurrentHashSet(...)");
        this.loadingParts = loading;
        Set displayed = Sets.newConcurrentHashSet();
        Checks.checkExpression(displayed, "newConcurrentHashSet(...)");
        this.displayedParts = displayed;
        Set hidden = Sets.newConcurrentHashSet();
        Checks.checkExpression(hidden, "newConcurrentHashSet(...)");
        this.hiddenParts = hidden;
        Set pending = Sets.newConcurrentHashSet();
        Checks.checkExpression(pending, "newConcurrentHashSet(...)");
        this.pendingParts = pending;
        Set failed = Sets.newConcurrentHashSet();
        Checks.checkExpression(failed, "newConcurrentHashSet(...)");
        this.failedParts = failed;
        Set ready = Sets.newConcurrentHashSet();
        Checks.checkExpression(ready, "newConcurrentHashSet(...)");
        this.readyParts = ready;
        Set model = Sets.newConcurrentHashSet();
        Checks.checkExpression(model, "newConcurrentHashSet(...)");
        this.modelParts = model;
        Set visible = Sets.newConcurrentHashSet();
        Checks.checkExpression(visible, "newConcurrentHashSet(...)");
        this.visibleParts = visible;
        Set shade = Sets.newConcurrentHashSet();
        Checks.checkExpression(shade, "newConcurrentHashSet(...)");
        this.shadeParts = shade;
        Set removed = Sets.newConcurrentHashSet();
        Checks.checkExpression(removed, "newConcurrentHashSet(...)");
        this.removedParts = removed;
        // The presenter registers its listeners by kind in these same sets, in the order they are
        // built: configuration, project, recap, scene ready, mode, accessory, input (the main
        // fragments, iterated as such), price, fragments, navigation hosts, camera reset.
        this.accessoryListeners = failed;
        this.navigationHosts = shade;
        this.homeLoadSuccessHandlers = shade;
    }

    /**
     * Each getter returns the raw field typed for its listener kind, with no copy and no check of
     * the elements.
     */
    public final Set<ConfigurationListener> getConfigurationListeners() {
        return cachedParts;
    }

    public final Set<ProjectListener> getProjectListeners() {
        return loadingParts;
    }

    public final Set<RecapSender> getRecapSenders() {
        return displayedParts;
    }

    public final Set<SceneReadyListener> getSceneReadyListeners() {
        return hiddenParts;
    }

    public final Set<AnalyticsListener> getInputListeners() {
        return readyParts;
    }

    public final Set<ViewActionListener> getModeListeners() {
        return pendingParts;
    }

    public final Set<PriceListener> getPriceListeners() {
        return modelParts;
    }

    public final Set<FragmentsListener> getFragmentListeners() {
        return visibleParts;
    }

    public final Set<CameraResetListener> getCameraResetListeners() {
        return removedParts;
    }

    // Removes the part from every set, or empties all sets when it is null.
    public final void removeFromAll(Object basePart) {
        // A non-null object is removed from each set. Because homeLoadSuccessHandlers is the same
        // set as shadeParts, the last remove finds nothing left to remove.
        if (basePart != null) {
            CollectionUtils.asMutable(this.cachedParts).remove(basePart);
            CollectionUtils.asMutable(this.loadingParts).remove(basePart);
            CollectionUtils.asMutable(this.displayedParts).remove(basePart);
            CollectionUtils.asMutable(this.hiddenParts).remove(basePart);
            CollectionUtils.asMutable(this.pendingParts).remove(basePart);
            CollectionUtils.asMutable(this.readyParts).remove(basePart);
            CollectionUtils.asMutable(this.failedParts).remove(basePart);
            CollectionUtils.asMutable(this.modelParts).remove(basePart);
            CollectionUtils.asMutable(this.visibleParts).remove(basePart);
            CollectionUtils.asMutable(this.shadeParts).remove(basePart);
            CollectionUtils.asMutable(this.removedParts).remove(basePart);
            this.homeLoadSuccessHandlers.remove(basePart);
            return;
        }
        // A null argument clears every set, which unregisters all listeners of every kind at once,
        // since the registries are these same sets.
        this.cachedParts.clear();
        this.loadingParts.clear();
        this.displayedParts.clear();
        this.hiddenParts.clear();
        this.pendingParts.clear();
        this.readyParts.clear();
        this.failedParts.clear();
        this.modelParts.clear();
        this.visibleParts.clear();
        this.shadeParts.clear();
        this.removedParts.clear();
        this.homeLoadSuccessHandlers.clear();
    }

    /** Unregisters a listener from every set; null clears them all. */
    public final void remove(Object listener) {
        removeFromAll(listener);
    }
}
