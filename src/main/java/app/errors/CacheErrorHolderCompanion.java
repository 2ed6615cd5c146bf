/*
 * Empty holder: the package-private constructor keeps no reference to the argument it is given.
 */
package app.errors;

/**
 * CacheErrorHolder's companion: it holds no members of its own.
 */
public final class CacheErrorHolderCompanion {
    CacheErrorHolderCompanion(Object marker) {
    }
}
