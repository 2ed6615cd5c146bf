package attachment;

public class AttachmentKey {
}
