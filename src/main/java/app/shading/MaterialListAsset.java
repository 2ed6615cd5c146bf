package app.shading;

public class MaterialListAsset {
}
