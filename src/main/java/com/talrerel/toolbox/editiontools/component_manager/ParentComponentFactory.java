package com.talrerel.toolbox.editiontools.component_manager;

import app.util.InnerArray;
import scope.RegistryScope;

/** Take {@link ScopedComponentFactory} to make them dispatch their {@link RegistryScope}. */
public abstract class ParentComponentFactory extends ComponentFactory2 {
  public final InnerArray children;

  public ParentComponentFactory() {
    this.children = new InnerArray();
  }

  @Override
  public void disposeAll() {
    // Own components are disposed before the children's.
    super.disposeAll();
    for (final Object child : children) {
      final ScopedComponentFactory componentFactory = (ScopedComponentFactory) child;
      componentFactory.disposeAll();
    }
    // Children are dropped after disposal and must be added again to receive dispatches.
    this.children.clear();
  }

  /**
   * Provides a custom reaction to the dispatched scope for this specific registred component.
   */
  public abstract void onDispatch(RegistryScope rscope, boolean hasStarted);

  /**
   * Dispatch the scope (<code>rscope</code>) to all the children components.
   *
   * <p>Additionally, custom behaviors for this component type should be created in {@link
   * #onDispatch(RegistryScope, boolean)}.
   */
  public final void dispatch(RegistryScope rscope, boolean hasStarted) {
    final InnerArray children = this.children;
    // Stop in forward order, start in reverse, so the first child stops first and starts last.
    for (final Object c : children) {
      ScopedComponentFactory child = (ScopedComponentFactory) c;
      child.onStop(rscope);
    }

    onDispatch(rscope, hasStarted);

    // Counts down from size minus one to zero.
    for (int i = children.size; --i >= 0; /* after */) {
      ScopedComponentFactory child = (ScopedComponentFactory) children.get(i);
      child.onStart(rscope);
    }
  }
}
