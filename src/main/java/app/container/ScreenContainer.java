package app.container;

/** What a drawing screen holds for its frames (its frame handler). */
public interface ScreenContainer {
}
