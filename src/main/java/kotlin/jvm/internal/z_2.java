package kotlin.jvm.internal;

/**
 * A mutable long shared with a lambda (Kotlin's Ref.LongRef under the short name its callers use).
 */
public final class z_2 {
    public long a;
}
