package jg;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin's Function0 under the short name its callers use.
 */
public interface a_2<R> extends Function0<R> {
}
