/*
 * Holds one node of a parsed JSON tree: its kind, its name within the parent, an attribute's raw
 * text, and its children grouped by name. The constructor puts the given children into lists keyed
 * by each child's name. Array elements carry a null name, so they all land under the null key that
 * getArray reads. getArray, getAttribute and getFirstChild throw IllegalStateException on the
 * wrong kind or a missing child. getChild and the typed getChild helpers instead return null when
 * the named child is absent, and otherwise convert the first child's attribute text.
 */
package app.json;

import app.text.Strings2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class JsonNode {
    public final JsonNodeType type;
    /**
     * Children sharing a name keep their input order in one list, and getChild returns only the
     * first of them.
     */
    public final HashMap<String, List<JsonNode>> childrenByName;
    public final String name;
    /**
     * Raw attribute text; arrays and objects built by the parser leave it null.
     */
    public final String value;

    public JsonNode(JsonNodeType jsonNodeType, List<JsonNode> list, String name, String value) {
        this.type = jsonNodeType;
        this.childrenByName = new HashMap();
        List children;
        // A null list gives a node with no children, as the parser does for attributes.
        if (list != null) {
            for (JsonNode jsonNode : list) {
                children = (List) this.childrenByName.get(jsonNode.name);
                if (children == null) {
                    children = new ArrayList();
                    this.childrenByName.put(jsonNode.name, children);
                }
                children.add(jsonNode);
            }
        }
        this.name = name;
        this.value = value;
    }

    public final List<JsonNode> getArray() {
        if (this.type.equals(JsonNodeType.ARRAY)) {
            List<JsonNode> list = (List) this.childrenByName.get(null);
            // An empty array has no null-keyed entry, so an empty list is returned instead of
            // null.
            return list == null ? Collections.emptyList() : list;
        } else {
            StringBuilder stringBuilder = new StringBuilder("Trying to get \"");
            stringBuilder.append(this.name == null ? "null" : this.name);
            stringBuilder.append("\" as an array, is ");
            stringBuilder.append(this.type);
            throw new IllegalStateException(stringBuilder.toString());
        }
    }

    public final String getAttribute() {
        if (this.type.equals(JsonNodeType.ATTRIBUTE)) {
            return this.value;
        }
        StringBuilder stringBuilder = new StringBuilder("Trying to get  \"");
        stringBuilder.append(this.name == null ? "null" : this.name);
        stringBuilder.append("\" as an attribute, is ");
        stringBuilder.append(this.type);
        throw new IllegalStateException(stringBuilder.toString());
    }

    /**
     * Every element must be an attribute, otherwise getAttribute throws and no partial list is
     * returned.
     */
    public final ArrayList<String> getAttributeValues() {
        ArrayList arrayList = new ArrayList();
        for (JsonNode attribute : getArray()) {
            arrayList.add(attribute.getAttribute());
        }
        return arrayList;
    }

    public final JsonNode getFirstChild(String str) {
        try {
            // A missing name gives a null list and an empty list gives an index error; both are
            // rethrown as IllegalStateException carrying the cause.
            return (JsonNode) ((List) this.childrenByName.get(str)).get(0);
        } catch (Exception e) {
            throw new IllegalStateException(Strings2.appendAndBuild(Strings2.buildTriple("Trying to get first child \"", str, "\" on \""),
                    this.name == null ? "null" : this.name, "\", but no first child exists"), e);
        }
    }

    public final Float getChildFloat(String str) {
        JsonNode child = getChild(str);
        return child != null ? child.getFloat() : null;
    }

    /**
     * Throws IllegalStateException if the child is not an attribute, and NumberFormatException if
     * its text is not a whole number, e.g. "1.5".
     */
    public final Integer getChildInteger(String str) {
        JsonNode child = getChild(str);
        if (child != null) {
            str = child.getAttribute();
        } else {
            str = null;
        }
        return str != null ? Integer.valueOf(Integer.parseInt(str)) : null;
    }

    public final Long getChildLong(String str) {
        JsonNode child = getChild(str);
        if (child != null) {
            str = child.getAttribute();
        } else {
            str = null;
        }
        return str != null ? Long.valueOf(Long.parseLong(str)) : null;
    }

    public final String getChildAttribute(String str) {
        JsonNode child = getChild(str);
        return child != null ? child.getAttribute() : null;
    }

    public final String getChildAttributeOrEmpty(String str) {
        JsonNode child = getChild(str);
        if (child != null) {
            str = child.getAttribute();
        } else {
            str = null;
        }
        // The empty string is returned both when the child is absent and when its value is null.
        return str != null ? str : "";
    }

    public final JsonNode getChild(String str) {
        List list = (List) this.childrenByName.get(str);
        return (list == null || list.isEmpty()) ? null : (JsonNode) list.get(0);
    }

    public final List<JsonNode> elements() {
        return getArray();
    }

    public final JsonNode child(String str) {
        return getChild(str);
    }

    public final String asString() {
        return getAttribute();
    }

    public final String getString(String str) {
        return getChildAttribute(str);
    }

    public final Long getLong(String str) {
        return getChildLong(str);
    }

    public final Float getFloat() {
        // parseFloat accepts forms such as "1e3" (1000.0) and throws NumberFormatException for
        // non-numeric text.
        String attribute = getAttribute();
        return attribute != null ? Float.valueOf(Float.parseFloat(attribute)) : null;
    }

    public final Boolean getBoolean() {
        // parseBoolean yields true only for "true" in any letter case; any other text, such as
        // "1", gives false.
        String attribute = getAttribute();
        return attribute != null ? Boolean.valueOf(Boolean.parseBoolean(attribute)) : null;
    }
}
