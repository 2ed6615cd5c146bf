package app.chooser6;

import android.view.View;

import listadapter.ItemAdapter;

import app.lazy2.LazyValue;

import checks.Checks;

/**
 * Item view holder whose view is resized through the shared companion before the base constructor
 * sees it.
 */
public final class ChooserItemViewHolder extends ChooserBaseViewHolder {
    public static final ItemSizeKt companion = new ItemSizeKt(null);
    public final LazyValue titleLazy;
    public final LazyValue priceLazy;

    public ChooserItemViewHolder(View view, ItemAdapter itemAdapter) {
        super(ItemSizeKt.applyItemSize(companion, view), itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        // The size is applied before super so the base class gets the view already resized.
        // The title and price views are looked up lazily, only on first access.
        this.titleLazy = Checks.lazy(new ItemTitleFinder(view));
        this.priceLazy = Checks.lazy(new ItemPhotoFinder(view));
    }
}
