/*
 * Anything that can report a name through getName.
 */
package members;

/**
 * An element that gives its name.
 */
public interface NamedItem {
    String getName();
}
