package shapes;

/** Something that describes itself as text, for logs and model dumps. */
public interface Describable {

    /** A readable description of this object. */
    @Override
    String toString();
}
