package jg;

import kotlin.jvm.functions.Function3;

/**
 * Kotlin's Function3 under the short name its callers use.
 */
public interface d_2<P1, P2, P3, R> extends Function3<P1, P2, P3, R> {
}
