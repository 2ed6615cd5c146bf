package timing;

import kotlin.jvm.internal.Lambda;

/**
 * A Kotlin lambda of arity 3; INSTANCE is the shared instance.
 */
public final class PrimaryStage extends Lambda {
    public static final PrimaryStage INSTANCE = new PrimaryStage();

    public PrimaryStage() {
        super(3);
    }
}
