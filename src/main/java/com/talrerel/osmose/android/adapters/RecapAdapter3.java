/*
 * Selectable adapter for a recap screen that keeps a listener and three photo styles taken from
 * the furniture's catalog at construction: one for the category, one for accessories and one for
 * shades. A static map built when the class loads holds error options per PhotoStyle, exposed
 * through getErrorOptions. Static getters give access to the instance fields, and setLastPosition
 * is the only shown writer of lastPosition.
 */
package com.talrerel.osmose.android.adapters;

import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapItem;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Category;
import com.talrerel.osmose.core.model.objects.server.Furniture;

import java.util.LinkedHashMap;
import java.util.Map;

import app.android.util.PhotoStyle;
import com.bumptech.glide.load.DecodeFormat;
import imageoptions.GlideRequestOptions;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.recycler.SelectableAdapter;
import checks.Checks;
import listeners.RecapListener;

public final class RecapAdapter3 extends SelectableAdapter {
  public static final LinkedHashMap errorOptions;
  public final RecapListener recapListener;
  public final PhotoStyle categoryPhotoStyle;
  public final PhotoStyle accessoriesPhotoStyle;
  public final PhotoStyle shadesPhotoStyle;
  /**
   * Null until setLastPosition stores a value.
   */
  public Integer lastPosition;

  /**
   * recapItem goes to the base class as its context, and recapItem2 becomes the listener.
   */
  public RecapAdapter3(ToolRecapItem recapItem, ToolRecapItem recapItem2, Furniture furniture, Category category) {
    super(recapItem);
    Checks.checkParameter(recapItem, "context");
    Checks.checkParameter(recapItem2, "recapListener");
    this.recapListener = recapItem2;
    Catalog catalog = furniture.catalog();
    Checks.checkValue(catalog, "catalog(...)");
    // The category style is resolved from the catalog together with the category, while the
    // accessories and shades styles are read straight from the catalog.
    this.categoryPhotoStyle = PhotoStyleUtils.resolvePhotoStyle(catalog, category);
    this.accessoriesPhotoStyle = furniture.catalog().accessoriesPhotoStyle();
    this.shadesPhotoStyle = furniture.catalog().shadesPhotoStyle();
  }

  static {
    new SectionData(null);
    LinkedHashMap linkedHashMap = new LinkedHashMap();
    errorOptions = linkedHashMap;
    PhotoStyle[] values=PhotoStyle.values();
    for (PhotoStyle photoStyle : values) {
      // Each style's options are set to prefer RGB_565, given defaultTextScale and prepared, then
      // error() is taken from the result; the LinkedHashMap keeps PhotoStyle.values() order.
      GlideRequestOptions options=PhotoStyleUtils.photoStyleOptions(photoStyle);
      GlideRequestOptions options3=options.format(DecodeFormat.PREFER_RGB_565);
      options3=options3.withOption(UiUtils.defaultTextScale);
      GlideRequestOptions prepared=options3.prepare();
      GlideRequestOptions options4=prepared.error();
      Checks.checkValue(options4, "error(...)");
      linkedHashMap.put(photoStyle, options4);
    }
  }

  public static final PhotoStyle getAccessoriesPhotoStyle(RecapAdapter3 adapter) {
    return adapter.accessoriesPhotoStyle;
  }

  public static final PhotoStyle getCategoryPhotoStyle(RecapAdapter3 adapter) {
    return adapter.categoryPhotoStyle;
  }

  public static final Map<PhotoStyle, GlideRequestOptions> getErrorOptions() {
    return errorOptions;
  }

  public static final RecapListener getRecapListener(RecapAdapter3 adapter) {
    return adapter.recapListener;
  }

  public static final PhotoStyle getShadesPhotoStyle(RecapAdapter3 adapter) {
    return adapter.shadesPhotoStyle;
  }

  public static final void setLastPosition(RecapAdapter3 adapter, Integer lastPosition) {
    adapter.lastPosition = lastPosition;
  }
}
