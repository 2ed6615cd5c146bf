/*
 * Keeps the reference as the product type key and converts it to a ProductType only when the
 * static getProductType is called.
 */
package com.talrerel.osmose.core.model.objects.server.types;

import furniture.model.ProductType;

/**
 * A server type whose reference names a ProductType; the type read from the classifier stands in when the
 * item has no server type.
 */
public class ServerProductType extends BaseServerType {
    private final String typeReference;

    public ServerProductType(final long id, final String reference, final String name, final String file) {
        super(id, reference, name, file);
        this.typeReference = reference;
    }

    public static ProductType getProductType(final ServerProductType type, final ProductType fromClassifier) {
        // Without a server type, the classifier's value comes back as given, even null. With one,
        // the classifier's value is ignored.
        if (type == null) {
            return fromClassifier;
        }
        return ProductType.safeFromValue(type.typeReference);
    }
}
