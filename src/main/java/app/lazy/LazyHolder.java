package app.lazy;

import providers.Provider;
import xf.s_2;

/**
 * Holds a lazily initialized value.
 */
public final class LazyHolder implements Provider {

  /**
   * The initializer runs only when the value is first requested.
   */
  public final s_2 lazyValue = ue.a_2.r0(LazyHolderInitializer.INSTANCE);
}
