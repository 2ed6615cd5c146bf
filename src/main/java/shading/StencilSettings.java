package shading;

public class StencilSettings {
}
