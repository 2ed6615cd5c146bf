/*
 * Base holder for parametric sections: it lazily resolves a title TextView and a validation Button
 * under root, each on its first getter call, for subclasses that add their own views.
 */
package app.catalog.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import app.lazy2.LazyValue;

public abstract class SectionHolder extends ConfiguratorScreen {
  public final LazyValue<TextView> firstLazy;
  public final LazyValue<Button> secondLazy;

  public SectionHolder(View root) {
    super(root);
    Checks.checkParameter(root, "root");

    this.firstLazy = Checks.lazy(new ParametricTitleViewProvider(this));
    this.secondLazy = Checks.lazy(new ParametricValidateButtonProvider(this));
  }

  public final TextView getHeaderView() {
    return firstLazy.getValue();
  }

  public final Button getValidationButton() {
    return secondLazy.getValue();
  }
}
