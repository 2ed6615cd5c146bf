/*
 * dataOf is static and asks the given node for its first child named data. The constructor keeps
 * nothing from its argument, so instances carry no state.
 */
package json;

import app.json.JsonNode;

/**
 * Steps through the nodes of an exported project.
 */
final class NodeNavigator {
    /** The provider's shared instance is built with a null owner; it holds nothing. */
    NodeNavigator(final Object owner) {
    }

    /**
     * The data node of a project, that holds its environment type and room; a project without one
     * throws.
     */
    static JsonNode dataOf(final JsonNode project) {
        return project.getFirstChild("data");
    }
}
