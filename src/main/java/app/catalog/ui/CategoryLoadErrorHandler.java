/*
 * Error consumer for the category grid load. It marks the fragment as needing a reload, shows the
 * load error and logs the throwable under the tag CategoryListFragment.
 */
package app.catalog.ui;

import android.util.Log;

import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment;
import io.reactivex.rxjava3.functions.Consumer;

public final class CategoryLoadErrorHandler implements Consumer {
    public final CatalogCategoryGridFragment fragment;

    public CategoryLoadErrorHandler(CatalogCategoryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        Checks.checkParameter(error, "e");
        CatalogCategoryGridFragment.setReloadPending(this.fragment, true);
        CatalogCategoryGridFragment.showLoadErrorFrom(this.fragment);
        // The throwable is passed as the third argument so its stack trace is logged along with
        // the message.
        Log.e("CategoryListFragment", error.getLocalizedMessage(), error);
    }
}
