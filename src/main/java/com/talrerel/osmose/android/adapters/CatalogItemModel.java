/*
 * Describes one catalog cell in an item list: it names the row layout, builds holders and fills
 * them from a Catalog. createEmptyViewHolderInternal makes a holder with no child views, while
 * createViewHolderInternal sizes the row for a horizontal or vertical list from the adapter's
 * selectable flag. Binding writes the catalog name and loads its photo through Glide with options
 * chosen by the thumbnail photo style, or shows a placeholder when there is no photo.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapteritems.ContentItem;
import app.android.util.PhotoStyle;
import app.cache2.DocumentCache;
import app.launch.PhotoStyleUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.Photo;
import imageoptions.GlideRequestOptions;
import app.ui.holder.BaseItemHolder;
import listadapter.ItemAdapter;
import checks.Checks;

import java.util.List;

public final class CatalogItemModel extends ContentItem {
    /**
     * Supplies the Glide request manager, the fragment context and the selectable flag used when
     * sizing and binding.
     */
    public final CatalogAdapter catalogAdapter;

    /**
     * Passes its three values to the parent and sets no content here; binding later casts content
     * to Catalog.
     */
    public CatalogItemModel(final CatalogAdapter catalogAdapter, final boolean z, final int i, final boolean z2) {
        super(i, z, z2);
        this.catalogAdapter = catalogAdapter;
    }

    @Override
    public final int getLayoutResInternal() {
        return R.layout.item_catalog;
    }

    @Override
    public void bindViewHolderInternal(final ItemAdapter adapter, final BaseItemHolder baseItemHolder, final int n, final List list) {
        Checks.checkParameterIsNotNull(adapter, "adapter");
        Checks.checkParameterIsNotNull(baseItemHolder, "holder");
        Checks.checkParameterIsNotNull(list, "payloads");
        // Both casts assume this model binds only holders it created and a Catalog as content;
        // anything else throws ClassCastException.
        final CatalogItemViewHolder2 catalogItemViewHolder2 = (CatalogItemViewHolder2)baseItemHolder;
        final Catalog content = (Catalog)this.content;
        final TextView nameText = catalogItemViewHolder2.nameText;
        // Null for the empty holder kind, whose name view is never looked up, so the text step is
        // skipped.
        if (nameText != null) {
            Checks.checkNotNull(content);
            nameText.setText((CharSequence)content.name());
        }
        Checks.checkNotNull(content);
        final Photo photo = content.photo();
        final TalrerelImageView backgroundImage = catalogItemViewHolder2.backgroundImage;
        if (photo != null) {
            Context context;
            if (backgroundImage != null) {
                context = backgroundImage.getContext();
            }
            else {
                context = null;
            }
            // With no image view a null context is passed on, and the request is then built but
            // never attached to a view.
            final RequestManager requestManager = this.catalogAdapter.getRequestManager(context);
            final Document asDocument = photo.asDocument();
            Checks.checkNotNullExpressionValue(asDocument, "asDocument(...)");
            final RequestBuilder request = requestManager.load(DocumentCache.getDocumentPath(asDocument));
            // Options are looked up by the catalog's photo style; a style with no entry makes the
            // next check throw instead of loading unstyled.
            final Object options = CatalogAdapter.getGlideOptions().get(content.catalogThumbnailPhotoStyle());
            Checks.checkNotNull(options);
            final RequestBuilder styledRequest = request.apply((GlideRequestOptions) options);
            Checks.checkNotNullExpressionValue(styledRequest, "apply(...)");
            if (backgroundImage != null) {
                final PhotoStyle catalogThumbnailPhotoStyle = content.catalogThumbnailPhotoStyle();
                Checks.checkNotNullExpressionValue(catalogThumbnailPhotoStyle, "catalogThumbnailPhotoStyle(...)");
                backgroundImage.set(PhotoStyleUtils.applyPhotoStyle(styledRequest, backgroundImage, catalogThumbnailPhotoStyle, false, 0, 24, null));
            }
        }
        else if (backgroundImage != null) {
            // Without a photo the view gets a fixed placeholder rather than being left as it was.
            backgroundImage.setImageResource(R.drawable.placeholder_no_photo);
        }
    }

    @Override
    public BaseItemHolder createEmptyViewHolderInternal(final ItemAdapter adapter, final View view) {
        Checks.checkParameterIsNotNull(adapter, "adapter");
        Checks.checkParameterIsNotNull(view, "itemView");
        return new CatalogItemViewHolder2(view, adapter, true);
    }

    @Override
    public BaseItemHolder createViewHolderInternal(final ItemAdapter adapter, final View view) {
        Checks.checkParameterIsNotNull(adapter, "adapter");
        Checks.checkParameterIsNotNull(view, "itemView");
        // Read from resources on each holder creation; a 120 px dimension gives a selectable row
        // 120 px wide, or a non-selectable row 120 px high. The view must already carry layout
        // params, which are changed in place.
        final int dimensionPixelOffset = CatalogAdapter.getFragmentContext(this.catalogAdapter).getResources().getDimensionPixelOffset(R.dimen.catalog_recyclers_item_height);
        // Selectable lists scroll horizontally: items fill the height and
        // take the fixed dimension as width. Otherwise the axes swap for a vertical list.
        if (CatalogAdapter.getIsSelectable(this.catalogAdapter)) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().width = dimensionPixelOffset;
        }
        else {
            view.getLayoutParams().height = dimensionPixelOffset;
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new CatalogItemViewHolder2(view, adapter, false);
    }

    /**
     * Wraps a catalog as this item's content; the non-null check runs only after the parent
     * constructor has already received it.
     */
    public CatalogItemModel(final CatalogAdapter catalogAdapter, final Catalog catalog) {
        super(catalog);
        Checks.checkParameterIsNotNull(catalog, "catalog");
        this.catalogAdapter = catalogAdapter;
    }
}
