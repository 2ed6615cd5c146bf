package kotlin.jvm.internal;

/**
 * A mutable int shared with a lambda (Kotlin's Ref.IntRef under the short name its callers use).
 */
public final class y_2 {
    public int a;
}
