/*
 * All four public methods return the same string, a fixed prefix followed by the name, so the id
 * depends on the name alone.
 */
package ids;

/**
 * Ids of generated assets: the same name always gives the same id, so a model built again is
 * found under the key it had before.
 */
public final class IdAlphabet {
    /** The letters that random ids are made of. */
    public static final char[] CHARS = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    private IdAlphabet() {
    }

    public static String id(String name) {
        return toId(name);
    }

    public static String idOf(String name) {
        return toId(name);
    }

    public static String idFor(String name) {
        return toId(name);
    }

    public static String toId(String name) {
        // For example, "chair" gives "generated:chair", and a null name gives "generated:null".
        return "generated:" + name;
    }
}
