/*
 * RxJava consumer that flattens each emitted category into adapter items appended to a shared
 * categories list, recording in photoFlags whether a photo was seen. A category without children
 * becomes one item with no group. A category with children becomes a group item, which is not
 * added itself, plus one added item per child linked to that group. The list and set come from the
 * constructor and are later read by CategoryGridUpdater.
 */
package app.catalog.ui;

import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment;
import com.talrerel.osmose.android.adapters.CategoryAdapter;
import com.talrerel.osmose.android.adapters.CategoryItem;
import com.talrerel.osmose.core.model.objects.server.Category;

import java.util.HashSet;
import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class CategoryItemsCollector implements Consumer {
    public final List categories;
    public final CatalogCategoryGridFragment fragment;
    public final HashSet photoFlags;

    public CategoryItemsCollector(List categories, CatalogCategoryGridFragment fragment, HashSet photoFlags) {
        this.categories = categories;
        this.fragment = fragment;
        this.photoFlags = photoFlags;
    }

    @Override
    public void accept(Object o) {
        Category category = (Category) o;
        Checks.checkParameter(category, "category");
        // Example: a category with three children adds three items that share one group object,
        // while a childless category adds exactly one item.
        boolean empty = category.categoryChildren().isEmpty();
        HashSet photoFlags = this.photoFlags;
        List categories = this.categories;
        CatalogCategoryGridFragment fragment = this.fragment;
        if (empty) {
            CategoryAdapter adapter = CatalogCategoryGridFragment.getAdapter(fragment);
            Checks.checkNotNull(adapter);
            categories.add(adapter.new CategoryItem(category, null));
            if (category.photo() != null) {
                // photoFlags is a set, so it holds at most one TRUE however many photos are found;
                // only whether it is empty matters downstream.
                photoFlags.add(Boolean.TRUE);
            }
        } else {
            CategoryAdapter adapter = CatalogCategoryGridFragment.getAdapter(fragment);
            Checks.checkNotNull(adapter);
            CategoryItem group = new CategoryItem(adapter, category);

            for (Category child : category.categoryChildren()) {
                CategoryAdapter childAdapter = CatalogCategoryGridFragment.getAdapter(fragment);
                Checks.checkNotNull(childAdapter);
                Checks.checkNotNull(child);
                categories.add(childAdapter.new CategoryItem(child, group));
                if (category.photo() != null) {
                    photoFlags.add(Boolean.TRUE);
                }
            }
        }

    }
}
