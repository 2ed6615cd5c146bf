package app.material;

public class MaterialContext {
}
