/*
 * RxJava Consumer that casts each item to Throwable, fails on null through the Kotlin check, and
 * forwards the item unchanged to the wrapped consumer.
 */
package app.configurator;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public final Consumer delegate;

    public ThrowableConsumer(Consumer consumer) {
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "throwable");
        this.delegate.accept(th);
    }
}
