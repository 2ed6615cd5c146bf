package app.shaderparts;

public class MaterialFlags {
}
