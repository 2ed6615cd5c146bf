package app.structure;

/**
 * The local tables of the user's tags and of their links to projects.
 */
public interface TableSession {
}
