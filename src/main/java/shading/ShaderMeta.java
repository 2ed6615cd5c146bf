package shading;

public class ShaderMeta {
}
