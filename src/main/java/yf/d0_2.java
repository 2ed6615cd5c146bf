package yf;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's shared empty list under the short name its callers use.
 */
public final class d0_2 {
    public static final List a_3 = CollectionsKt.emptyList();

    private d0_2() {
    }
}
