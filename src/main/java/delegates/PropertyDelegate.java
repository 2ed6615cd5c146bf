/*
 * Adapts Kotlin's ObservableProperty hooks to two overridable methods, both of which do nothing by
 * default.
 */
package delegates;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * A property delegate that tells its subclass each change (Kotlin's ObservableProperty):
 * checkCanChange before it, onChanged after it.
 */
public abstract class PropertyDelegate<V> extends ObservableProperty<V> {
    public PropertyDelegate(V initialValue) {
        super(initialValue);
    }

    /** Throws to refuse the change. */
    public void checkCanChange(KProperty property) {
    }

    public void onChanged(KProperty property, Object oldValue, Object newValue) {
    }

    @Override
    protected boolean beforeChange(KProperty<?> property, V oldValue, V newValue) {
        // Only the property is passed, so the check cannot see the old or new value.
        checkCanChange(property);
        // The change is always accepted once checkCanChange returns; it can be refused only by an
        // exception thrown there.
        return true;
    }

    @Override
    protected void afterChange(KProperty<?> property, V oldValue, V newValue) {
        // Runs after the new value is stored, with both values passed on as Object.
        onChanged(property, oldValue, newValue);
    }
}
