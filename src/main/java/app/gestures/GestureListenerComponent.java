/*
 * Pairs a component id with a map from dispatcher to listener, which callers fill before the
 * component is built. The factory registered at class load builds a Listening component on that
 * same map. The component's constructor adds each listener to its dispatcher, and dispose removes
 * them. Listening has no dependencies and reports the id's type.
 */
package app.gestures;

import app.events.EventDispatcher;
import app.events.SelectionObserver;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a component that listens to gestures for its object: each listener is added to the
 * gesture dispatcher it is keyed by while the component lives, and removed when it is disposed.
 */
public final class GestureListenerComponent extends ComponentId {

    public static final int typeId = ComponentRegistry.registerBuilder(registry -> new ComponentFactory2() {
        @Override
        public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
            // Hands over the id's map itself, not a copy, so the id and the component see the same
            // entries.
            return new Listening(((GestureListenerComponent) componentId).listeners);
        }

        @Override
        public int getComponentId() {
            return typeId;
        }

        @Override
        public int[] getDependencies() {
            return new int[0];
        }
    });

    /**
     * One listener per dispatcher: putting a second one for the same dispatcher replaces the
     * first.
     */
    public final HashMap<EventDispatcher, SelectionObserver> listeners = new HashMap<>();

    public GestureListenerComponent() {
        super(typeId);
        ComponentRegistry.getComponentFactory(typeId);
    }

    /** The component: its listeners stay added to their dispatchers until it is disposed. */
    public static final class Listening implements Component {
        public final HashMap<EventDispatcher, SelectionObserver> listeners;

        public Listening(final HashMap<EventDispatcher, SelectionObserver> listeners) {
            this.listeners = listeners;
            // Only the entries present now are added, while dispose walks the map as it stands at
            // disposal. The map must stay unchanged in between for each add and remove to pair up.
            for (final Map.Entry<EventDispatcher, SelectionObserver> entry : listeners.entrySet()) {
                entry.getKey().addListener(entry.getValue());
            }
        }

        @Override
        public int getComponentType() {
            return typeId;
        }

        @Override
        public void dispose() {
            // One removeListener per entry, undoing the constructor's adds.
            for (final Map.Entry<EventDispatcher, SelectionObserver> entry : listeners.entrySet()) {
                entry.getKey().removeListener(entry.getValue());
            }
        }
    }
}
