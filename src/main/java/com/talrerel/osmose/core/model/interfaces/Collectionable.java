/*
 * Lets an item read and replace the collection it belongs to, and report the sales coefficient it
 * displays as an exact BigDecimal.
 */
package com.talrerel.osmose.core.model.interfaces;

import java.math.BigDecimal;

import com.talrerel.osmose.core.model.objects.server.FCollection;

/**
 * An item that belongs to a collection.
 */
public interface Collectionable {
    FCollection collection();

    void setCollection(FCollection collection);

    /**
     * The sales coefficient shown for the item.
     */
    BigDecimal displayedSalesCoefficient();
}
