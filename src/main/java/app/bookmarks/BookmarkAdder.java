/*
 * Rx mapping function used purely for its side effect: it sends one product-tracker analytics
 * event for the furniture it receives, tagged with the feature given at construction, and yields
 * Unit.
 */
package app.bookmarks;

import analytics2.AnalyticsFeature;

import analytics2.AnalyticsRegistry;

import com.talrerel.osmose.core.model.objects.server.Furniture;

import checks.Checks;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Function;

/**
 * Reports the given analytics event for each furniture it receives.
 */
public final class BookmarkAdder implements Function {
    public final AnalyticsFeature source;

    public BookmarkAdder(AnalyticsFeature source) {this.source = source;}

    @Override
    public Object apply(Object o) {
        // Anything other than Furniture fails this cast, and a null item is rejected by the check
        // below.
        Furniture furniture = (Furniture) o;
        Checks.checkNotNull(furniture, "furniture");
        AnalyticsRegistry.getProductTracker().trackFurnitureAction(source, furniture);
        // The Unit result carries no data; callers drop it with ignoreElements.
        return Unit.INSTANCE;
    }
}
