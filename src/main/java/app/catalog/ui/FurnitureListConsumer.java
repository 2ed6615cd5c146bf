/*
 * Rx consumer that shows the first furniture of a received list through the fragment's catalog
 * controller.
 */
package app.catalog.ui;

import app.catalog.IndexedConstants;
import app.settings.CatalogController;
import checks.Checks;
import app.android.util.CollectionUtils;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountOptissimeFragment;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class FurnitureListConsumer implements Consumer {
  public final CatalogParametricItemCountOptissimeFragment fragment;

  public FurnitureListConsumer(CatalogParametricItemCountOptissimeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object value) {
    List furnitures = (List)value;
    Checks.checkParameter(furnitures, "furnitures");
    // Only the first item is used, so [a, b] shows a; when first yields null or the fragment has
    // no controller, nothing happens.
    Furniture furniture = (Furniture) CollectionUtils.first(furnitures);
    if (furniture != null) {
      IndexedConstants controller2 = this.fragment.getCatalogController();
      if (controller2 != null) {
        ((CatalogController)controller2).visualize(furniture, true);
      }
    }
  }
}
