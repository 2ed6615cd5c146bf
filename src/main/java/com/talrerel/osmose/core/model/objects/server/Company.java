/*
 * Identifies a company by its integer id and a display name. Equality and hash code rest on the id
 * alone, so two instances with the same id but different names are equal and collide in hash sets.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;

/**
 * The company that owns catalogs; equality uses the id only.
 */
public class Company implements Serializable {
    public final int id;
    public final String name;

    public Company(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Company && ((Company) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Prints the name followed by the id in parentheses, for example Kitchens(7).
        return name + "(" + id + ")";
    }
}
