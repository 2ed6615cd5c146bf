/*
 * The loaders rely on declaration order, so inserting a value would shift the ordinals they switch
 * on.
 */
package gltf;

/**
 * The length unit of a model file's coordinates; models are scaled to millimetres when loaded.
 * The loaders switch on the ordinal: 1 is metres (times 1000), 2 is inches (times 25.4).
 */
public enum ModelUnit {
    MILIMETER,
    METER,
    INCH
}
