/*
 * Mutable record holding the log source of one queued entry.
 */
package app.logging;

import logsource.LogSource;

public final class LogEntry {
    public LogSource source;
}
