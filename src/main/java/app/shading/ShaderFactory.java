package app.shading;

public class ShaderFactory {
}
