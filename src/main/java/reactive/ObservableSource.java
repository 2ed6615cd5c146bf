/*
 * Lets a source written against Emitter plug into Flowable.create.
 */
package reactive;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/**
 * Pushes its values into the emitter of each subscriber, as Flowable.create takes it.
 */
public interface ObservableSource<T> extends FlowableOnSubscribe<T> {
    void subscribe(Emitter<T> emitter);

    @Override
    default void subscribe(FlowableEmitter<T> emitter) {
        // Emitter.of reuses an emitter that already is an Emitter and wraps any other.
        subscribe(Emitter.of(emitter));
    }
}
