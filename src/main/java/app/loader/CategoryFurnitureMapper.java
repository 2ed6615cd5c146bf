/*
 * An RxJava function that turns a category into an Observable of its furniture, wrapping the
 * publisher from FurnitureData.observeByCategory.
 */
package app.loader;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromPublisher;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.server.Category;

public final class CategoryFurnitureMapper implements Function {
    public final FurnitureData service;

    public CategoryFurnitureMapper(FurnitureData service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        Category category = (Category) obj;
        Checks.checkNotNullParameter(category, "category");
        // The filters are fixed here, so this mapper never requests ALL items or INCLUDE_ROOMS.
        return new ObservableFromPublisher(service.observeByCategory(category, null, DisplayableFilter.ONLY_DISPLAYABLE, RoomInclusion.EXCLUDE_ROOMS));
    }
}
