/*
 * There is no error callback; an observer receives only values and the completion.
 */
package app.observable;

/**
 * An observer of an Observable2: gets each value, then the end of the stream.
 */
public interface ComponentContext {
    void onNext(Object value);

    void onComplete();
}
