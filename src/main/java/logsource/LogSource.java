package logsource;

/**
 * Only wraps a name, fixed at construction, with no further behaviour.
 */
public final class LogSource {
    public final String name;

    public LogSource(String name) {
        this.name = name;
    }
}
