package app.observable;

/** Interface shared by Observables and Subjects. */
public interface Observable2 {
    /**
     * Returns a handle that can later end this observer's subscription.
     */
    ComponentInstance subscribe(ComponentContext observer);
}
