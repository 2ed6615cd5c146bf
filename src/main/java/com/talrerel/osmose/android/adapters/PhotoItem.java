/*
 * List item that shows one photo from an IndexedPair whose second value is the image path. Binding
 * reads the owning PhotoAdapter's settings at that moment: overlay visibility, a fixed size along
 * one axis, the photo style and the bitmap config. It then loads the path into the image view with
 * Glide. Both holder factories build the same PhotoViewHolder for the item_simple_photo layout.
 */
package com.talrerel.osmose.android.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import java.util.List;

import adapteritems.ContentItem;
import listadapter.ItemAdapter;
import com.bumptech.glide.load.DecodeFormat;
import app.ui.holder.BaseItemHolder;
import imageoptions.GlideRequestOptions;
import checks.Checks;

public final class PhotoItem extends ContentItem {
  public final PhotoAdapter adapter;

  public PhotoItem(
      PhotoAdapter photoAdapter,
      IndexedPair indexedPair) {
    super(indexedPair);
    this.adapter = photoAdapter;
  }

  @Override
  public void bindViewHolderInternal(
      ItemAdapter itemAdapter, BaseItemHolder baseItemHolder, int i,
      List list) {
    PhotoViewHolder photoViewHolder = (PhotoViewHolder) baseItemHolder;
    Checks.checkParameter(itemAdapter, "adapter");
    Checks.checkParameter(photoViewHolder, "holder");
    Checks.checkParameter(list, "payloads");
    Comparable comparable = (Comparable) this.content;
    Checks.checkNotNull(comparable);
    String str = ((IndexedPair) comparable).second;
    if (PhotoAdapter.isVisible(this.adapter)) {
      ((View) photoViewHolder.overlayView.getValue()).setVisibility(View.VISIBLE);
    } else {
      ((View) photoViewHolder.overlayView.getValue()).setVisibility(View.GONE);
    }
    // With size 120 and horizontal true only the width becomes 120 and the height keeps its layout
    // value; a vertical adapter sets the height instead.
    if (PhotoAdapter.getSize(this.adapter) > 0) {
      ViewGroup.LayoutParams layoutParams = photoViewHolder.itemView.getLayoutParams();
      if (PhotoAdapter.isHorizontal(this.adapter)) {
        layoutParams.width = PhotoAdapter.getSize(this.adapter);
      } else {
        layoutParams.height = PhotoAdapter.getSize(this.adapter);
      }
      photoViewHolder.itemView.setLayoutParams(layoutParams);
    }
    ((TalrerelImageView) photoViewHolder.photoView.getValue()).set(this.adapter.getRequestManager(
            ((TalrerelImageView) photoViewHolder.photoView.getValue()).getContext()).load(str)
        .apply(((GlideRequestOptions) PhotoAdapter.getGlideOptions().get(
                PhotoAdapter.getPhotoStyle(this.adapter)))
            .format(PhotoAdapter.getBitmapConfig(this.adapter) == Bitmap.Config.RGB_565
                ? DecodeFormat.PREFER_RGB_565
                : DecodeFormat.PREFER_ARGB_8888)));
  }

  @Override
  public BaseItemHolder createEmptyViewHolderInternal(
      ItemAdapter itemAdapter, View view) {
    Checks.checkParameter(itemAdapter, "adapter");
    Checks.checkParameter(view, "itemView");
    return new PhotoViewHolder(this.adapter, view, itemAdapter);
  }

  @Override
  public BaseItemHolder createViewHolderInternal(
      ItemAdapter itemAdapter, View view) {
    Checks.checkParameter(itemAdapter, "adapter");
    Checks.checkParameter(view, "itemView");
    return new PhotoViewHolder(this.adapter, view, itemAdapter);
  }

  @Override
  public final int getLayoutResInternal() {
    return R.layout.item_simple_photo;
  }
}
