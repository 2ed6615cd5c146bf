/*
 * Section holder for the parametric dimensions grid: the GridLayout and a radio group are looked
 * up lazily on first use, and cells maps each Dimension2 to its validator in insertion order.
 */
package app.catalog.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.gridlayout.widget.GridLayout;

import java.util.LinkedHashMap;

import app.catalog.Dimension2;

import checks.Checks;
import app.lazy2.LazyValue;

public final class GridHolder extends SectionHolder {
  private final LazyValue gridLayout;
  public final LinkedHashMap<Dimension2, ParametricRangeValidator> cells;
  public final LazyValue<RadioGroup> gridLazy;

  public GridHolder(View root) {
    super(root);
    Checks.checkParameter(root, "root");

    this.gridLayout = Checks.lazy(new ParametricDimensionsGridGetter(this));
    this.cells = new LinkedHashMap<>();
    this.gridLazy = (LazyValue) Checks.lazy(new ParametricRadioGroupGetter(this));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
  }

  @Override
  public final void onDestroy() {
    // Clearing on destroy drops the validators, so a recreated view starts with an empty map.
    this.cells.clear();
  }

  public final GridLayout getGridLayout() {
    return (GridLayout) this.gridLayout.getValue();
  }
}
