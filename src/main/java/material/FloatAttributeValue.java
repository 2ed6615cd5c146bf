package material;

public class FloatAttributeValue {
}
