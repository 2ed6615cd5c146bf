package app.catalog.ui;

import android.os.Bundle;
import android.view.View;

import checks.Checks;
import app.lazy2.LazyValue;

/**
 * Parametric section with a radio group and the min and max radio lookups, all resolved lazily.
 */
public final class FooterHolder extends SectionHolder {
  public final LazyValue firstLazy2;
  public final LazyValue secondLazy2;
  public final LazyValue thirdLazy;

  public FooterHolder(View root) {
    super(root);
    Checks.checkParameter(root, "root");

    this.firstLazy2 = Checks.lazy(new ParametricRadioGroupProvider(this));
    this.secondLazy2 = Checks.lazy(new OptissimeMinRadioLookup(this));
    this.thirdLazy = Checks.lazy(new OptissimeMaxRadioLookup(this));
  }

  /**
   * Views come from the lazy providers, so no setup is needed at creation.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
  }
}
