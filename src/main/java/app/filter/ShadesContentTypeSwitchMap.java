/*
 * Shares the very same array object, so a write through either class shows in both.
 */
package app.filter;

/** The same case numbers as {@link AccessoriesContentTypeSwitchMap}. */
public abstract class ShadesContentTypeSwitchMap {
    public static final int[] contentTypeIndices = AccessoriesContentTypeSwitchMap.contentTypeIndices;
}
