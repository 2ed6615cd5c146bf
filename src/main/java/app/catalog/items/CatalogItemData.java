/*
 * Lets the item popup read any catalog item through one interface.
 */
package app.catalog.items;

import java.util.Collection;

/**
 * An item shown in the catalog item popup (a furniture or a point of interest): its name, text,
 * photos and price, and whether it has a datasheet and can be shown in 3D.
 */
public interface CatalogItemData {
    String getName();

    boolean hasDatasheet();

    boolean isDisplayable();

    String description();

    /**
     * A raw Collection, so the element type is up to each implementation.
     */
    Collection photos();

    String price();
}
