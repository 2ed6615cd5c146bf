/*
 * Handles clicks for a ChooserNavigation_Base, and kind chooses the action: 0 refreshes the
 * chooser, and any other value resets the search. The reset clears each listed search item,
 * redraws every row, clears the shade search's user values and asks the search adapter for a new
 * result count.
 */
package app.chooser3;

import android.view.View;

import androidx.annotation.NonNull;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base;
import com.talrerel.osmose.android.adapters.SearchShadeAdapter;
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import adapteritems.ListItem;

import checks.Checks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Simplest listener for basic navigation actions of {@link ChooserNavigation_Base}
 */
public final class NavigationClickListener implements View.OnClickListener {

  public final @NonNull ChooserNavigation_Base navigation;
  /**
   * 0 selects the refresh action; every other value selects the reset.
   */
  public final int kind;

  public NavigationClickListener(@NonNull ChooserNavigation_Base navigation, int kind) {
    this.kind = kind;
    this.navigation = navigation;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0:
        Checks.checkNotNullParameter(navigation, "this$0");
        ChooserNavigation_Base.refreshChooser(navigation, false, false);
        break;
      default:
        Checks.checkNotNullParameter(navigation, "this$0");
        // With no adapter yet there is nothing to reset, so the click does nothing.
        if (ChooserNavigation_Base.getAdapter(navigation) != null) {
          SearchShadeAdapter searchShadeAdapter = ChooserNavigation_Base.getAdapter(navigation);
          Checks.checkNotNull(searchShadeAdapter);
          Iterator it = ((ArrayList) searchShadeAdapter.getOtherItems()).iterator();
          while (it.hasNext()) {
            ((SearchItem) (Object) ((ListItem) it.next()).content()).reset();
          }
          // Items are reset in place, so every row from 0 to the item count is redrawn to show the
          // cleared values.
          searchShadeAdapter.notifyItemRangeChanged(0, searchShadeAdapter.getItemCount());
          ShadeSearch shadeSearch = searchShadeAdapter.shadeSearch;
          if (shadeSearch != null) {
            shadeSearch.resetUserValues();
          }
          searchShadeAdapter.searchAdapter.requestSearchCount();
        }
    }
  }
}
