/*
 * Wraps one value as a Glide Resource with a fixed size of 1 and no recycling work, and takes its
 * resource class from the value itself.
 */
package resource;

import app.intersection.SceneTools;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T> {
    public final T value;

    public SimpleResource(T val) {
        SceneTools.i(val);
        value = val;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final Class getResourceClass() {
        // Returns the value's runtime class, which may be a subclass of the declared type T.
        return value.getClass();
    }

    @Override
    public final T get() {
        return value;
    }
}
