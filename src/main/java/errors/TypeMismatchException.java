package errors;

public class TypeMismatchException {
}
