package app.assets5;

public class AssetPath {
}
