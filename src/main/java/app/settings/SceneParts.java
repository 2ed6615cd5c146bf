/*
 * Holds no state, and the constructor ignores its marker argument entirely.
 */
package app.settings;

/**
 * NavigationController's companion: it holds nothing; NavigationController makes it once, when
 * the class loads.
 */
final class SceneParts {
    SceneParts(Object marker) {
    }
}
