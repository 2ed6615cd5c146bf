/*
 * Subject with nothing stored, so new subscribers only see later emissions.
 */
package app.observable;

public final class EmptySubject extends BaseSubject {

    @Override
    public final void emitCurrent(ComponentContext observer) {
        // No op
    }
}
