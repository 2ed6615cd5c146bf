package rendering;

public class RenderSurface {
}
