/*
 * Holds one int index, fixed at construction, behind IndexSource.
 */
package material;

public final class IndexHolder implements IndexSource {
    public final int index;

    public IndexHolder (final int index) {
        this.index = index;
    }
}
