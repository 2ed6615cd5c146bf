/*
 * Listed in the order a run passes through. COMPLETED and ERROR are its two possible ends.
 */
package app.dialog

/**
 * Steps of a processing dialog: waiting for confirmation, processing, then completed or failed.
 * Saved with the dialog's state.
 */
enum class ProcessingState {
    START,
    PROCESSING,
    COMPLETED,
    ERROR,
}
