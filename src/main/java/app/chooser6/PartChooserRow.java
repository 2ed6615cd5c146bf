/*
 * A part chooser list row backed either by a PartChooserItem or by a size for the closing spacer.
 * Binding fills the holder from the item and from state read off the section through
 * PartChooserSection's static accessors: loading indicator, photo size, photo request options and
 * delete button. createViewHolderInternal builds the holder with the item's type and the section's
 * editable and selectable flags; createEmptyViewHolderInternal builds it from the view and adapter
 * only.
 */
package app.chooser6;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestBuilder;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

import adapteritems.ContentItem;

import app.android.util.PhotoStyle;
import app.catalog.ui.PhotoClickListener;
import app.launch.PhotoStyleUtils;
import app.ui.holder.BaseItemHolder;

import imageoptions.GlideRequestOptions;

import listadapter.ItemAdapter;

import java.util.List;

import checks.Checks;

/**
 * A part, theme or header row of the part chooser, read from its section; the other form is the
 * trailing spacer row of the list.
 */
public final class PartChooserRow extends ContentItem {
    /**
     * The source of all per-chooser state read during binding.
     */
    public final PartChooserSection section;
    /**
     * Null for spacer rows.
     */
    public final PartChooserHeaderDelegate headerDelegate;

    public PartChooserRow(PartChooserSection section, PartChooserItem item, PartChooserHeaderDelegate headerDelegate) {
        super(item);
        // Fails with the parameter's name when section or item is null; the item is checked only
        // after it has been passed to super.
        Checks.checkNotNullParameter(section, "section");
        Checks.checkNotNullParameter(item, "item");
        this.section = section;
        this.headerDelegate = headerDelegate;
    }

    /**
     * The spacer closing the list, sized along the scroll axis (horizontal when compact).
     */
    public PartChooserRow(PartChooserSection section, Integer size, boolean compact) {
        // A null size is stored as 0.
        super(size != null ? size : 0, true, compact);
        Checks.checkNotNullParameter(section, "section");
        this.section = section;
        this.headerDelegate = null;
    }

    @Override
    public void bindViewHolderInternal(ItemAdapter itemAdapter, BaseItemHolder baseItemHolder, int position, List list) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(baseItemHolder, "holder");
        // Assumes the holder came from this row's create methods.
        PartChooserItemViewHolder holder = (PartChooserItemViewHolder) baseItemHolder;
        PartChooserSection section = this.section;
        // Binding assumes content is the PartChooserItem that the first constructor stored.
        PartChooserItem part = (PartChooserItem) this.content;
        // The title is set for every type, before the header check returns.
        holder.titleView.setText(part.text());
        // Headers only show their title.
        if (part.type() == PartChooserItem.PartChooserItemType.HEADER) {
            return;
        }
        // The loading indicator follows the section's loading flag.
        holder.loadingView.setVisibility(PartChooserSection.isLoading(section) ? View.VISIBLE : View.GONE);
        // Mini choosers size the photo to the thumb width measured after layout.
        Integer thumbSize = PartChooserSection.getSelectedIndex(section);
        // Null leaves the photo's size as it is; e.g. 120 makes it 120 by 120 pixels.
        if (thumbSize != null) {
            ViewGroup.LayoutParams layoutParams = holder.photoView.getLayoutParams();
            layoutParams.width = thumbSize;
            layoutParams.height = thumbSize;
            // Setting the params again makes the view lay out with the new size.
            holder.photoView.setLayoutParams(layoutParams);
        }
        PhotoStyle scaleType = PartChooserSection.getScaleType(section);
        // Sections with visible thumbnails use the circle options; the others look their options
        // up by scale type.
        GlideRequestOptions options = PartChooserSection.isThumbnailVisible(section)
                ? PartChooserSection.getCircleOptions()
                : (GlideRequestOptions) PartChooserSection.getErrorOptions().get(scaleType);
        RequestBuilder requestBuilder = section.getRequestManager(PartChooserSection.getContext(section))
                .load(part.photo())
                .apply(options != null ? options : PartChooserSection.getCenterCropOptions());
        // applyPhotoStyle combines the request with the scale type before the photo view receives
        // it.
        holder.photoView.set(PhotoStyleUtils.applyPhotoStyle(requestBuilder, holder.photoView, scaleType, true, 0));
        View deleteButton = holder.deleteButton;
        // Layouts that have no delete button skip this step.
        if (deleteButton != null) {
            // Only PART_ITEM rows in a section with deletion enabled can be deleted; theme rows
            // never show the button.
            boolean deletable = PartChooserSection.isDeleteEnabled(section) && part.type() == PartChooserItem.PartChooserItemType.PART_ITEM;
            deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
            // The listener is cleared whenever the button is hidden, so a reused holder does not
            // keep the listener of an earlier row.
            deleteButton.setOnClickListener(deletable ? new PhotoClickListener(section, this, position) : null);
        }
    }

    @Override
    public BaseItemHolder createEmptyViewHolderInternal(ItemAdapter itemAdapter, View view) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(view, "itemView");
        return new PartChooserItemViewHolder(view, itemAdapter);
    }

    @Override
    public BaseItemHolder createViewHolderInternal(ItemAdapter itemAdapter, View view) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(view, "itemView");
        PartChooserItem.PartChooserItemType type = ((PartChooserItem) this.content).type();
        // Content rows get a holder shaped by the item's type and the section's editable and
        // selectable flags.
        return new PartChooserItemViewHolder(view, type, itemAdapter, PartChooserSection.isEditable(section), PartChooserSection.isSelectable(section));
    }

    @Override
    public final int getLayoutResInternal() {
        // Every row, content or spacer, uses this one layout.
        return R.layout.item_part_chooser_header_light;
    }
}
