package eg;

import kotlin.enums.EnumEntries;

/**
 * Kotlin's EnumEntries under the short name its callers use.
 */
public interface a_2<E extends Enum<E>> extends EnumEntries<E> {
}
