/*
 * Binds one Configuration into a list cell: furniture name, total price, a tint for the sales
 * coefficient, and a photo. The name and coefficient come from configuration.furniture(), while
 * the photo comes from configuration.furniture(true), so the two may describe different furniture.
 * When a main photo exists, it is loaded through the owning StylePhotoAdapter's request manager,
 * with options and styling chosen by that adapter's photo style. Otherwise a placeholder image and
 * a background colour are set.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import adapteritems.ContentItem;
import com.bumptech.glide.RequestBuilder;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import checks.Checks;
import listadapter.ItemAdapter;
import imageoptions.GlideRequestOptions;
import app.android.salescolor.SalesCoefficientColors;
import app.android.salescolor.ThemeMode;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.launch.ViewUtils;
import app.ui.holder.BaseItemHolder;

import java.math.BigDecimal;
import java.util.List;

public final class ConfigurationItem extends ContentItem {
    /**
     * Supplies the request manager, photo style and option map for image loading.
     */
    public final StylePhotoAdapter adapter;

    public ConfigurationItem(StylePhotoAdapter stylePhotoAdapter, Configuration configuration) {
        super(configuration);
        this.adapter = stylePhotoAdapter;
    }

    @Override // adapteritems.ContentItem
    public void bindViewHolderInternal(ItemAdapter itemAdapter, BaseItemHolder baseItemHolder, int i, List list) {
        String text;
        String name;
        BigDecimal coefficient;
        ConfigurationViewHolder holder = (ConfigurationViewHolder) baseItemHolder;
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(holder, "holder");
        Checks.checkNotNullParameter(list, "payloads");
        Context context = holder.itemView.getContext();
        Object value = this.content;
        // The item must hold a Configuration; null content throws before any view is touched.
        Checks.checkNotNull(value);
        Configuration configuration = (Configuration) value;
        Furniture furniture = configuration.furniture();
        TextView textView = holder.nameView;
        Checks.checkNotNull(textView);
        // A missing furniture or name shows as empty text, since setText is always called.
        if (furniture != null) {
            name = furniture.name();
        } else {
            name = null;
        }
        if (name != null) {
            text = name;
        } else {
            text = "";
        }
        textView.setText(text);
        String totalAsString = configuration.prices().totalAsString();
        TextView priceView = holder.priceView;
        Checks.checkNotNull(priceView);
        // A null total hides the price with INVISIBLE, which keeps its layout space, and
        // setText(null) leaves it empty.
        priceView.setVisibility(totalAsString == null ? View.INVISIBLE : View.VISIBLE);
        priceView.setText(totalAsString);
        SalesCoefficientColors salesCoefficientColors = ThemeMode.Companion;
        Checks.checkNotNull(context);
        if (furniture != null) {
            coefficient = furniture.displayedSalesCoefficient();
        } else {
            coefficient = null;
        }
        salesCoefficientColors.getClass();
        // A null coefficient is passed through as is; colorForCoefficient decides what colour, if
        // any, that yields.
        Integer colorForCoefficient = SalesCoefficientColors.colorForCoefficient(context, coefficient);
        SalesCoefficientColors.applyTint(holder.salesCoefficientView, colorForCoefficient);
        Furniture mainFurniture = configuration.furniture(true);
        String photo;
        if (mainFurniture != null) {
            photo = mainFurniture.mainPhoto();
        } else {
            photo = null;
        }
        TalrerelImageView cellPicture = holder.imageView;
        if (photo != null) {
            Checks.checkNotNull(cellPicture);
            // Any tint on the image is cleared before the photo is loaded.
            ViewUtils.clearTint(cellPicture, null);
            StylePhotoAdapter stylePhotoAdapter = this.adapter;
            RequestBuilder request = stylePhotoAdapter.getRequestManager(context).load(photo);
            // Options are looked up by photo style; a style missing from the map throws at
            // checkNotNull.
            Object options = StylePhotoAdapter.getGlideOptions().get(StylePhotoAdapter.getPhotoStyle(stylePhotoAdapter));
            Checks.checkNotNull(options);
            RequestBuilder applied = request.apply((GlideRequestOptions) options);
            Checks.checkNotNullExpressionValue(applied, "apply(...)");
            TalrerelImageView imageView = holder.imageView;
            // The styled request is handed to the image view, and the return skips the placeholder
            // branch.
            imageView.set(PhotoStyleUtils.applyPhotoStyle(applied, imageView, StylePhotoAdapter.getPhotoStyle(stylePhotoAdapter), false, 0, 24, null));
            return;
        }
        // Without a main photo, the image gets the background colour and the no-photo placeholder.
        Checks.checkNotNull(cellPicture);
        cellPicture.setBackgroundColor(UiUtils.getColorCompat(context, R.color.background));
        cellPicture.setImageResource(R.drawable.placeholder_no_photo);
    }

    @Override // adapteritems.ContentItem
    public BaseItemHolder createEmptyViewHolderInternal(ItemAdapter itemAdapter, View view) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(view, "itemView");
        return new ConfigurationViewHolder(view, itemAdapter);
    }

    @Override // adapteritems.ContentItem
    public BaseItemHolder createViewHolderInternal(ItemAdapter itemAdapter, View view) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(view, "itemView");
        return new ConfigurationViewHolder(view, itemAdapter);
    }

    @Override // adapteritems.ContentItem
    public final int getLayoutResInternal() {
        return R.layout.item_configuration;
    }
}
