package sources;

/** The attachment service, as the 3D view's module provides it (AttachmentFactory). */
public interface AttachmentSource {
}
