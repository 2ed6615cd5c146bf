package app.shader2;

/** A value a shader is keyed or configured by. */
public interface ValueProvider {
}
