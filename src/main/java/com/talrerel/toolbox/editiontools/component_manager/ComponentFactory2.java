package com.talrerel.toolbox.editiontools.component_manager;

import app.events.Transformer;
import app.util.InnerArray;

public abstract class ComponentFactory2 implements Transformer {
  public abstract Component createComponent(final ComponentContainer2 parent,
      final ComponentId componentId);

  /** Get the factory associated component id. */
  public abstract int getComponentId();

  /** Get dependencies. */
  public abstract int[] getDependencies();

  public final InnerArray createdComponents = new InnerArray();

  /**
   * The argument must be a ComponentContext; anything else throws a ClassCastException.
   */
  @Override
  public Object transform(final Object arg) {
    return tryCreateComponent((ComponentContext) arg);
  }

  /**
   * If OK, create the component. This component will be disposed if the factory is disposed.
   *
   * @return The created component, or null.
   */
  public Component tryCreateComponent(ComponentContext context) {
    ComponentContainer2 container = context.container;
    Component created = null;
    // Compares an int with the boxed id, which unboxes it, so a null componentId throws here.
    if (getComponentId() == context.componentId.componentId
        && !container.hasComponent(context.componentId.componentId)) {
      // A null result is allowed and is simply not tracked.
      created = createComponent(context.container, context.componentId);
      if (created != null) {
        // Tracked so that disposeAll() disposes it
        createdComponents.add(created);
      }
    }
    return created;
  }

  /** Dispose all created components. */
  public void disposeAll() {
    // Disposes every tracked component, including ones already removed from their containers by
    // other means.
    for (final Object createdComponent : createdComponents) {
      ((Component) createdComponent).dispose();
    }
    createdComponents.clear();
  }

  /**
   * Removes the component from the given container and, if this factory created it, disposes it.
   */
  public void removeComponentFrom(ComponentContainer2 container) {
    if (container.hasComponent(getComponentId())) {
      Component component = container.getComponent(getComponentId());
      // Disposal happens only after a successful removal, and only for components this factory
      // created; foreign components stay alive.
      if (container.removeComponent(getComponentId())) {
        if (createdComponents.remove(component)) {
          component.dispose();
        }
      }
    }
  }
}
