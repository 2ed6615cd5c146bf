/*
 * Logger that appends a new LogEntry tagged with its source to a caller-supplied queue on each
 * info or warning call, instead of writing output directly. The entry carries only the source, and
 * the message text is not kept.
 */
package app.logging;

import logging.Logger;
import logsource.LogSource;

import java.util.Queue;

public final class QueuedLogger implements Logger {
    public final LogSource source;
    public final String name;
    public final Queue queue;

    public QueuedLogger(LogSource source, Queue queue) {
        this.source = source;
        // The name is copied once from the source at construction, and getName returns that copy.
        this.name = source.name;
        this.queue = queue;
    }

    @Override
    public final void logInfo(String s) {
        LogLevel logLevel = LogLevel.ERROR;
        LogEntry entry = new LogEntry();
        System.currentTimeMillis();
        entry.source = this.source;
        Thread.currentThread().getName();
        this.queue.add(entry);
    }

    @Override
    public final void logWarning(String s) {
        LogLevel logLevel = LogLevel.ERROR;
        LogEntry entry = new LogEntry();
        System.currentTimeMillis();
        entry.source = this.source;
        Thread.currentThread().getName();
        this.queue.add(entry);
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
