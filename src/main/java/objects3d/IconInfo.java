/*
 * An immutable pair of an icon's texture path and its placement code.
 */
package objects3d;

/** A screen icon: the texture file it shows and where it is placed. */
public final class IconInfo {
    public final String path;
    public final int placement;

    public IconInfo(final String path, final int placement) {
        this.path = path;
        this.placement = placement;
    }
}
