package app.material;

public class MaterialAttributes {
}
