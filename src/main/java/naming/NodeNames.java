/*
 * One counter serves every base: create("box") and then create("wall") give "box_0" and "wall_1".
 */
package naming;

/** Names of built nodes: the base name followed by a number, so each name is unique. */
public final class NodeNames {
    private static int count;

    private NodeNames() {
    }

    public static synchronized String create(final String base) {
        return base + "_" + (count++);
    }
}
