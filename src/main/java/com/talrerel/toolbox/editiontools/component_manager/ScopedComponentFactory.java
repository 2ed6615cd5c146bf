package com.talrerel.toolbox.editiontools.component_manager;

import scope.RegistryScope;

/**
 * Children get onStop before the parent's dispatch and onStart after it, mirroring setup and
 * teardown.
 */
public abstract class ScopedComponentFactory extends ComponentFactory2 {
  /**
   * Called by the parent factory after its own dispatch, children being visited in reverse order.
   */
  public abstract void onStart(RegistryScope rscope);

  /**
   * Called by the parent factory before its own dispatch, children being visited in order.
   */
  public abstract void onStop(RegistryScope rscope);
}
