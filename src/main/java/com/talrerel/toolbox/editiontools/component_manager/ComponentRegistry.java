package com.talrerel.toolbox.editiontools.component_manager;

import app.events.Transformer;
import app.util.InnerArray;
import cupboard.CupboardException;

/**
 * Holds the factories of {@link Component}s that fill each {@link ComponentContainer2}.
 *
 * <p>Builders are registered statically; factories are created on demand, together with the
 * factories they depend on.
 */
public final class ComponentRegistry implements Transformer {
  /**
   * The factories that were built.
   *
   * @see ComponentRegistry
   */
  public final InnerArray factories = new InnerArray();

  /** The registered builders, indexed by component id. */
  public static final InnerArray builders = new InnerArray();

  /**
   * The setup argument is ignored.
   */
  public ComponentRegistry() {}

  /**
   * Disposes every factory of the given registry and forgets them.
   *
   * @param componentRegistry The registry to dispose.
   */
  public static void disposeAll(ComponentRegistry componentRegistry) {
    final InnerArray factories = componentRegistry.factories;
    // Factories are disposed in creation order, then forgotten, so a later getOrCreateFactory
    // builds fresh ones.
    for (final Object factory : factories) {
      ((ComponentFactory2) factory).disposeAll();
    }
    factories.clear();
  }

  /**
   * Returns the catalog's factory for the given component id.
   *
   * @param componentId The id of the desired component.
   */
  /** The factory of the given type, built with its dependencies on first use. */
  public final ComponentFactory2 getFactory(Integer componentId) {
    return createFactory(componentId);
  }

  public static ComponentFactory2 getComponentFactory(Integer componentId) {
    return ComponentCatalog.getInstance().getFactory(componentId);
  }

  /** Same as getComponentFactory. */
  public static ComponentFactory2 component(int componentId) {
    return getComponentFactory(componentId);
  }

  /** Same as getComponentFactory. */
  public static ComponentFactory2 get(int componentId) {
    return getComponentFactory(componentId);
  }

  /**
   * Returns the associated factory.
   *
   * @param componentId The id of the factory that you're looking for.
   * @return null if no factory has been found with the given id
   */
  public static ComponentFactory2 findFactoryById(int componentId) {
    // Looks in the catalog's factories, not this registry's own list; returns the first match.
    for (Object factory : ComponentCatalog.getInstance().factories) {
      if (((ComponentFactory2) factory).getComponentId() == componentId) {
        return (ComponentFactory2) factory;
      }
    }
    return null;
  }

  public static ComponentHolder createRootContainer(final ComponentId item) {
    // A root holder has no parent.
    ComponentHolder componentHolder = new ComponentHolder(null);
    addComponents(componentHolder, item);

    return componentHolder;
  }

  public static int registerBuilder(ComponentBuilder builder) {
    ComponentRegistry.builders.add(builder);
    // The returned index is the builder's id; ids follow registration order, so the first builder
    // gets 0.
    return ComponentRegistry.builders.size - 1;
  }

  public static void removeComponent(ComponentContainer2 container, int componentId) {
    ComponentFactory2 factory = ComponentRegistry.findFactoryById(componentId);
    if (factory != null) {
      factory.removeComponentFrom(container);
    }
  }

  /** Asks every factory to remove its component from the given container. */
  public static void removeAllComponents(ComponentContainer2 container) {
    for (Object f : ComponentCatalog.getInstance().factories) {
      ComponentFactory2 factory = ((ComponentFactory2) f);
      factory.removeComponentFrom(container);
    }
  }

  /**
   * Ask every factories to try to create a component and add it to the container.
   */
  @SuppressWarnings("unchecked")
  public static void addComponents(
      final ComponentContainer2 container, final ComponentId itemSource) {
    ComponentContext context = new ComponentContext(container, itemSource);
    // Every factory is asked; only the one whose id matches the context id and is not yet present
    // creates anything.
    for (final Object o : ComponentCatalog.getInstance().factories) {
      final ComponentFactory2 factory = (ComponentFactory2) o;
      final Component component = factory.tryCreateComponent(context);
      if (component != null) {
        container.addNewComponent(component);
      }
    }
  }

  /**
   * Returns the factory for the given id, creating it and its dependencies if needed.
   *
   * @param componentId The index of the wanted builder.
   */
  public final ComponentFactory2 getOrCreateFactory(final int componentId, InnerArray dependencies) {
    /* If factory exists, return it. If dependencies loop, throw an exceptions. */

    for (final Object dependency : dependencies) {
      // The id is already on the current dependency path, so reaching it again means a cycle, for
      // example A depends on B and B on A.
      if (((Integer) dependency).equals(componentId)) {
        // Throws only if that factory was already built; a cycle back to an unbuilt id falls
        // through.
        for (final Object factory : factories) {
          if (((ComponentFactory2) factory).getComponentId() == componentId) {
            final ComponentFactory2 currentFactory = (ComponentFactory2) factory;
            throw new CupboardException(currentFactory.getClass());
          }
        }
      }
    }

    // An already built factory is returned without revisiting its dependencies.
    for (final Object factory : factories) {
      ComponentFactory2 currentFactory = ((ComponentFactory2) factory);
      if (currentFactory.getComponentId() == componentId) {
        return currentFactory;
      }
    }

    /* Create the factory that was not available. */
    ComponentFactory2 factory = ((ComponentBuilder) builders.get(componentId)).build(
        ComponentCatalog.getInstance());
    // Added before its dependencies are built, so a dependency that refers back finds it in the
    // list.
    factories.add(factory);

    // Each dependency gets its own copy of the path, so sibling dependencies do not count as
    // visited.
    dependencies.add(factory.getComponentId());
    for (final int dependencyId : factory.getDependencies()) {
      getOrCreateFactory(dependencyId, new InnerArray((Iterable) dependencies));
    }

    return factory;
  }

  /**
   * Returns the factory for the given id, creating it if needed.
   *
   * @param componentId The index of the wanted builder.
   */
  public final ComponentFactory2 createFactory(Integer componentId) {
    // Rejects ids past the last registered builder; negative ids are not checked here.
    if (builders.size <= componentId) {
      throw new CupboardException(componentId);
    }

    // A fresh path list per top-level request, so cycle detection does not carry across calls.
    final InnerArray factoryTypes = new InnerArray();

    return getOrCreateFactory(componentId, factoryTypes);
  }

  @Override
  public Object transform(final Object arg) {
    return createFactory((Integer) arg);
  }
}
