/*
 * A reflective Factory: each call to create builds a new instance of the type through its public
 * no-argument constructor.
 */
package app.services;

/** Makes the service by calling its class's public no-argument constructor. */
public final class ClassFactory implements Factory {
    public final Class<?> type;

    public ClassFactory(final Class<?> type) {
        this.type = type;
    }

    @Override
    public Object create() {
        // Any reflective failure is rethrown as an unchecked exception that keeps the type's name
        // and the cause. Such failures include a missing or non-public constructor, an abstract
        // type, or a constructor that throws.
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
