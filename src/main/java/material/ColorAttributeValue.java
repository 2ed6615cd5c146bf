package material;

public class ColorAttributeValue {
}
