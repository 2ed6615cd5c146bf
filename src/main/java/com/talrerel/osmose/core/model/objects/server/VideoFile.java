/*
 * Wraps a Document holding a video file and gives it value semantics. Equality and hashing follow
 * the document's database id, while ordering follows the document's position and then its url.
 * Position and url are read from the wrapped document on each call rather than stored here.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;

import app.android.util.CollectionUtils;

/**
 * Maps a video file with the {@link Video} data.
 * Wraps a regular {@link Document} under the hood.
 */
public final class VideoFile implements Serializable, Comparable<VideoFile> {
    /**
     * This must not be null, because equals, hashCode and every accessor dereference it.
     */
    private final Document baseDocument;

    public VideoFile(final Document base) {
        this.baseDocument = base;
    }

    public Document asDocument() {
        return baseDocument;
    }

    @Override
    public boolean equals(final Object o) {
        if (null == o || o.getClass() != getClass()) {
            return false;
        }
        if (o == this) {
            return true;
        }
        final VideoFile v = (VideoFile) o;
        return CollectionUtils.equal(baseDocument.dbId(), v.baseDocument.dbId());
    }

    @Override
    public int hashCode() {
        return CollectionUtils.hash(0, baseDocument.dbId());
    }

    public int position() {
        return baseDocument.position();
    }

    @Override
    public String toString() {
        return baseDocument.toString();
    }

    public String url() {
        return baseDocument.url();
    }

    @Override
    public int compareTo(final VideoFile v) {
        if (v == null) {
            return 1; // Actual one considered greater.
        } else {
            // Positions are ints widened to long here. Equal positions fall through to the url
            // tie-break below.
            int compare = Long.compare(position(), v.position());
            if (compare == 0 && !CollectionUtils.equal(url(), v.url())) {
                // A null url sorts before any non-null url. For example, at the same position 2,
                // urls null and "b" give -1. Two null urls stay at 0, because the equality check
                // above skips them.
                if (url() == null) {
                    compare = -1;
                } else if (v.url() == null) {
                    compare = 1;
                } else {
                    compare = url().compareTo(v.url());
                }
            }
            return compare;
        }
    }
}
