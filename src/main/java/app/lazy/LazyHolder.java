package app.lazy;

import providers.Provider;
import kotlin.Lazy;

/**
 * Holds a lazily initialized value.
 */
public final class LazyHolder implements Provider {

  /**
   * The initializer runs only when the value is first requested.
   */
  public final Lazy lazyValue = kotlin.LazyKt.lazy(LazyHolderInitializer.INSTANCE);
}
