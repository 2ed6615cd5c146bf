/*
 * Screen holder for the details view; its album ViewPager2 is created on first access by
 * FullscreenAlbumPagerProvider, which receives this holder.
 */
package datasheet.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.android.base.ConfiguratorScreen;

import checks.Checks;

import app.lazy2.LazyValue;

public final class DetailsViewHolder extends ConfiguratorScreen {
  public final LazyValue<ViewPager2> header = Checks.lazy(new FullscreenAlbumPagerProvider(this));

  public DetailsViewHolder(View root) {
    super(root);
    Checks.checkParam(root, "root");
  }

  /** The album pager, under the name the album screen reads. */
  public final LazyValue<ViewPager2> getPhoto() {
    return header;
  }
}
