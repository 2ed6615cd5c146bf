/*
 * Collects furniture into a list the caller owns: each accepted Furniture becomes a
 * CategoryChildItem bound to the bookmarks fragment's adapter and is appended in arrival order, so
 * the same item accepted twice appears twice.
 */
package app.fragments.bindings;

import com.talrerel.osmose.android.activities.fragments.BookmarksFragment;
import com.talrerel.osmose.android.adapters.CategoryChildAdapter;
import com.talrerel.osmose.android.adapters.CategoryChildItem;
import com.talrerel.osmose.core.model.objects.server.Furniture;

import java.util.ArrayList;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class FurnitureCollector implements Consumer {
    public final BookmarksFragment fragment;
    public final ArrayList<CategoryChildItem> items;

    public FurnitureCollector(BookmarksFragment bookmarksFragment, ArrayList<CategoryChildItem> items) {
        this.items = items;
        this.fragment = bookmarksFragment;
    }

    @Override
    public void accept(Object o) {
        Furniture furniture = (Furniture) o;
        Checks.checkNotNullParameter(furniture, "furniture");
        // Read from the fragment for each item rather than kept in a field.
        CategoryChildAdapter adapter = BookmarksFragment.getAdapter(this.fragment);
        Checks.checkNotNull(adapter);
        this.items.add(new CategoryChildItem(adapter, furniture));
    }
}
