/*
 * An RxJava mapping function that queries the direct child categories of a category through
 * CategoryData.queryCategories and adds them to that category.
 */
package app.loader;

import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Category;

import java.util.Collection;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class CategoryChildrenLoader implements Function {
    public final CategoryData source;

    public CategoryChildrenLoader(CategoryData service) {
        this.source = service;
    }

    @Override
    public Object apply(Object obj) {
        Category category = (Category) obj;
        Checks.checkNotNullParameter(category, "category");
        Catalog catalog = category.catalog();
        Long categoryId = category.id();
        Collection children = source.queryCategories(catalog, category, categoryId, false);
        category.addCategoryChildren(children);
        // Returns the same category object, so the next stage receives it with its children
        // attached.
        return category;
    }
}
