/*
 * Runs each Kotlin Function0 action that arrives through an RxJava Consumer, using one shared
 * stateless instance; the action's return value is dropped.
 */
package app.settings;

import kotlin.jvm.functions.Function0;
import io.reactivex.rxjava3.functions.Consumer;

public final class ActionRunner implements Consumer {
  public static final ActionRunner INSTANCE = new ActionRunner();

  @Override
  public void accept(Object obj) {
    Function0 action = (Function0) obj;
    action.invoke();
  }
}
