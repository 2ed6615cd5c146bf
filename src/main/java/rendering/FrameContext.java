package rendering;

public class FrameContext {
}
