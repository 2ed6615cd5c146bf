package timing;

import kotlin.jvm.internal.Lambda;

/**
 * A Kotlin lambda of arity 3; INSTANCE is the shared instance.
 */
public final class SecondaryStage extends Lambda {
    public static final SecondaryStage INSTANCE = new SecondaryStage();

    public SecondaryStage() {
        super(3);
    }
}
