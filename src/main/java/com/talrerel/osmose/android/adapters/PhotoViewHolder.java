/*
 * Holder for a photo row that finds its image and overlay views lazily through SimplePhotoFinder
 * and SelectionViewFinder. When the adapter has a decoration, the row gets equal padding on every
 * side and, if it is a TintableView, that style applied.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import listadapter.ItemAdapter;
import app.android.base.TintableView;
import app.launch.ButtonStyle;
import app.launch.ViewUtils;
import app.lazy2.LazyValue;
import checks.Checks;
import app.views.AbstractItemView;

public final class PhotoViewHolder extends AbstractItemView {
  public final LazyValue photoView;
  public final LazyValue overlayView;

  public PhotoViewHolder(PhotoAdapter photoAdapter, View view, ItemAdapter itemAdapter) {
    super(view, itemAdapter);
    Checks.checkParameter(view, "itemView");
    Checks.checkParameter(itemAdapter, "adapter");
    this.photoView = Checks.lazy(new SimplePhotoFinder(view));
    this.overlayView = Checks.lazy(new SelectionViewFinder(view));
    if (PhotoAdapter.getDecoration(photoAdapter) != null) {
      ButtonStyle decoration = PhotoAdapter.getDecoration(photoAdapter);
      Checks.checkNotNull(decoration);
      // Padding is four times the decoration's minWidth: minWidth 3 gives 12 on every side.
      int padding = decoration.minWidth * 4;
      view.setPadding(padding, padding, padding, padding);
      if (view instanceof TintableView) {
        ViewUtils.applyStyle(null, (TintableView) view, PhotoAdapter.getDecoration(photoAdapter));
      }
    }
  }
}
