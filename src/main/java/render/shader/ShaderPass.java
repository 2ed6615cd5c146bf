package render.shader;

public class ShaderPass {
}
