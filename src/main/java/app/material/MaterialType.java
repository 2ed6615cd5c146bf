package app.material;

public class MaterialType {
}
