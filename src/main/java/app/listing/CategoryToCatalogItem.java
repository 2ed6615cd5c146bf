/*
 * Adapts a Category into a CatalogItem by delegating to CatalogItemFactory. It uses the activity
 * as context and a navigation mode fixed at construction. Since it holds only those two values,
 * one instance can map every category in a stream.
 */
package app.listing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory;
import com.talrerel.osmose.core.model.objects.server.Category;

import io.reactivex.rxjava3.functions.Function;

/** Maps a {@link Category} to the corresponding {@link CatalogItem}. */
public final class CategoryToCatalogItem implements Function<Category, CatalogItem> {
  /**
   * The stored context is the activity itself, so holding this mapper keeps that activity
   * referenced.
   */
  public final @NonNull Context context;
  public final @NonNull NavigationMode mode;

  public CategoryToCatalogItem(@NonNull final FragmentActivity activity,
                               @NonNull final NavigationMode mode) {
    this.context = activity;
    this.mode = mode;
  }

  @NonNull
  @Override
  public CatalogItem apply(@NonNull final Category category) {
    // No source item: the catalog and company come from the category.
    return CatalogItemFactory.createForCategory(
        context,
        null,
        category,
        mode);
  }
}
