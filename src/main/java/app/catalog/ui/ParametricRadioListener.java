/*
 * Relays radio changes in the parametric dimensions fragment: checking the yes button shows the
 * parameters with animation, and any other checked id hides them.
 */
package app.catalog.ui;

import android.widget.RadioGroup;

import app.launch.AnimationMode;
import checks.Checks;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment;
import com.talrerel.osmose.android.duvivier.R;

public final class ParametricRadioListener implements RadioGroup.OnCheckedChangeListener {
  public final CatalogParametricDimensionsFragment fragment;

  public ParametricRadioListener(CatalogParametricDimensionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int id) {
    CatalogParametricDimensionsFragment this$0 = this.fragment;
    Checks.checkParameter(this$0, "this$0");
    CatalogParametricDimensionsFragment.setParameterVisibility(
        this$0,
        id == R.id.fragment_parametric_radio_yes,
        AnimationMode.ANIMATE);
  }
}
