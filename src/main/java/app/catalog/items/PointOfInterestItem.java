/*
 * Adapts a server PointOfInformation to catalog item data. Name, description and photos come from
 * the point. Datasheet and displayability are fixed at false and price at null.
 */
package app.catalog.items;

import com.talrerel.osmose.core.model.objects.server.Photo;
import com.talrerel.osmose.core.model.objects.server.PointOfInformation;

import checks.Checks;

import java.util.Collection;
import java.util.List;

public final class PointOfInterestItem implements CatalogItemData {
    public final PointOfInformation pointOfInterest;

    public PointOfInterestItem(PointOfInformation pointOfInformation) {
        // The point is checked through Checks.requireParameter, under the name poi, before it is
        // stored.
        Checks.requireParameter(pointOfInformation, "poi");
        this.pointOfInterest = pointOfInformation;
    }

    @Override
    public final String getName() {
        String name = this.pointOfInterest.getName();
        Checks.requireResult(name, "getName(...)");
        return name;
    }

    @Override
    public final boolean hasDatasheet() {
        // A point of interest never reports a datasheet and is never displayable, whatever the
        // point's own data holds.
        return false;
    }

    @Override
    public final boolean isDisplayable() {
        return false;
    }

    @Override
    public final String description() {
        return this.pointOfInterest.getDescription();
    }

    @Override
    public final Collection photos() {
        List<Photo> photos = this.pointOfInterest.photos();
        Checks.requireResult(photos, "photos(...)");
        return photos;
    }

    @Override
    public final String price() {
        // There is no price, so callers get null, unlike furniture items, which forward
        // priceAsString.
        return null;
    }
}
