/*
 * Holds the single log level the enum declares, ERROR.
 */
package app.logging;

public enum LogLevel {
    ERROR
}
