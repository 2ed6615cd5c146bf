package jg;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's Function1 under the short name its callers use.
 */
public interface b_2<P1, R> extends Function1<P1, R> {
}
