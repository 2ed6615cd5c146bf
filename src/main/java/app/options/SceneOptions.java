package app.options;

/**
 * What a mode switch may hand to the new mode's controller; the switches made so far pass none.
 */
public class SceneOptions {
}
