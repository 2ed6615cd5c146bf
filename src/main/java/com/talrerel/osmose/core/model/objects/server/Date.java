/*
 * Wraps a millisecond timestamp as a comparable, hashable value. It also keeps one process-wide
 * cached Date behind class-level synchronization: cacheDate sets it, and cachedDate returns null
 * until it is set or after clearCache.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;

/**
 * A server date, in milliseconds. The last date the server gave is cached for the whole
 * synchronisation, so every table's diff asks for the same date; clearCache forgets it.
 */
public class Date implements Serializable, Comparable<Date> {
    /**
     * Shared by all threads; every access goes through the static synchronized methods, which all
     * lock the Date class.
     */
    private static Date cached;

    public final long date;

    public Date(final long date) {
        this.date = date;
    }

    /**
     * The current time.
     */
    public Date() {
        this(System.currentTimeMillis());
    }

    public static synchronized void cacheDate(final Date date) {
        cached = date;
    }

    public static synchronized Date cachedDate() {
        return cached;
    }

    public static synchronized void clearCache() {
        cached = null;
    }

    @Override
    public int compareTo(final Date other) {
        // Long.compare avoids the overflow that subtracting two large timestamps could give.
        return Long.compare(date, other.date);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Date && ((Date) o).date == date;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(date);
    }

    @Override
    public String toString() {
        return String.valueOf(date);
    }
}
