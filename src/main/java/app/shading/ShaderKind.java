package app.shading;

public class ShaderKind {
}
