package we;

import hf.c_2;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * RxJava's ObservableOnSubscribe under the short name its callers use: f is subscribe, and gets
 * the subscriber's emitter as a {@link c_2}.
 */
public interface d0_2 extends ObservableOnSubscribe<Object> {
    void f(c_2 it);

    @Override
    default void subscribe(final ObservableEmitter<Object> emitter) {
        f(new c_2(emitter));
    }
}
