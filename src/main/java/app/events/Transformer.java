package app.events;

/**
 * Maps one value to another.
 */
public interface Transformer<I, O> {
  O transform(I input);
}
