/*
 * Three button states, each fixed to whether the button is shown; only Hidden hides it.
 */
package app.selection;

public enum ButtonState {
    /**
     * Enabled and Disabled both display the button, so callers must compare constants to tell them
     * apart.
     */
    Hidden(false), Enabled(true), Disabled(true);
    private final boolean isButtonDisplayed;
    ButtonState(boolean isButtonDisplayed) {
        this.isButtonDisplayed = isButtonDisplayed;
    }

    public boolean isButtonDisplayed() {
        return isButtonDisplayed;
    }
}
