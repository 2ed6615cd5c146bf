package material;

public class AttributeValue {
}
