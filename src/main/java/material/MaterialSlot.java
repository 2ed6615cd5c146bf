package material;

public class MaterialSlot {
}
