package scope;

/**
 * The scope in which scoped components are started and stopped; a parent component hands it on to
 * its children.
 */
public interface RegistryScope {
}
