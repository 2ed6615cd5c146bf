package app.observable;

/**
 * Subject that hands its latest published value to every new subscriber.
 */
public final class LatestValueSubject<T> extends BaseSubject {

    /**
     * Kept apart from value so that a published null still counts as a value.
     */
    public boolean hasValue;
    public Object value;

    public LatestValueSubject() {
        this(null, false);
    }

    public LatestValueSubject(Object value, boolean hasValue) {
        this.hasValue = hasValue;
        this.value = value;
    }

    /** Update the current value of this Subject, then emit it to all subscribers. */
    public final void publish(Object value) {
        // The value is stored before emitting, so an observer that subscribes during notification
        // still sees it.
        this.value = value;
        this.hasValue = true;
        notifyObservers(value);
    }

    @Override
    public final void emitCurrent(ComponentContext observer) {
        // Before the first publish, and after dispose, a new subscriber gets nothing here.
        if (this.hasValue) {
            observer.onNext(this.value);
        }
    }

    @Override
    public final void dispose() {
        // Observers are cleared first, then the stored value is dropped so late subscribers
        // receive nothing.
        super.dispose();
        this.value = null;
        this.hasValue = false;
    }
}
