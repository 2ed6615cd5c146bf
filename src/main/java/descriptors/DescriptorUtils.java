/*
 * Static helper with a private constructor; descriptorOf returns the very node it is given,
 * including null.
 */
package descriptors;

import nodes.Node2;

/**
 * Finds the descriptor of a node; a node describes itself, so its key is the descriptor's.
 */
public final class DescriptorUtils {
    private DescriptorUtils() {
    }

    public static Node2 descriptorOf(final Node2 node) {
        return node;
    }
}
