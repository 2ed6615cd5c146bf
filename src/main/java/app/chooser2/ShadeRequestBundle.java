/*
 * An immutable pair of a ConfigurationRequest and the ShadeRequestType it is for.
 */
package app.chooser2;

/**
 * A shade chooser request together with whose shades it asks for.
 */
public final class ShadeRequestBundle {
    public final ConfigurationRequest request;
    public final ShadeRequestType type;

    /**
     * Neither argument is checked for null.
     */
    public ShadeRequestBundle(ConfigurationRequest request, ShadeRequestType type) {
        this.request = request;
        this.type = type;
    }
}
