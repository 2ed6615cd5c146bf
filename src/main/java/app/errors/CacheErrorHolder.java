/*
 * RuntimeException that carries a message only; loading the class builds and discards a companion
 * object.
 */
package app.errors;

public final class CacheErrorHolder
extends RuntimeException {

    static {
        new CacheErrorHolderCompanion(null);
    }

    public CacheErrorHolder(String message) {
        super(message);
    }

}
