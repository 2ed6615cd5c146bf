/*
 * Represents one category as a list cell whose layout and binding follow the owning
 * CategoryAdapter's header style. The layout is chosen from that style on every call. Binding
 * builds a cell state through CategoryAdapter, sets the category name when the holder has a name
 * view, and loads a background image through the state's loader only for styles with a photo.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import adapteritems.ComparableItem;
import androidx.recyclerview.widget.RecyclerView;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.server.Category;
import app.android.cache.ErrorResult;
import kotlin.jvm.functions.Function1;
import checks.Checks;
import listadapter.ItemAdapter;

import java.util.List;

public final class CategoryItem extends ComparableItem implements CategoryCell {
    /**
     * Not null-checked, unlike category; every header-style lookup passes it to CategoryAdapter.
     */
    public final CategoryAdapter owner;
    public ItemHolder state;

    public CategoryItem(CategoryAdapter categoryAdapter, Category category) {
        super(category);
        Checks.checkNotNullParameter(category, "category");
        this.owner = categoryAdapter;
    }

    @Override
    public final Category category() {
        // content is the Comparable given to the superclass constructor, here the category, so the
        // cast holds.
        Comparable comparable = this.content;
        Checks.checkNotNullExpressionValue(comparable, "content(...)");
        return (Category) comparable;
    }

    @Override
    public final int getLayoutRes() {
        ItemPhotoMode headerStyle = CategoryAdapter.getHeaderStyle(this.owner);
        int layout;
        // SIMPLE and WITH_PHOTO pick a layout; any other style throws ErrorResult, so a new style
        // needs its own case here.
        switch (headerStyle) {
            case SIMPLE:
                layout = R.layout.item_category_header;
                break;
            case WITH_PHOTO:
                layout = R.layout.item_category_header_withphoto;
                break;
            default:
                throw new ErrorResult(17);
        }
        return layout;
    }

    @Override
    public final void setState(ItemHolder itemHolder) {
        this.state = itemHolder;
    }

    @Override
    public final ItemHolder state() {
        return this.state;
    }

    @Override
    public void bindViewHolder(ItemAdapter itemAdapter, RecyclerView.ViewHolder holder, int i, List list) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(viewHolder, "holder");
        CategoryAdapter categoryAdapter = this.owner;
        // A fresh cell state is built on every bind from the position and whether the style shows
        // a photo, and its item loader is used below.
        ItemHolder cellState = CategoryAdapter.createCellState(categoryAdapter, this, i, true, CategoryAdapter.getHeaderStyle(categoryAdapter).getHasPhoto());
        TextView categoryName = viewHolder.categoryName;
        // Skipped when the holder found no name view.
        if (categoryName != null) {
            categoryName.setText(((Category) this.content).getName());
        }
        if (CategoryAdapter.getHeaderStyle(categoryAdapter).getHasPhoto()) {
            Function1 loader = cellState.item;
            // For photo styles the cell state must carry a loader and the holder a background
            // view, otherwise checkNotNull throws.
            Checks.checkNotNull(loader);
            TalrerelImageView background = viewHolder.background;
            Checks.checkNotNull(background);
            loader.invoke(background);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter itemAdapter) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        return new CategoryViewHolder(view, itemAdapter);
    }
}
