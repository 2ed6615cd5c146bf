package inject;

import java.util.HashMap;

/**
 * The providers of the 3D view's sources, by the type they provide.
 */
public abstract class BaseModule {
    public final HashMap<Class<?>, Provider> bindings = new HashMap<>();
}
