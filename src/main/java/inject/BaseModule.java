/*
 * factories is the same map object as bindings, not a copy, so a provider put through either name
 * shows through both.
 */
package inject;

import java.util.HashMap;

/**
 * The providers of the 3D view's sources, by the type they provide.
 */
public abstract class BaseModule {
    public final HashMap<Class<?>, Provider> bindings = new HashMap<>();
    /** The same providers, under the name the model builders read them by. */
    public final HashMap<Class<?>, Provider> factories = bindings;
}
