/*
 * Binds one recap cart entry into a banner row. getLayoutResInternal picks the banner layout for
 * five configuration types, createViewHolderInternal builds a RecapBannerViewHolder for it, and
 * bindViewHolderInternal fills the name, title and photo, sets the row width and wires a click.
 * The owning BoxGroup supplies the width, the Glide request manager and the request options.
 * Content that is not a CART_ITEM, or a type outside the five, makes layout lookup throw. Binding
 * throws for an unknown type but skips non-cart items without doing anything.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewAccessoryChooser;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewProductChooser;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.Photo;

import java.util.List;

import adapteritems.ContentItem;
import app.ui2.ClickDispatcher;
import app.cache2.DocumentCache;
import listadapter.ItemAdapter;
import app.ui.holder.BaseItemHolder;
import imageoptions.GlideRequestOptions;
import recapitems.RecapItem;
import recapitems.RecapItemType;

public final class AdapterState extends ContentItem {
    /**
     * Owning adapter: its size becomes the row width, and it provides the request manager and the
     * photo options.
     */
    public final BoxGroup boxGroup;

    public AdapterState(BoxGroup boxGroup, RecapItem content) {
        super(content);
        this.boxGroup = boxGroup;
    }

    @Override
    public final int getLayoutResInternal() {
        RecapItem recapItem = (RecapItem) content;
        // Only cart items map to a layout; any other item type throws.
        if (recapItem.itemType == RecapItemType.CART_ITEM) {
            ConfigurationViewItem item = recapItem.configurationItem;
            ConfigurationViewType type = item.getType();
            // These five types share one banner layout and match the bind branches below, so a
            // type added here without a bind branch makes binding throw.
            switch (type) {
                case ACCESSORY_CHOOSER:
                case ACCESSORY:
                case PRODUCT_CHOOSER:
                case SHADE_CATEGORY_CHOOSER:
                case SHADE:
                    return R.layout.item_recap_banner_part;
                default:
                    String message = "Unsupported recap adapter item : " + item.getType();
                    throw new IllegalArgumentException(message);
            }
        } else {
            String message = "Unsupported recap adapter item : " + recapItem.itemType;
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public BaseItemHolder createViewHolderInternal(ItemAdapter adapter, View itemView) {
        return (BaseItemHolder) (new RecapBannerViewHolder(itemView, adapter));
    }

    @Override
    public BaseItemHolder createEmptyViewHolderInternal(ItemAdapter adapter, View itemView) {
        return (BaseItemHolder) (new EmptyViewHolder(itemView, adapter));
    }

    @Override
    public void bindViewHolderInternal(ItemAdapter adapter, BaseItemHolder holder, int position, List payloads) {
        // The cast assumes the holder came from createViewHolderInternal; RecapBannerViewHolder
        // extends ItemViewHolder, so the narrowing cast below also holds.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        RecapItem item = (RecapItem) content;
        if (item.itemType == RecapItemType.CART_ITEM) {
            ViewGroup.LayoutParams layoutParams = itemHolder.itemView.getLayoutParams();
            // The existing params object is changed in place, so every cart row takes the width
            // BoxGroup was built with; for example, a size of 300 gives rows 300 pixels wide.
            layoutParams.width = this.boxGroup.size;
            RecapBannerViewHolder bannerHolder = (RecapBannerViewHolder) itemHolder;
            TextView nameView = bannerHolder.nameView;
            Context context = nameView.getContext();
            ConfigurationViewItem itemContent = item.configurationItem;
            TalrerelImageView photoView = bannerHolder.photoView;
            TextView titleView = bannerHolder.titleView;
            switch (itemContent.getType()) {
                case SHADE:
                case ACCESSORY: {
                    ConfigurationViewPart part = (ConfigurationViewPart) itemContent;
                    nameView.setText(part.name());
                    titleView.setText(part.title());
                    titleView.setVisibility(View.VISIBLE);
                    if (part.hasPhoto()) {
                        // Requests go through the BoxGroup's manager for this view's context.
                        RequestManager requestManager = this.boxGroup.getRequestManager(context);
                        Photo photo = part.photo();
                        Document document = photo.asDocument();
                        // Shade and accessory photos are server documents, resolved to a local
                        // path through DocumentCache before loading.
                        RequestBuilder builder = requestManager.load(DocumentCache.getDocumentPath(document));
                        GlideRequestOptions options;
                        // Shades get the shade options, which may add a circle crop; accessories
                        // use the plain defaults.
                        if (part.getType() == ConfigurationViewType.SHADE) {
                            options = BoxGroup.getShadeOptions();
                        } else {
                            options = BoxGroup.getDefaultOptions();
                        }
                        RequestBuilder request = builder.apply(options);
                        photoView.set(request);
                    } else {
                        // Without a photo, a static placeholder replaces any image left from an
                        // earlier binding of this recycled view.
                        photoView.setImageResource(R.drawable.placeholder_no_photo);
                    }

                    // A 180-degree Y rotation flips the photo around its vertical axis; 0 restores
                    // the normal orientation.
                    photoView.setRotationY(part.isPhotoMirrorNeeded() ? 180.0F : 0.0F);
                    break;
                }
                case ACCESSORY_CHOOSER: {
                    ConfigurationViewAccessoryChooser chooser = (ConfigurationViewAccessoryChooser) itemContent;
                    // Both choosers take their name for RECAP usage, while parts and the category
                    // chooser call name() with no argument.
                    nameView.setText(chooser.name(ConfigurationViewItem.Usage.RECAP));
                    titleView.setText(chooser.title());
                    titleView.setVisibility(View.VISIBLE);
                    if (chooser.hasPhoto()) {
                        RequestManager requestManager = this.boxGroup.getRequestManager(context);
                        Photo photo = chooser.photo();
                        Document document = photo.asDocument();
                        RequestBuilder request = requestManager.load(DocumentCache.getDocumentPath(document))
                                .apply(BoxGroup.getDefaultOptions());
                        photoView.set(request);
                        // This break skips the default icon below, so that icon is drawn only when
                        // the chooser has no photo.
                        break;
                    }
                    // The accessory chooser uses its own default icon instead of the generic
                    // no-photo placeholder.
                    photoView.setImageResource(R.drawable.icon_accessory_chooser_default);
                    break;
                }
                case PRODUCT_CHOOSER: {
                    ConfigurationViewProductChooser chooser = (ConfigurationViewProductChooser) itemContent;
                    nameView.setText(chooser.name(ConfigurationViewItem.Usage.RECAP));
                    titleView.setText(chooser.title());
                    titleView.setVisibility(View.VISIBLE);
                    if (chooser.hasPhoto()) {
                        RequestManager requestManager = this.boxGroup.getRequestManager(context);
                        // The product chooser photo is already a string and goes to Glide as it
                        // is, not through DocumentCache.
                        String photo = chooser.photo();
                        RequestBuilder request = requestManager.load(photo).apply(BoxGroup.getDefaultOptions());
                        photoView.set(request);
                        break;
                    }
                    photoView.setImageResource(R.drawable.placeholder_no_photo);
                    break;
                }
                case SHADE_CATEGORY_CHOOSER: {
                    ConfigurationViewCategoryChooser chooser = (ConfigurationViewCategoryChooser) itemContent;
                    nameView.setText(chooser.name());
                    titleView.setText(chooser.title());
                    titleView.setVisibility(View.VISIBLE);
                    if (chooser.hasPhoto()) {
                        RequestManager requestManager = this.boxGroup.getRequestManager(context);
                        Photo photo = chooser.photo();
                        Document document = photo.asDocument();
                        RequestBuilder request = requestManager.load(DocumentCache.getDocumentPath(document))
                                .apply(BoxGroup.getDefaultOptions());
                        photoView.set(request);
                        break;
                    }
                    photoView.setImageResource(R.drawable.placeholder_no_photo);
                    break;
                }
                default:
                    String message = "Unsupported type " + itemContent.getType();
                    throw new IllegalArgumentException(message);
            }

            // The dispatcher gets the configuration item and a fixed code, and it is reset on
            // every bind so a recycled row always dispatches its current item.
            ClickDispatcher clickListener = new ClickDispatcher(itemContent, 18);
            bannerHolder.itemView.setOnClickListener(clickListener);
        }

    }
}
