/*
 * An iterated material attribute that gives its value through getValue.
 */
package material;

/** An attribute held by a material, as it is iterated: it gives the binding of its own usage. */
public interface MaterialSlot {
    Object getValue();
}
