package scene.animation;

import app.events.SelectionObserver;
import pick.PickEvent;

/**
 * Forwards observer updates to a {@link ManipulatorCollection}, chosen by index.
 */
public final class IndexedUpdateListener implements SelectionObserver {
    final public int index;

    final public ManipulatorCollection target;

    /**
     * The index must match what the subscribed source emits, as chosen in ManipulatorCollection.
     */
    public IndexedUpdateListener(ManipulatorCollection self, int index) {
        this.index = index;
        target = self;
    }

    @Override
    public final void onUpdate(Object event) {
        // Index 0 expects a PickEvent; any other index expects a Boolean, otherwise the cast
        // fails.
        switch (index) {
            case 0:
                ManipulatorCollection.handleBaseEvent(target, (PickEvent) event);
                break;
            default:
                ManipulatorCollection.handleToggle(target, (Boolean) event);
                break;
        }
    }
}
