package app.render2;

/**
 * A renderer table entry: an object and the index its renderer switches on.
 */
public interface Route {
}
