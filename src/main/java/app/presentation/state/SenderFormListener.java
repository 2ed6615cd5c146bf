package app.presentation.state;

/**
 * The recap presenter, which the recap screens register with and which holds the sender form's
 * result.
 */
public interface SenderFormListener {
}
