/*
 * Base of the extension kinds; the type is fixed at construction and read by subclasses.
 */
package extension;

/** A glTF extension the loaders handle, by its type: the material atlas (0), Draco compression (1), the falloff or sheen texture (2), the texture transform (3). */
public abstract class Extension {
    public final int type;

    protected Extension(final int type) {
        this.type = type;
    }
}
