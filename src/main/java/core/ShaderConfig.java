package core;

public class ShaderConfig {
}
