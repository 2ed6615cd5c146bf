/*
 * Resolves the category whose id was fixed at construction from the shared category data. The
 * value apply receives is ignored, so the loader can follow any step that emits a Long. A missing
 * category is passed to checkNotNull rather than returned as null.
 */
package app.listing;

import static checks.Checks.checkNotNull;

import androidx.annotation.NonNull;

import app.db2.DataAccess;
import app.loader.CategoryData;

import com.talrerel.osmose.core.model.objects.server.Category;

import io.reactivex.rxjava3.functions.Function;

public final class CategoryByIdLoader implements Function<Long, Category> {

  public final long categoryId;

  public CategoryByIdLoader(final long categoryId) {
    this.categoryId = categoryId;
  }

  @NonNull
  @Override
  public Category apply(@NonNull final Long it) {
    final CategoryData data = DataAccess.getCategoryData();

    final Category category = data.findCategory(categoryId);

    //noinspection ConstantConditions
    checkNotNull(category);

    return category;
  }
}
