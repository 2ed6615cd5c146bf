package logging;

/**
 * Implementers take info and warning messages as strings and report their own name.
 */
public interface Logger {
    void logInfo(String s);

    void logWarning(String s);

    String getName();
}
