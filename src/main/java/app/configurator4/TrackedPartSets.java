package app.configurator4;

import checks.Checks;
import app.android.util.CollectionUtils;
import com.google.common.collect.Sets;

import app.events2.AccessoryListener;
import events.ToolboxListener;

import java.util.Set;

/**
 * Keeps the parts in each tracking state as concurrent sets, so they can be read and changed from
 * loader threads without outside locking. One part may be in several sets at once.
 */
public final class TrackedPartSets {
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

    /** The screens that open and close the toolboxes; the toolbox controller waits for the first. */
    public final Set<ToolboxListener> navigationHosts = Sets.newConcurrentHashSet();
    /** Told when accessories are added, removed or must be refreshed. */
    public final Set<AccessoryListener> accessoryListeners = Sets.newConcurrentHashSet();
    /** The screens refreshed once the home data has loaded. */
    public final Set<app.events2.ButtonsHost> homeLoadSuccessHandlers = Sets.newConcurrentHashSet();

    /**
     * Every set is built the same way, so that each one is concurrent and non-null from the start.
     */
    public TrackedPartSets() {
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
    }

    // Removes the part from every set, or empties all sets when it is null.
    public final void removeFromAll(Object basePart) {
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
            this.navigationHosts.remove(basePart);
            this.accessoryListeners.remove(basePart);
            this.homeLoadSuccessHandlers.remove(basePart);
            return;
        }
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
        this.navigationHosts.clear();
        this.accessoryListeners.clear();
        this.homeLoadSuccessHandlers.clear();
    }

    /** Unregisters a listener from every set; null clears them all. */
    public final void remove(Object listener) {
        removeFromAll(listener);
    }
}
