/*
 * Click listener shared by two fragments and chosen by kind: kind 0 sets the parametric item count
 * from the clicked position and refreshes the catalog, and any other kind asks a chooser fragment
 * to scroll smoothly to that position.
 */
package app.catalog.ui;

import android.view.View;

import app.catalog.IndexedConstants;
import app.catalog.ItemSetting;
import app.chooser5.SmoothScroller;
import app.settings.CatalogController;
import checks.Checks;
import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountFragment;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base;

public final class ChoiceClickListener implements View.OnClickListener {
  public final int kind;
  public final BaseFragment fragment;
  public final int position;

  public ChoiceClickListener(BaseFragment fragment, int position,
      int kind) {
    this.kind = kind;

    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    // The fragment must match kind: kind 0 needs a CatalogParametricItemCountFragment and any
    // other kind a ChooserItems_Base, otherwise the cast fails.
    switch (this.kind) {
      case 0:
        CatalogParametricItemCountFragment this$0 = (CatalogParametricItemCountFragment) fragment;
        int $position = position;
        Checks.checkParameter(this$0, "this$0");

        IndexedConstants controller3 = this$0.getCatalogController();
        Checks.checkNotNull(controller3);
        ((CatalogController)controller3).parametricState.values.put(ItemSetting.ITEM_COUNT, $position);
        CatalogParametricItemCountFragment.setItemCount($position);
        CatalogParametricItemCountFragment.refreshCatalog(this$0);
        return;
      default:
        BaseFragment chooser = (ChooserItems_Base) fragment;
        Checks.checkParameter(chooser, "this$0");
        SmoothScroller scroller = new SmoothScroller(position);
        chooser.getEventDispatcher().dispatch(scroller);
        return;
    }
  }
}
