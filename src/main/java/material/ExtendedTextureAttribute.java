package material;

public class ExtendedTextureAttribute {
}
