/*
 * Returning the vector itself lets scale calls chain on one object.
 */
package geom;

/** A vector that scales in place and hands itself back (Vector32 is one). */
public interface VectorBase {

    VectorBase scale(float factor);
}
