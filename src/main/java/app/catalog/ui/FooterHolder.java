/*
 * Footer section holder that lazily finds a radio group and two radio buttons under root. Each
 * lookup runs on first access to its LazyValue, and onCreate adds nothing.
 */
package app.catalog.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import checks.Checks;
import app.lazy2.LazyValue;

public final class FooterHolder extends SectionHolder {
  public final LazyValue<RadioGroup> firstLazy2;
  public final LazyValue<AppCompatRadioButton> secondLazy2;
  public final LazyValue<AppCompatRadioButton> thirdLazy;

  public FooterHolder(View root) {
    super(root);
    Checks.checkParameter(root, "root");

    this.firstLazy2 = Checks.lazy(new ParametricRadioGroupProvider(this));
    this.secondLazy2 = Checks.lazy(new OptissimeMinRadioLookup(this));
    this.thirdLazy = Checks.lazy(new OptissimeMaxRadioLookup(this));
  }

  public final RadioGroup getOptissimeRadioGroup() {
    return firstLazy2.getValue();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
  }
}
