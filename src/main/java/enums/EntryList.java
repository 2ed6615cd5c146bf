package enums;

import kotlin.enums.EnumEntries;

/**
 * The constants of an enum class, in declaration order.
 */
public interface EntryList<E extends Enum<E>> extends EnumEntries<E> {
}
