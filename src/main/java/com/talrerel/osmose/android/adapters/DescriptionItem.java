/*
 * List item for one tab of the furniture description screen, holding a DescriptionTabItem as its
 * content. The tab picks both the layout resource and the holder class through two switches that
 * must stay paired. Binding hands the holder, the tab item and the owning DatasheetFragment to a
 * FurnitureDescriptionUpdater, which the fragment runs once its view is ready. The parent adapter
 * is kept so binding can reach the fragment that provides it.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment;
import com.talrerel.osmose.android.duvivier.R;

import java.util.List;

import adapteritems.ContentItem;
import listadapter.ItemAdapter;
import app.android.cache.ErrorResult;
import app.ui.holder.BaseItemHolder;
import checks.Checks;
import datasheet.ui.FurnitureDescriptionUpdater;

public final class DescriptionItem extends ContentItem {
  public final FragmentProviderAdapter parent;

  public DescriptionItem(
      FragmentProviderAdapter fragmentProviderAdapter,
      boolean empty, int identifier) {
    super(empty, identifier, false, 4, null);
    this.parent = fragmentProviderAdapter;
  }

  public DescriptionItem(
      FragmentProviderAdapter fragmentProviderAdapter,
      DescriptionTabItem descriptionTabItem) {
    super(descriptionTabItem);
    this.parent = fragmentProviderAdapter;
  }

  @Override
  public final void bindViewHolderInternal(
      ItemAdapter itemAdapter, BaseItemHolder baseItemHolder, int i,
      List list) {
    Checks.checkParameter(itemAdapter, "adapter");
    Checks.checkParameter(baseItemHolder, "holder");
    Checks.checkParameter(list, "payloads");
    // The parent's provider is cast to DatasheetFragment, so binding under any other provider
    // throws ClassCastException.
    DatasheetFragment datasheetFragment = (DatasheetFragment) FragmentProviderAdapter.getProvider(
        this.parent);
    DescriptionTabItem tabItem = (DescriptionTabItem) this.content;
    Checks.checkNotNull(tabItem);
    // The update is queued through runWhenViewReady rather than applied here, so the fragment
    // decides when the holder's views get filled.
    datasheetFragment.runWhenViewReady(
        new FurnitureDescriptionUpdater(datasheetFragment, tabItem, baseItemHolder));
  }

  @Override
  public final BaseItemHolder createEmptyViewHolderInternal(
      ItemAdapter itemAdapter, View view) {
    Checks.checkParameter(itemAdapter, "adapter");
    Checks.checkParameter(view, "itemView");
    return new EmptyViewHolder(view, itemAdapter);
  }

  @Override
  public final BaseItemHolder createViewHolderInternal(
      ItemAdapter itemAdapter, View view) {
    Checks.checkParameter(itemAdapter, "adapter");
    Checks.checkParameter(view, "itemView");
    DescriptionTabItem tabItem = (DescriptionTabItem) this.content;
    Checks.checkNotNull(tabItem);
    BaseItemHolder baseItemHolder;
    // Each tab maps to one holder that must match the layout from getLayoutResInternal, e.g.
    // PHOTOS gives DescriptionAlbumViewHolder for fragment_description_album.
    switch (tabItem.tab) {
      case COLLECTION:
        baseItemHolder = new CollectionHeaderViewHolder(view, itemAdapter);
        break;
      case DETAILS:
        baseItemHolder = new DescriptionDetailsHolder(view, itemAdapter);
        break;
      case FULL:
        baseItemHolder = new DetailsMoreInfoHolder(view, itemAdapter);
        break;
      case PHOTOS:
        baseItemHolder = new DescriptionAlbumViewHolder(view, itemAdapter);
        break;
      case ONLINE:
        baseItemHolder = new DividerViewHolder(view, itemAdapter);
        break;
      default:
        // Any tab with no case here throws ErrorResult(17), so a new FurnitureDescTabs constant
        // needs a case in this switch and in the layout switch.
        throw new ErrorResult(17);
    }
    return baseItemHolder;
  }

  @Override
  public final int getLayoutResInternal() {
    DescriptionTabItem tabItem = (DescriptionTabItem) this.content;
    Checks.checkNotNull(tabItem);
    int layout;
    // Mirrors the holder switch tab for tab; both must change together.
    switch (tabItem.tab) {
      case COLLECTION:
        layout = R.layout.fragment_description_details_full_desc;
        break;
      case DETAILS:
        layout = R.layout.fragment_description_details;
        break;
      case FULL:
        layout = R.layout.fragment_description_details_moreinfo;
        break;
      case PHOTOS:
        layout = R.layout.fragment_description_album;
        break;
      case ONLINE:
        layout = R.layout.fragment_description_divider;
        break;
      default:
        throw new ErrorResult(17);
    }
    return layout;
  }
}
