package attachments;

import sources.AttachmentSource;

/** The attachment service that the 3D view's module binds to AttachmentSource. */
public final class AttachmentFactory implements AttachmentSource {
}
