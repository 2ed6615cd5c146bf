package app.configurator;

/**
 * Checks that the throwable is non-null, then forwards it.
 */
public final class ThrowableConsumer implements ze.f_2 {
    public final ze.f_2 delegate;

    public ThrowableConsumer(ze.f_2 consumer) {
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Throwable th = (Throwable) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "throwable");
        this.delegate.accept(th);
    }
}
