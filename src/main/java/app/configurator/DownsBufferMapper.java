/*
 * Turns a List into a Flowable whose source is an a_2 created with that list and 27. BUFFER keeps
 * every item the source emits until downstream requests it.
 */
package app.configurator;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.BackpressureStrategy;

public final class DownsBufferMapper implements Function {

    public static final DownsBufferMapper INSTANCE = new DownsBufferMapper();

    @Override
    public Object apply(Object value) {
        final List downs = (List) value;
        return Flowable.create(
                new androidx.core.view.inputmethod.a_2(
                        downs,
                        27),
                BackpressureStrategy.BUFFER);
    }
}
