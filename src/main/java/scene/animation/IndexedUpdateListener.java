package scene.animation;

import app.events.SelectionObserver;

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
        // Both indexes expect a Boolean (the picking dispatcher's and the settings' values),
        // otherwise the cast fails.
        switch (index) {
            case 0:
                ManipulatorCollection.handleBaseEvent(target, (Boolean) event);
                break;
            default:
                ManipulatorCollection.handleToggle(target, (Boolean) event);
                break;
        }
    }
}
