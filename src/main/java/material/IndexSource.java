package material;

/** A material attribute value that is an index (of a texture coordinate set, of a layer). */
public interface IndexSource {
}
