package material;

public class IntAttributeValue {
}
