package app.shading;

public class ShaderDescription {
}
