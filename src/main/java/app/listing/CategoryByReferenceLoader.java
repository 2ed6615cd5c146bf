/*
 * Looks up a category by a reference fixed at construction and ignores the string apply receives.
 * It runs a category query filtered on that reference and reads only the first row, if any. The
 * cursor is closed on both the success and the failure path. checkNotNull then checks the result,
 * so no match does not come back as null.
 */
package app.listing;

import static checks.Checks.checkNotNull;
import static checks.Checks.closeFinally;

import androidx.annotation.NonNull;

import app.db2.DataAccess;
import app.db2.RowCursor;
import app.loader.CategoryData;

import com.talrerel.osmose.core.model.objects.server.Category;

import db.queries.CategoryQuery;

import io.reactivex.rxjava3.functions.Function;

public final class CategoryByReferenceLoader implements Function<String, Category> {

  public final String categoryReference;

  public CategoryByReferenceLoader(final String categoryReference) {
    this.categoryReference = categoryReference;
  }

  @NonNull
  @Override
  public Category apply(@NonNull final String it) {
    final CategoryData data = DataAccess.getCategoryData();

    Category category = null;

    // Mask 61: the arguments not given here keep their default values.
    @NonNull
    final RowCursor row = CategoryQuery.categoriesResult$default(data.getCategoryCache(),
        null,
        categoryReference,
        null,
        null,
        null,
        false,
        61,
        null);

    try {
      // Only the first matching row is read; any further matches are ignored. With no rows,
      // category stays null.
      if (row.moveToNext()) {
        category = data.readCategory(row, new Category.CategoryTempData(), null, true);
      }
    } catch (Throwable e) {
      // On failure the cursor is closed together with the thrown error, and the same Throwable is
      // then rethrown.
      closeFinally(row, e);
      throw e;
    }
    closeFinally(row, null);

    //noinspection ConstantConditions
    checkNotNull(category);

    return category;
  }
}
