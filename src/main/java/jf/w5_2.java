package jf;

import kotlin.ResultKt;
import kotlin.collections.MapsKt;

/**
 * Kotlin's runtime functions under the short names their callers use; each hands on to the
 * standard library.
 */
public final class w5_2 {
    private w5_2() {
    }

    /** Throws the failure that a resumed coroutine step carries (Result.throwOnFailure). */
    public static void O0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The capacity of a hash map meant to hold the given number of entries. */
    public static int x0(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
