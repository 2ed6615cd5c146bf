/*
 * Lets a source written against ItemEmitter plug into Flowable.create.
 */
package reactive;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import reactiveops.ItemEmitter;

/** A source for Flowable.create that writes its items to an ItemEmitter. */
public interface EmitterSource extends FlowableOnSubscribe<Object> {
    void subscribe(ItemEmitter emitter);

    @Override
    default void subscribe(final FlowableEmitter<Object> emitter) {
        // Each subscription wraps its FlowableEmitter in a new ItemEmitter.
        subscribe(new ItemEmitter(emitter));
    }
}
