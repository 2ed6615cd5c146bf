package app.items;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

import checks.Checks;

/**
 * {@link AdapterView.OnItemSelectedListener} for spinner items: forwards the event to the
 * wrapped listener, then reloads the item value.
 */
public final class SpinnerListener implements AdapterView.OnItemSelectedListener {
  public final AdapterView.OnItemSelectedListener listener;
  public final SpinnerItem spinnerItem;

  /**
   * The wrapped listener is called without a null check, so it must not be null.
   */
  public SpinnerListener(
      AdapterView.OnItemSelectedListener onItemSelectedListener, SpinnerItem spinnerItem) {
    this.listener = onItemSelectedListener;
    this.spinnerItem = spinnerItem;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
    Checks.checkNotNullParameter(adapterView, "parent");
    // A null row view, as after recreation, is passed on to the wrapped listener unchecked.
    // The wrapped listener runs first so its write is in place before the value is re-read.
    this.listener.onItemSelected(adapterView, view, i, j);
    Function1 getValue = SpinnerItem.getValueGetter(this.spinnerItem);
    Context context = adapterView.getContext();
    Checks.checkNotNullExpressionValue(context, "getContext(...)");
    int value = ((Number) getValue.invoke(context)).intValue();
    SpinnerItem.setValue(spinnerItem, value);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
    Checks.checkNotNullParameter(adapterView, "parent");
    this.listener.onNothingSelected(adapterView);
    // Even with nothing selected, the value is reloaded from the getter rather than cleared.
    Function1 getValue = SpinnerItem.getValueGetter(this.spinnerItem);
    Context context = adapterView.getContext();
    Checks.checkNotNullExpressionValue(context, "getContext(...)");
    int value = ((Number) getValue.invoke(context)).intValue();
    SpinnerItem.setValue(spinnerItem, value);
  }
}
