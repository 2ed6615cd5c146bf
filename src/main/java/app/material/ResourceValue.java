/*
 * Wraps an Attachment as a material Component whose text form is the attachment's name field.
 */
package app.material;

import attachment.Attachment;

public final class ResourceValue extends Component {
    public ResourceValue (final Attachment value) {
        super (value);
    }

    @Override
    public final String toString() {
        return ((Attachment) this.value).name;
    }
}
