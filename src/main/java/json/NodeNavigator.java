package json;

import app.json.JsonNode;

/**
 * Steps through the nodes of an exported project.
 */
final class NodeNavigator {
    private NodeNavigator() {
    }

    /**
     * The data node of a project, that holds its environment type and room; a project without one
     * throws.
     */
    static JsonNode dataOf(final JsonNode project) {
        return project.getFirstChild("data");
    }
}
