/*
 * Selectable photo-list adapter whose display settings (style, bitmap config, size, orientation,
 * overlay visibility, decoration) live on the adapter and are read by PhotoItem and
 * PhotoViewHolder through static accessors. A static table built at class load holds one prepared
 * Glide option set per PhotoStyle, shared by all instances. Setting the style or bitmap config
 * calls dispatchDiffUpdates so bound rows pick up the change. canSelect only reports the tapped
 * photo to each registered LogSink.
 */
package com.talrerel.osmose.android.adapters;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.core.model.objects.server.Photo;

import java.util.HashMap;
import java.util.HashSet;

import adapteritems.ListItem;
import app.android.util.PhotoStyle;
import app.cache2.DocumentCache;
import imageoptions.GlideRequestOptions;
import app.launch.ButtonStyle;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.recycler.SelectableAdapter;
import checks.Checks;
import sensor.events.LogSink;

public final class PhotoAdapter extends SelectableAdapter {
  /**
   * Holds one entry per PhotoStyle value, filled in the static block.
   */
  public static final HashMap glideOptions;
  public boolean horizontal;
  /**
   * Row extent in pixels along the scroll axis; 0 or less leaves the layout's own size.
   */
  public int size;
  /**
   * LogSink entries notified by canSelect.
   */
  public final HashSet listeners = new HashSet();
  public PhotoStyle photoStyle;
  public Bitmap.Config bitmapConfig;
  public ButtonStyle decoration;
  public boolean visible;
  static {
    new DefaultsMarker(null);
    glideOptions = new HashMap();
    PhotoStyle[] values = PhotoStyle.values();
    int length = values.length;
    int index = 0;
    while (index < length) {
      PhotoStyle photoStyle = values[index];
      Checks.checkValue(glideOptions, "GLIDE_OPTIONS");
      // Each style's options are prepared first, then given UiUtils.defaultTextScale as an option.
      GlideRequestOptions fit = PhotoStyleUtils.photoStyleOptions(photoStyle).prepare();
      fit = fit.withOption(UiUtils.defaultTextScale);
      glideOptions.put(photoStyle, fit);
      index++;
    }
  }

  public PhotoAdapter(Fragment fragment) {
    super(fragment);
    this.photoStyle = PhotoStyle.FIT_CENTER;
    // RGB_565 maps to DecodeFormat.PREFER_RGB_565 in PhotoItem; any other config decodes as
    // ARGB_8888.
    this.bitmapConfig = Bitmap.Config.RGB_565;
    this.visible = true;
  }

  public static final ButtonStyle getDecoration(PhotoAdapter photoAdapter) {
    return photoAdapter.decoration;
  }

  public static final HashMap getGlideOptions() {
    return glideOptions;
  }

  public static final int getSize(PhotoAdapter photoAdapter) {
    return photoAdapter.size;
  }

  public static final Bitmap.Config getBitmapConfig(PhotoAdapter photoAdapter) {
    return photoAdapter.bitmapConfig;
  }

  public static final PhotoStyle getPhotoStyle(PhotoAdapter photoAdapter) {
    return photoAdapter.photoStyle;
  }

  public static final boolean isHorizontal(PhotoAdapter photoAdapter) {
    return photoAdapter.horizontal;
  }

  public static final boolean isVisible(PhotoAdapter photoAdapter) {
    return photoAdapter.visible;
  }

  public final void setBitmapConfig(Bitmap.Config config) {
    Checks.checkParameter(config, "quality");
    this.bitmapConfig = config;
    dispatchDiffUpdates();
  }

  public final void setPhotoStyle(PhotoStyle photoStyle) {
    Checks.checkParameter(photoStyle, "photoStyle");
    this.photoStyle = photoStyle;
    dispatchDiffUpdates();
  }

  @Override
  public boolean canSelect(ListItem listItem, int i) {
    PhotoItem photoItem = (PhotoItem) listItem;
    Checks.checkParameter(photoItem, "item");
    // Each sink gets the position i and the second value of the item's IndexedPair, the document
    // path set in createPhotoItem.
    for (Object o: this.listeners) {
      LogSink sink = (LogSink) o;
      Comparable comparable = (Comparable) photoItem.content;
      Checks.checkNotNull(comparable);
      Object content = ((IndexedPair) comparable).second;
      Checks.checkValue(content, "second");
      sink.log(i, (String) content);
    }
    // Always false, so a tap is never turned into a selection.
    return false;
  }

  public final boolean hasPhotos() {
    return getItemCount() > 0;
  }

  public final PhotoItem createPhotoItem(int i, Photo photo) {
    Checks.checkParameter(photo, "photo");
    // Index i becomes the pair's first value, the only part IndexedPair compares and hashes, so
    // two photos with the same index count as equal items.
    IndexedPair indexedPair = new IndexedPair(Integer.valueOf(i),
        DocumentCache.getDocumentPath(photo.asDocument()));
    Checks.checkNotNull(indexedPair.second);
    return new PhotoItem(this, indexedPair);
  }

}
