/*
 * An ArrayList of objects that also counts as a SceneComponent.
 */
package app.collections;

import app.scene.base.SceneComponent;
import java.util.ArrayList;

/** A screen's list of elements, made with its initial capacity. */
public final class ObjectList extends ArrayList<Object> implements SceneComponent {
    public ObjectList(final int capacity) {
        // Capacity only presizes the storage, and the list starts empty. A negative value throws
        // IllegalArgumentException.
        super(capacity);
    }
}
