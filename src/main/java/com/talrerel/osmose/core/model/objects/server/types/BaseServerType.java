/*
 * Immutable base for server-defined types. A subclass constructor sets the four values once, and
 * they are only read afterwards. id() and getId() return the same field, so Java and Kotlin
 * callers see one value.
 */
package com.talrerel.osmose.core.model.objects.server.types;

import java.io.Serializable;

/**
 * A type defined on the server (id, reference, name and an optional file), read from the cache
 * database by the type loaders.
 */
public abstract class BaseServerType implements Serializable {
    private final long id;
    private final String reference;
    private final String name;
    /**
     * May be null when the type has no file; nothing here checks it.
     */
    private final String file;

    protected BaseServerType(final long id, final String reference, final String name, final String file) {
        this.id = id;
        this.reference = reference;
        this.name = name;
        this.file = file;
    }

    public long id() {
        return id;
    }

    /** The id, as the Kotlin callers' id property. */
    public long getId() {
        return id;
    }

    public String reference() {
        return reference;
    }

    public String name() {
        return name;
    }

    public String file() {
        return file;
    }
}
