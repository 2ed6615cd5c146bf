package app.shading;

public class ShaderEnvironment {
}
