package jg;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin's Function2 under the short name its callers use.
 */
public interface c_2<P1, P2, R> extends Function2<P1, P2, R> {
}
