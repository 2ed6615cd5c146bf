/*
 * Completion action for the category grid load. It appends spacer items to the collected
 * categories, picks the adapter's cell style from whether any photo was seen, posts the list to
 * the adapter and hides the loading view. It shares the categories list and photoFlags set with
 * CategoryItemsCollector, which fills them. The spacers and style therefore only come out right
 * once every category has been accepted. The list is changed in place, so the adapter receives the
 * same list object with the spacers on its end.
 */
package app.catalog.ui;

import android.content.res.Resources;

import app.android.base.FadeAnimator;
import app.catalog.IndexedConstants;
import app.catalog.ToolbarMode;
import app.settings.CatalogController;
import checks.Checks;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment;
import com.talrerel.osmose.android.adapters.CategoryAdapter;
import com.talrerel.osmose.android.adapters.CategoryItemStyle;
import com.talrerel.osmose.android.duvivier.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import io.reactivex.rxjava3.functions.Action;

public final class CategoryGridUpdater implements Action {
    public final List categories;
    public final CatalogCategoryGridFragment fragment;
    public final CatalogRecyclerHolder viewHolder;
    public final HashSet photoFlags;

    public CategoryGridUpdater(List categories, CatalogCategoryGridFragment fragment, CatalogRecyclerHolder viewHolder, HashSet photoFlags) {
        this.categories = categories;
        this.fragment = fragment;
        this.viewHolder = viewHolder;
        this.photoFlags = photoFlags;
    }

    @Override
    public final void run() {
        List categories = this.categories;
        Checks.checkParameter(categories, "$categories");
        CatalogCategoryGridFragment fragment = this.fragment;
        Checks.checkParameter(fragment, "this$0");
        CatalogRecyclerHolder holder = this.viewHolder;
        Checks.checkParameter(holder, "$this_withView");
        // Spacers are added only to a non-empty list, so an empty result is posted with no padding
        // items at all.
        boolean hasCategories = !((Collection) categories).isEmpty();
        Resources resources = holder.resources;
        if (hasCategories) {
            IndexedConstants controller = CatalogCategoryGridFragment.getController(fragment);
            Checks.checkNotNull(controller);
            // In FULLSCREEN toolbar mode an extra spacer, flagged false and sized to the host
            // activity's action bar margin in pixels, goes in ahead of the navigation spacer.
            if (((CatalogController) controller).getToolbarMode() == ToolbarMode.FULLSCREEN) {
                CategoryAdapter adapter = CatalogCategoryGridFragment.getAdapter(fragment);
                Checks.checkNotNull(adapter);
                int actionBarMargin = ((BaseActivity) CatalogCategoryGridFragment.getHost(fragment)).getActionBarMarginPx();
                categories.add(adapter.new CategoryItem(false, actionBarMargin, adapter.compact));
            }

            CategoryAdapter adapter = CatalogCategoryGridFragment.getAdapter(fragment);
            Checks.checkNotNull(adapter);
            int navigationHeight = resources.getDimensionPixelOffset(R.dimen.navigation_buttons_height);
            // Every non-empty list ends with a spacer flagged true and sized to
            // navigation_buttons_height. For example, [a, b] in FULLSCREEN mode becomes [a, b,
            // action bar spacer, navigation spacer], and in any other mode [a, b, navigation
            // spacer].
            categories.add(adapter.new CategoryItem(true, navigationHeight, adapter.compact));
        }

        // The resource flag gates photos completely: when it is false, neither photoFlags nor the
        // random categories are consulted and the style is NO_PHOTO.
        boolean showPhotos = resources.getBoolean(R.bool.display_category_photos);
        if (showPhotos) {
            // Photos are hidden only when neither the categories nor the random categories have any.
            boolean anyPhoto = true;
            HashSet photoFlags = this.photoFlags;
            Checks.checkNotNull(photoFlags);
            if (photoFlags.isEmpty()) {
                List randomCategories = CatalogCategoryGridFragment.getRandomCategories();
                Checks.checkNotNull(randomCategories);
                if (((Collection) randomCategories).isEmpty()) {
                    anyPhoto = false;
                }
            }
            showPhotos = anyPhoto;
        }

        CategoryAdapter adapter = CatalogCategoryGridFragment.getAdapter(fragment);
        Checks.checkNotNull(adapter);
        // Example: photoFlags empty and no random categories gives NO_PHOTO. A single TRUE in
        // photoFlags, or one random category, keeps the adapter's default style.
        if (showPhotos) {
            adapter.cellStyle = adapter.defaultCellStyle;
        } else {
            adapter.cellStyle = CategoryItemStyle.NO_PHOTO;
        }

        CategoryAdapter gridAdapter = CatalogCategoryGridFragment.getAdapter(fragment);
        Checks.checkNotNull(gridAdapter);
        // The list goes to the adapter only after the cell style has been assigned.
        gridAdapter.postItems(categories);
        FadeAnimator loadingHolder = holder.loadingHolder;
        // A loading view that was never set is reported as uninitialized, and the else branch
        // always ends in a throw.
        if (loadingHolder != null) {
            loadingHolder.hideDelayed();
        } else {
            Checks.throwUninitialized("loadingView");
            throw null;
        }
    }
}
