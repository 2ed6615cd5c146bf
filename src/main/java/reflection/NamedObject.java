package reflection;

/**
 * An element that is known by a name.
 */
public interface NamedObject {
}
