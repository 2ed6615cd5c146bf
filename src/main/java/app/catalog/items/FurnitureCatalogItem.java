/*
 * Presents a server Furniture as catalog item data by forwarding name, datasheet, displayability,
 * short description, photos and price to it. Name and photos pass through Checks.requireResult,
 * while the other values are returned exactly as the furniture gives them.
 */
package app.catalog.items;

import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Photo;

import checks.Checks;

import java.util.Collection;
import java.util.List;

public final class FurnitureCatalogItem implements CatalogItemData {
    public final Furniture furniture;

    public FurnitureCatalogItem(Furniture furniture) {
        this.furniture = furniture;
    }

    @Override
    public final String getName() {
        String name = this.furniture.name();
        Checks.requireResult(name, "name(...)");
        return name;
    }

    @Override
    public final boolean hasDatasheet() {
        return this.furniture.hasDatasheet();
    }

    @Override
    public final boolean isDisplayable() {
        return this.furniture.isDisplayable();
    }

    @Override
    public final String description() {
        // Unlike name and photos, the description is not passed through Checks.requireResult.
        return this.furniture.shortDescription();
    }

    @Override
    public final Collection photos() {
        List<Photo> photos = this.furniture.photos();
        Checks.requireResult(photos, "photos(...)");
        return photos;
    }

    @Override
    public final String price() {
        // The price comes from the furniture's priceAsString and is not passed through
        // Checks.requireResult.
        return this.furniture.priceAsString();
    }
}
