/*
 * Consumer that takes each Configuration emitted by a stream and hands it to
 * CatalogController.applyConfiguration. It adds three values fixed when the consumer was built, so
 * the same settings apply to every emission.
 */
package app.settings;

import app.listing.CatalogAction;
import kotlin.jvm.functions.Function1;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;

public final class ConfigurationApplier implements Consumer {
  public final CatalogController owner;
  /**
   * Passed unchanged as the second argument of applyConfiguration for every configuration
   * received.
   */
  public final boolean addToStack;
  public final CatalogAction parametricEndAction;
  public final Function1 targetedAction;

  public ConfigurationApplier(
      CatalogController owner,
      boolean addToStack,
      CatalogAction parametricEndAction,
      Function1 targetedAction) {
    this.owner = owner;
    this.addToStack = addToStack;
    this.parametricEndAction = parametricEndAction;
    this.targetedAction = targetedAction;
  }

  @Override
  public final void accept(Object obj) {
    // A non-Configuration item fails here with ClassCastException; a null item passes the cast and
    // goes on to the parameter check below.
    Configuration config = (Configuration) obj;
    CatalogController this$0 = this.owner;
    Checks.checkNotNullParameter(this$0, "this$0");
    CatalogAction parametricEndAction = this.parametricEndAction;
    Checks.checkNotNullParameter(parametricEndAction, "$parametricEndAction");
    Function1 targetedAction = this.targetedAction;
    Checks.checkNotNullParameter(targetedAction, "$targetedAction");
    Checks.checkNotNullParameter(config, "config");
    this$0.applyConfiguration(config, addToStack, parametricEndAction, targetedAction);
  }
}
