/*
 * Checked, so code that runs a command must catch or declare it; only a message is kept.
 */
package app.errors;

/**
 * A scene command that cannot run (an unknown furniture or body, for example).
 */
public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
