package render;

public class RenderFlags {
}
