package kotlin.jvm.internal;

/**
 * A mutable double shared with a lambda (Kotlin's Ref.DoubleRef under the short name its callers use).
 */
public final class x_2 {
    public double a;
}
