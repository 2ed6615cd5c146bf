/*
 * Holds shared scene state: an observable subject, an atlas, two flags and a model transform. The
 * static accessors write and read fields on a given holder, and each setter returns the value it
 * stored. refresh works on the holder in SceneManager.instance: it writes an anchor from a created
 * ModelSource into that holder's transform, then notifies observers with the transform.
 */
package app.scene;

import textures.Atlas;
import app.observable.EmptySubject;
import furniture.model.ModelTransform;
import viewer.ModelSource;

public final class SceneHolder {

    public final EmptySubject subject;
    public Atlas edge;
    public boolean enabled;
    public ModelTransform transform;
    public boolean dirty;

    public SceneHolder() {
        this.subject = new EmptySubject();
    }

    public static Atlas setEdge(SceneHolder holder, Atlas edge) {
        holder.edge = edge;
        return edge;
    }

    public static Atlas getEdge(SceneHolder holder) {
        return holder.edge;
    }

    public static boolean setEnabled(SceneHolder holder, boolean enabled) {
        holder.enabled = enabled;
        return enabled;
    }

    public static boolean isEnabled(SceneHolder holder) {
        return holder.enabled;
    }

    /**
     * Stores the current model anchor in the shared transform and notifies the observers.
     */
    public static void refresh() {
        ModelSource modelSource = (ModelSource) com.bumptech.glide.AppHelpers.createService(ModelSource.class);
        SceneHolder holder = SceneManager.instance;
        // transform is never assigned in this class, so it must be set on the shared instance
        // before refresh runs.
        holder.transform.anchor = modelSource.getAnchor();
        holder.subject.notifyObservers(holder.transform);
    }
}
