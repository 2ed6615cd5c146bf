/*
 * Names both classes in the message: the source as the bracketed prefix and the expected type's
 * simple name after it.
 */
package errors;

/** A renderer was handed an object of another type than the one it works with. */
public class TypeMismatchException extends AssetException {

    public TypeMismatchException(final Class<?> source, final Class<?> expected) {
        super(source, "Expected an instance of " + expected.getSimpleName());
    }
}
