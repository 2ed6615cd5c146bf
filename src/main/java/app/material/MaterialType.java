/*
 * Lists the five lighting models a material is drawn with.
 */
package app.material;

/** The lighting model a material is drawn with; each has its shader family. */
public enum MaterialType {
    DEFAULT,
    LAMBERT,
    PHONG,
    VELVET,
    PBR
}
