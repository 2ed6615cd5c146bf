package builder;

/** Something a model is built from or into: a converted model file, or the meshes merged for a scene. */
public interface ModelBuilder {
}
