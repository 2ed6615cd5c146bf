/*
 * Keeps the reference as the type key and maps it to a DalviRen only on request, through the
 * static getDalviRen.
 */
package com.talrerel.osmose.core.model.objects.server.types;

import furniture.model.DalviRen;

/**
 * A server type whose reference names a DalviRen; the type read from the classifier stands in when the
 * item has no server type.
 */
public class ServerDalviRen extends BaseServerType {
    private final String typeReference;

    public ServerDalviRen(final long id, final String reference, final String name, final String file) {
        super(id, reference, name, file);
        this.typeReference = reference;
    }

    public static DalviRen getDalviRen(final ServerDalviRen type, final DalviRen fromClassifier) {
        // A missing server type returns the classifier's value as given, null included. A present
        // one makes that value unused.
        if (type == null) {
            return fromClassifier;
        }
        return DalviRen.safeFromValue(type.typeReference);
    }
}
