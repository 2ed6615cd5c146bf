package yf;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Kotlin's map functions under the short names their callers use; each hands on to
 * {@link MapsKt}.
 */
public final class l0_2 {
    private l0_2() {
    }

    /** A copy of the entries, in their order. */
    public static <K, V> LinkedHashMap<K, V> c1(Map<? extends K, ? extends V> map) {
        return MapsKt.toMap(map, new LinkedHashMap<K, V>());
    }
}
