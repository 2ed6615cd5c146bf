package com.talrerel.osmose.core.model.objects.server;

import java.util.List;

/**
 * The ids of the items that the server removed since the last download.
 */
public class Removable {
    /**
     * The list exactly as passed; it is not copied or checked for null.
     */
    public final List<Long> ids;

    public Removable(final List<Long> ids) {
        this.ids = ids;
    }
}
