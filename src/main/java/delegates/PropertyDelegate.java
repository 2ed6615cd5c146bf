package delegates;

import kotlin.properties.ObservableProperty;

/**
 * A property delegate that tells its subclass each change (Kotlin's ObservableProperty).
 */
public abstract class PropertyDelegate<V> extends ObservableProperty<V> {
    public PropertyDelegate(V initialValue) {
        super(initialValue);
    }
}
