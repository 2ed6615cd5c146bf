package app.scene2;

/**
 * Scene-wide settings switched by feature flags (see FlagCommand); they are static, so every scene
 * shares them.
 */
public class SceneSettings {
    public static boolean alignmentEnabled;
    public static boolean showFurnitureAdjustment;
    public static boolean showGrid;
    public static boolean multiFurniture;
}
