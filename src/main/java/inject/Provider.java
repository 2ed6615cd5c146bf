/*
 * Interface with one method, create, that hands back an instance for the type it is bound to.
 */
package inject;

/**
 * Provides one instance of a bound type.
 */
public interface Provider {
    Object create();
}
